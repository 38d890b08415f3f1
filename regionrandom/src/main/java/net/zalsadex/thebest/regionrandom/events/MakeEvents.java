/*
 * Handles player events for region building with the wand and save tools. Players that RRManager
 * holds as constructors set corner 1 or 2 of a region by left or right clicking a block with the
 * wand, and save it with the save tool; both tools carry the region name in their lore.
 * Constructors cannot move the tools in inventories or drop them, and picked-up tool items are
 * removed. On join, teleportRegionOnJoin runs when the config and the manager both allow it.
 */
package net.zalsadex.thebest.regionrandom.events;

import net.zalsadex.thebest.regionrandom.RRManager;
import net.zalsadex.thebest.regionrandom.RegionRandom;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class MakeEvents implements Listener {

	RRManager RTPM = RRManager.getRRManager();

	RegionRandom main = RegionRandom.getRegionRandom();

	@EventHandler
	public void InteractTools(PlayerInteractEvent event) {
		// Interact fires once for each hand, so skipping the off hand keeps one click from setting
		// a point twice.
		if (event.getHand() == EquipmentSlot.OFF_HAND) {
			return;
		}
		Player executor = event.getPlayer();
		ItemStack item = event.getItem();
		Action action = event.getAction();
		if (RTPM.containsConstructor(executor)) {
			if (RTPM.isWand(item)) {
				event.setCancelled(true);
				// The name is the third space-separated word of the third lore line with colours
				// stripped, so a line reading "a b Spawn" gives "Spawn". The lore needs at least
				// three lines, and that line at least three words.
				String name = ChatColor.stripColor(item.getItemMeta().getLore().get(2).split(" ")[2]);
				if (action == Action.LEFT_CLICK_BLOCK) {
					RTPM.setPositions(name, event.getClickedBlock().getLocation(), 1);
					executor.sendMessage(main.resumeMessage("Events.WandFunction.SettedPoss").replace("%region%", name)
							.replace("%?%", "1"));
				}
				// Clicks on air match neither action, so only block clicks set a point.
				if (action == Action.RIGHT_CLICK_BLOCK) {
					RTPM.setPositions(name, event.getClickedBlock().getLocation(), 2);
					executor.sendMessage(main.resumeMessage("Events.WandFunction.SettedPoss").replace("%region%", name)
							.replace("%?%", "2"));
				}
			}
			// Checked apart from the wand and not cancelled; here the name is the second word of
			// the same lore line.
			if (RTPM.isSave(item)) {
				String name = ChatColor.stripColor(item.getItemMeta().getLore().get(2).split(" ")[1]);
				RTPM.saveRegion(name, executor);
			}
		}
	}

	/**
	 * HIGHEST makes this run after lower-priority join handlers.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void TeleportOnJoin(PlayerJoinEvent event) {
		// Both the TeleportOnJoin config flag and the manager's own check must pass.
		if (main.getConfig().getBoolean("TeleportOnJoin") && RTPM.isAllowedOnJoin()) {
			RTPM.teleportRegionOnJoin(event.getPlayer());
		}
	}

	@EventHandler
	public void NoClickInTools(InventoryClickEvent event) {
		ItemStack item = event.getCurrentItem();
		// The player who clicks is checked, not the top inventory, so an open chest lets no tool move
		if (item != null && event.getWhoClicked() instanceof Player
				&& RTPM.containsConstructor((Player) event.getWhoClicked()) && RTPM.isTools(item)) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void NoDropTools(PlayerDropItemEvent event) {
		ItemStack item = event.getItemDrop().getItemStack();
		// Only constructors are blocked, so any other player can still drop a tool item.
		if (item != null && RTPM.containsConstructor(event.getPlayer()) && RTPM.isTools(item)) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void NoPickupTools(PlayerPickupItemEvent event) {
		ItemStack item = event.getItem().getItemStack();
		// Applies to every player, constructor or not: the tool's item entity is removed from the
		// world.
		if (RTPM.isTools(item)) {
			event.getItem().remove();
		}
	}
}
