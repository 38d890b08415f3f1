// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

	ItemStack[] getArmorContents();

	void setArmorContents(ItemStack[] items);

	int getHeldItemSlot();

	void setHeldItemSlot(int slot);
}
