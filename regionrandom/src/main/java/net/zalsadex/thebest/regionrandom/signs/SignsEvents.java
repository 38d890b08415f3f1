package net.zalsadex.thebest.regionrandom.signs;

import net.zalsadex.thebest.regionrandom.RRManager;
import net.zalsadex.thebest.regionrandom.RegionRandom;
import net.zalsadex.thebest.regionrandom.Result;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Classe relevante para inicializar os eventos na API do Bukkit.
 */
public class SignsEvents implements Listener {

    RRManager RR = RRManager.getRRManager();
    SignManager SM = SignManager.getSignManager();
    RegionRandom main = RegionRandom.getRegionRandom();

    @EventHandler
    public void OnPlaceSigns(SignChangeEvent event) {
        Player player = event.getPlayer();

        // Only signs typed with [RegionRandom] on the first line, in any letter case, are handled.
        if (!event.getLine(0).equalsIgnoreCase("[RegionRandom]")) return;
        // Caso nao seja uma placa valida, manda ela para o fim do método...

        if(!player.hasPermission("regionrandom.main.signmanager.create") && !player.hasPermission("regionrandom.main.admin")) {
            player.sendMessage(main.resumeMessage("SignManager.NoPermission"));
        } else {
            // Trecho relevantemente largo... Isto confirma se o usuário digitou algum parâmetro ou não...

            if(!event.getLine(1).isEmpty()) {
                // Sim!, Ele digitou um parâmetro na linha 1, logo ele atualizara para verificar se o mapa existe...
                if(RR.hasRegion(event.getLine(1))) {
                    // Sim!, o mapa existe!, confirmado esta liberado para salvar a placa...
                    Result lines = SM.getLines(event.getLine(1), "SignLinesOrder");

                    // Saving may remove an older sign of the same region.
                    SM.saveSign(event.getBlock().getLocation(), event.getLine(1), player);

                    // Lines set on the event become the sign's text once the event completes.
                    event.setLine(0, lines.getLine(0));
                    event.setLine(1, lines.getLine(1));
                    event.setLine(2, lines.getLine(2));
                    event.setLine(3, lines.getLine(3));
                } else {
                    // NÃO!, o mapa não existe por algum erro de digitação ou desatenção do usuário.
                    Result lines = SM.getLines(event.getLine(1), "RegionNoExist");
                    // Error layouts are written but never saved, so clicks ignore them and
                    // isErrorSign recognizes them on break.
                    player.sendMessage(main.resumeMessage("SignManager.MakeSign.RegionNoExist").replace("%region%", event.getLine(1)));
                    event.setLine(0, lines.getLine(0));
                    event.setLine(1, lines.getLine(1));
                    event.setLine(2, lines.getLine(2));
                    event.setLine(3, lines.getLine(3));
                }
            } else {
                // Sem parâmetros :/.
                Result lines = SM.getLines("", "ParamsNulls");
                player.sendMessage(main.resumeMessage("SignManager.MakeSign.ParamsNulls").replace("%region%", event.getLine(1)));
                event.setLine(0, lines.getLine(0));
                event.setLine(1, lines.getLine(1));
                event.setLine(2, lines.getLine(2));
                event.setLine(3, lines.getLine(3));
            }
        }
    }

    @EventHandler
    public void OnBreakSign(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        if(block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) {
            Sign sign = (Sign) block.getState();
            String[] address = SM.whereIsItRegion("SignLinesOrder");

            // Signs without the title or showing an error layout are left to break normally before
            // any text is parsed.
            if (!SM.hasTitle(sign)) return;
            if (SM.isErrorSign(sign)) return;

            // Same position rule as SignManager.getRegion.
            String region = ChatColor.stripColor(sign.getLine(Integer.parseInt(address[0])).split(" ")[Integer.parseInt(address[1])]);

            // Toda esta verificação anterior é importante, ela verifica se a placa é relevante...
            // Se for irrelevante, será criado um return já deixando o sistema mais rápido...

            if (RR.hasRegion(region)) {

                if(!player.hasPermission("regionrandom.main.signmanager.break") && !player.hasPermission("regionrandom.main.admin")) {
                    // Cancelling keeps both the block and its saved entry.
                    event.setCancelled(true);
                    player.sendMessage(main.resumeMessage("SignManager.SignBreak.NoPermission"));
                } else {
                    // Neste ponto o jogador está apto a apagar a placa...
                    SM.deleteSign(block.getLocation(), region, player);
                }

            }
        }

    }

    @EventHandler
    public void OnClickInSign(PlayerInteractEvent event) {

        // The event fires once per hand; skipping the off hand keeps one teleport per click.
        if(event.getHand() == EquipmentSlot.OFF_HAND) {
            return;
        }
        // A mão secundária não tem sentido em um clique em uma placa, logo será desconsiderada...

        Player executor = event.getPlayer();
        Block block = event.getClickedBlock();
        String[] address = SM.whereIsItRegion("SignLinesOrder");
        // Creative left clicks break the block, so they are dropped before any teleport.
        if (block != null && (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN)) {
            // Verifica se foi clicado um bloco e se ele é uma placa...

            if(executor.getGameMode() == GameMode.CREATIVE) if(event.getAction() == Action.LEFT_CLICK_BLOCK) return;
            // O código acima verifica se o jogador está no modo criativo e clicando com o botão "primário" do mouse
            // Caso isto seja relevante, ele pode estar tentando apagar... Logo ele será desconsiderado.

            if(SM.hasSignHere(block.getLocation()).getHasHere()) {

                // Read only from a saved sign, whose text holds the region where whereIsItRegion says.
                Sign sign = (Sign) block.getState();
                String region = ChatColor.stripColor(sign.getLine(Integer.parseInt(address[0])).split(" ")[Integer.parseInt(address[1])]);
                // Obtenção da palavra em index e linha específico na placa...

                if(!executor.hasPermission("regionrandom.main.signmanager.use") && !executor.hasPermission("regionrandom.main.admin")) {
                    executor.sendMessage(main.resumeMessage("SignManager.NoPermission"));

                } else {
                    // Os erros foram desconsiderados, logo a placa é válida e será erguido na  "API" do RegionRandom...
                    RR.teleportRegion(region, executor);
                }

            }

        }

    }

}
