// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer, InventoryHolder {

	@Override
	String getName();

	@Override
	PlayerInventory getInventory();

	ItemStack getItemInHand();

	Block getTargetBlock(Set<Material> transparent, int maxDistance);

	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	GameMode getGameMode();
}
