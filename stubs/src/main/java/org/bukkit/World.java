// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {

	String getName();

	Location getSpawnLocation();

	Block getBlockAt(int x, int y, int z);

	Item dropItem(Location location, ItemStack item);
}
