/*
 * Guards registered chests from being broken, and lets permitted players holding the ChefOfWar
 * item regenerate a registered chest by left-clicking it. Both handlers ask a ChestRefillManager
 * owned by this listener whether a chest is registered and whether an item is the ChefOfWar item.
 * They send player messages resolved through the plugin.
 */
package net.zalsadex.thebest.chestrefill.events;

import net.zalsadex.thebest.chestrefill.ChestRefill;
import net.zalsadex.thebest.chestrefill.ChestRefillManager;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class ChestEvents implements Listener{
	
	ChestRefill main = ChestRefill.getChestRefill();
	ChestRefillManager CRM = new ChestRefillManager();
	
	/**
	 * Only chests registered with the manager are guarded. A player without either permission
	 * cannot break them, and a permitted break that is not cancelled also deletes the registration.
	 */
	@EventHandler
	public void NoBreakBlocksSaved(BlockBreakEvent event) {
		
		Player target = event.getPlayer();
		Block block = event.getBlock();
		
		if(block == null)return;
		if(block.getType() == Material.CHEST) {
			if(CRM.hasChestHere(block.getLocation())) {
				// Breaking with the ChefOfWar item is always cancelled. That also makes the
				// permitted branch below skip the delete, so the registration survives.
				if(target.getItemInHand() != null && CRM.isChefOfWar(target.getItemInHand())) {
					event.setCancelled(true);
				}
				if(!target.hasPermission("chestrefill.main.events.breakchest") && !target.hasPermission("chestrefill.main.admin")) {
					target.sendMessage(main.resumeMessage("Events.BlockBreak.NoPermission"));
					event.setCancelled(true);
				}else if(!event.isCancelled()) {
					CRM.delete(block.getLocation(), target, false);
				}
			}
		}
	}
	@EventHandler
	public void ChefOfWar(PlayerInteractEvent event) {
		
		// Interact fires once per hand; ignoring the off-hand call keeps one click from
		// regenerating the chest and decrementing the item twice.
		if(event.getHand() == EquipmentSlot.OFF_HAND)return;
		
		Player target = event.getPlayer();
		Block block = event.getClickedBlock();
		Action action = event.getAction();
		ItemStack item = event.getItem();
		
		if(block == null)return;
		
		if(block.getType() == Material.CHEST && action == Action.LEFT_CLICK_BLOCK) {
			if(item != null) {
				if(CRM.isChefOfWar(item)) {
					if(CRM.hasChestHere(block.getLocation())) {
						if(!target.hasPermission("chestrefill.main.event.chefofwar") && !target.hasPermission("chestrefill.main.admin")) {
							// Without permission the event is not cancelled and the item is not
							// used.
							target.sendMessage(main.resumeMessage("Events.ChefOfWar.NoPermission"));
						}else {
							// Cancelling stops the left click from damaging the chest; the item is
							// only decremented after the regeneration call.
							event.setCancelled(true);
							CRM.regenChest(block.getLocation(), target);
							CRM.decrementChefOfWar(target);
							target.sendMessage(main.resumeMessage("Events.ChefOfWar.UsedWithSucess"));
						}
					}else {
						target.sendMessage(main.resumeMessage("Events.ChefOfWar.ThisChestNotSaved"));
					}
				}
			}
		}
	}
}
