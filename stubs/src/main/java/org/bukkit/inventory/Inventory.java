// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.ListIterator;

public interface Inventory extends Iterable<ItemStack> {

	int getSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	/** Fills similar stacks, then empty slots; what does not fit is returned by its argument index. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

	/** Removes every stack equal to item. */
	void remove(ItemStack item);

	/** The first empty slot, or -1 when every slot holds an item. */
	int firstEmpty();

	ItemStack[] getContents();

	void setContents(ItemStack[] items) throws IllegalArgumentException;

	void clear();

	InventoryHolder getHolder();

	@Override
	ListIterator<ItemStack> iterator();
}
