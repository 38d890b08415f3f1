package net.zalsadex.thebest.regionrandom.signs;

import java.io.File;
import java.util.Iterator;

import net.zalsadex.thebest.regionrandom.RRManager;
import net.zalsadex.thebest.regionrandom.RegionRandom;
import net.zalsadex.thebest.regionrandom.Result;
import net.zalsadex.thebest.regionrandom.dataFiles.DataFiles;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Classe responsavel pelo gerenciamento dos placas no servidor através da API do Bukkit serão gerenciadas ações como
 * colocar ou quebrar placas através de eventos.
 */
public class SignManager {
    /**
     * Eager single instance; the fields below are read from the other singletons once, when this
     * instance is built.
     */
    private static SignManager SM = new SignManager();

    public static SignManager getSignManager() {
        return SM;
    }

    RRManager RTPM = RRManager.getRRManager();
    RegionRandom main = RegionRandom.getRegionRandom();

    FileConfiguration regions;
    FileConfiguration signsettings;

    /**
     * Salva uma placa no sistema através do método de colocar placas no jogo
     * @param loc Local relevante onde o bloco da placa foi colocado.
     * @param region Região relevante que a placa está sendo salva.
     * @param sender Jogador que colocou a placa e será notificado.
     */
    public void saveSign(Location loc, String region, Player sender) {
        // Every public entry point re-reads both YAML files, so edits made on disk take effect
        // without a restart.
        reloadConfigs();
        // Looked up by the Name field before the new location is written, so the old location it
        // carries is still the previous sign's.
        Result key = AlreadyHasSign(region);
        try {

            // Stored as world|x|y|z with block coordinates, e.g. world|10|64|-5. Readers split on
            // \\| because split takes a regex and a bare | would split between every character.
            regions.set("Regions." + key.getKey() + ".Sign", loc.getWorld().getName() + "|" + loc.getBlockX() + "|" + loc.getBlockY() + "|" + loc.getBlockZ());
            regions.save(new File(main.getDataFolder(), "regions.yml"));
            sender.sendMessage(main.resumeMessage("SignManager.MakeSign.SignCreateSucess").replace("%region%", region));

            // Runs after the save, so the new location is already stored when the old block is
            // cleared.
            if (key.getHasHere()) removeOldSign(key.getLocation(), sender);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apaga uma placa no sistema através do método de quebrar placas no jogo
     * @param loc Local relevante onde o bloco da placa foi quebrado.
     * @param region Região relevante que a placa está sendo apagada.
     * @param sender Jogador que quebrou a placa e será notificado.
     */
    public void deleteSign(Location loc, String region, Player sender) {
        reloadConfigs();

        // The entry is found by the broken block's location; region only fills the message.
        Result hashere = hasSignHere(loc);

        if (hashere.getHasHere()) {
            try {

                // Setting null deletes the Sign key, so the region stays but has no sign.
                regions.set("Regions." + hashere.getKey() + ".Sign", null);
                regions.save(new File(main.getDataFolder(), "regions.yml"));
                sender.sendMessage(main.resumeMessage("SignManager.SignBreak.Sucess").replace("%region%", region));

            } catch (Exception e) {
                // Tratamento de excessão...
                e.printStackTrace();
            }

        } else {
            sender.sendMessage(main.resumeMessage("SignManager.SignBreak.SignNoSaved"));
        }
    }

    /**
     * Apaga a placa de uma região em específica.
     * Útil para rodar em eventos sempre relacionados a uma região.
     * @param key Key da região a ser apagada.
     */
    public void removeSignOnDeleteRegion(String key) {
        // Reads the region's entry as it is on disk now; a region without a sign has nothing to
        // remove. As in removeOldSign, only a sign block turns to air, so a block built where a
        // lost sign stood is kept.
        reloadConfigs();
        if(regions.getString("Regions." + key + ".Sign") == null) return;
        Location signloc = getSignLocation(key);
        if(signloc.getBlock().getType() == Material.SIGN_POST || signloc.getBlock().getType() == Material.WALL_SIGN)
            signloc.getBlock().setType(Material.AIR);
    }

    /**
     * Atualiza a placa, ela é atualizada para o preço, região verdadeira e título novos, fazendo o update instantâneo.
     * @param key Key do mapa a ser atualizado.
     */
    public void updateSign(String key) {
        reloadConfigs();

        // Nothing to refresh when the region has no saved sign.
        if(regions.getString("Regions." + key + ".Sign") == null) return;

        String[] slocsign = regions.getString("Regions." + key + ".Sign").split("\\|");

        // Monta a localização...
        Location locsign = new Location(Bukkit.getWorld(slocsign[0]), Double.parseDouble(slocsign[1]), Double.parseDouble(slocsign[2]), Double.parseDouble(slocsign[3]));

        // Nothing to refresh either when the block at the saved spot is no longer a sign.
        if(!(locsign.getBlock().getState() instanceof Sign)) return;
        Sign sign = (Sign) locsign.getBlock().getState();

        // The region is read back from the sign text, not from key, so the text must still hold it
        // at the position given by whereIsItRegion.
        String region = getRegion(sign);
        Result lines = getLines(region, "SignLinesOrder");

        sign.setLine(0, lines.getLine(0));
        sign.setLine(1, lines.getLine(1));
        sign.setLine(2, lines.getLine(2));
        sign.setLine(3, lines.getLine(3));

        sign.update();
    }

    /**
     * Obtém as linhas configuradas de uma placa
     * @param region Região que deverá ser transcrita para as linhas relevantes.
     * @param destiny Caminho dentro da configuração para onde o dado deverá ser obtido.
     * @return Retorna as linhas verdadeiras dentro do result
     */
    public Result getLines(String region, String destiny) {
        reloadConfigs();

        String line0 = null;
        String line1 = null;
        String line2 = null;
        String line3 = null;

        int num = 0;

        // Only the first four entries are used; missing entries leave their lines null and extra
        // ones are ignored.
        for(String line : signsettings.getStringList("SignSettings." + destiny)) {
            switch (num) {

                case 0: {
                    line0 = Format(line, region);
                }
                break;
                case 1: {
                    line1 = Format(line, region);
                }
                break;
                case 2: {
                    line2 = Format(line, region);
                }
                break;
                case 3: {
                    line3 = Format(line, region);
                }
                break;
                default: {

                }
                break;

            }
            num++;
        }

        return new Result(line0, line1, line2, line3);
    }

    /**
     * Procura na configuração onde está sendo escrita a palavra "%region%" em uma linha.
     * @param destiny Caminho dentro da configuração para onde o dado deverá ser obtido.
     * @return Destorce as duas variaveis retornadas pela procura, que é a linha e o index(Posição) da palavra "%region%"
     */
    public String[] whereIsItRegion(String destiny) {
        reloadConfigs();
        int linenum = 0;
        for(String line : signsettings.getStringList("SignSettings." + destiny)) {
            // Words are counted by single spaces in the raw template. Example: if the second entry
            // is "&7Map %region%", the result is {"1","1"}. The sign is read with the same split,
            // so placeholders before %region% must expand to text without spaces.
            String[] curret = line.split(" ");
            int size = 0;
            for (String part : curret) {
                if(part.contains("%region%")) return (linenum + ":" + size).split(":");
                size++;
            }
            linenum++;
        }
        // Null when no entry holds %region%.
        return null;
    }

    /**
     * Verifica se a placa possui o título dela em alguma das linhas.
     * @param sign Placa a ser validade.
     * @return Retorna true quando sim.
     */
    public boolean hasTitle(Sign sign) {
        for(int x = 0; x <= 3; x++) {
            // Compared against the colored title, since the sign text holds § codes.
            if(sign.getLine(x).contains(getTitle())) return true;
        }
        return false;
    }

    /**
     * Verifica se há uma placa salva no sistema na localização.
     * @param loc Local a ser varrido pelo sistema.
     * @return Retorna em um result tupple
     */
    public Result hasSignHere(Location loc) {
        reloadConfigs();
        // The first region whose stored location matches wins; only world name and block
        // coordinates are compared.
        for (String key : regions.getConfigurationSection("Regions").getKeys(false)) {
            String saved = regions.getString("Regions." + key + ".Sign");
            // Regiões sem placa salva são ignoradas...
            if (saved == null) continue;
            String[] current = saved.split("\\|");
            if(loc.getWorld().getName().equals(current[0])
                    && loc.getBlockX() == Integer.parseInt(current[1]) &&
                    loc.getBlockY() == Integer.parseInt(current[2]) &&
                    loc.getBlockZ() == Integer.parseInt(current[3])) return new Result(true, key, null);
        }

        return new Result(false, null, null);
    }

    /**
     * Verifica se a placa não possui erros que farão ela ser ignorada pelo sistema ao iterar por todas as placas.
     * @param sign Placa a ser verificada.
     * @return Retorna true se a placa possui erro.
     */
    public boolean isErrorSign(Sign sign) {
        // Empty region, so %region% vanishes from the error layouts. True means the sign shows one
        // of them, judged by the first word of line 1 alone, so line 1 of SignLinesOrder must not
        // start with that same word.
        Result noexist = getLines("", "RegionNoExist");
        Result params = getLines("", "ParamsNulls");

        if (sign.getLine(1).startsWith(noexist.getLine(1).split(" ")[0])) return true;
        if (sign.getLine(1).startsWith(params.getLine(1).split(" ")[0])) return true;

        return false;
    }

    /**
     * Remove placas antigas de região baseado no parâmetro "location".
     * @param location Localização da placa a ser removida.
     * @param sender Jogador que salvou a placa e será informado no sistema.
     */
    private void removeOldSign(String location, Player sender) {
        String[] sloc = location.split("\\|");
        Location loc = new Location(Bukkit.getWorld(sloc[0]), Integer.parseInt(sloc[1]), Integer.parseInt(sloc[2])
                , Integer.parseInt(sloc[3]));
        // Only sign blocks are cleared and reported, so anything else now standing at the old spot
        // is left untouched.
        if(loc.getBlock().getType() == Material.SIGN_POST || loc.getBlock().getType() == Material.WALL_SIGN) {
            loc.getBlock().setType(Material.AIR);
            sender.sendMessage(main.resumeMessage("SignManager.MakeSign.OtherSignAlreadyExist"));
        }
    }

    /**
     * Verifica se um determinado mapa já possui uma placa salva.
     * @param region mapa relevante a ser verificado.
     * @return Retorna verdadeiro e a nova localização caso já existir(que deverão ser removidas do sistema).
     */
    private Result AlreadyHasSign(String region) {
        reloadConfigs();
        for(String key : regions.getConfigurationSection("Regions").getKeys(false)) {
            // Matches by Name in any letter case, as getKey does; first hit wins. Result is (true, key, old location) when a sign
            // exists, (false, key, null) when the region has none, and (false, null, null) when no
            // region has this name.
            if(region.equalsIgnoreCase(regions.getString("Regions." + key + ".Name"))) {
                if(regions.getString("Regions." + key + ".Sign") != null) return new Result(true, key, regions.getString("Regions." + key + ".Sign"));
                return new Result(false, key, null);
            }
        }
        return new Result(false, null, null);
    }

    /**
     * Pega qual é a região relevante na placa, mesmo qua seja lido do index da palavra "%region%" na linha onde ela
     * está.
     * @param sign Placa a ser lida.
     * @return Retorna o valor da região. ex. ParkRandom
     */
    private String getRegion(Sign sign) {
        String[] address = whereIsItRegion("SignLinesOrder");
        String where = sign.getLine(Integer.parseInt(address[0])).split(" ")[Integer.parseInt(address[1])];
        // Color codes are stripped, since Format put § codes around the word.
        return ChatColor.stripColor(where);

    }

    /**
     * Retorna a localização de uma placa, através do YML regions.
     * @param key Key da região a ser definida.
     * @return Retorna um Location (bukkit) sobre a localização da placa.
     */
    private Location getSignLocation(String key) {
        String[] sloc = regions.getString("Regions." + key + ".Sign").split("\\|");
        return new Location(Bukkit.getWorld(sloc[0]), Integer.parseInt(sloc[1]), Integer.parseInt(sloc[2]), Integer.parseInt(sloc[3]));
    }

    /**
     * Define os valores de %...% relevante(s) encontrado(s) e troca para um valor relevante verdadeiro.
     * @param message Linha da placa que será editada.
     * @param region  Região relevante para a linha que está sendo realizada a edição..
     * @return Retorna a linha com as cores & trocadas por § e os marcadores substituídos.
     */
    private String Format(String message, String region) {
        // & becomes § before placeholders are replaced, so an & inside a region name or price
        // stays literal; the title is converted separately in getTitle.
        return message.replace('&','§')
        .replace("%title%", getTitle()).replace("%region%", region)
        .replace("%price%", RRManager.getRRManager().getPrice(region));
    }

    private String getTitle() {
        return signsettings.getString("SignSettings.Title").replace('&', '§');
    }

    private void reloadConfigs() {
        // New DataFiles objects on each call; these fields are replaced, not merged.
        regions = new DataFiles().ManageRegions();
        signsettings = new DataFiles().ManageSignSettings();
    }
}
