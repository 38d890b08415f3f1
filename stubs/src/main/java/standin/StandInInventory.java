// Stand-in for a Minecraft server (the host of the plugins), not its code: a plain in-memory replacement.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A chest's 27 slots, or a player's 36 with armour and a held slot. Empty slots hold null. */
public class StandInInventory implements PlayerInventory {

	private final InventoryHolder holder;
	private final ItemStack[] slots;
	private final ItemStack[] armor = new ItemStack[4];
	private int held;

	public StandInInventory(InventoryHolder holder, int size) {
		this.holder = holder;
		// A player's inventory here has 36 slots with armour kept apart, so getSize and
		// getContents leave out armour and off hand; on a 1.12 server they cover 41 slots.
		this.slots = new ItemStack[size];
	}

	@Override
	public int getSize() {
		return slots.length;
	}

	@Override
	public ItemStack getItem(int index) {
		return slots[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		// The given stack itself is stored, so later changes to it show in the slot; a server
		// stores a copy.
		slots[index] = item == null || item.getType() == Material.AIR ? null : item;
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			if (item == null)
				throw new IllegalArgumentException("Item cannot be null");
			int amount = item.getAmount();
			for (int s = 0; s < slots.length && amount > 0; s++)
				if (item.isSimilar(slots[s])) {
					int moved = Math.max(0, Math.min(amount, item.getMaxStackSize() - slots[s].getAmount()));
					slots[s].setAmount(slots[s].getAmount() + moved);
					amount -= moved;
				}
			for (int s = 0; s < slots.length && amount > 0; s++)
				if (slots[s] == null) {
					slots[s] = item.clone();
					slots[s].setAmount(Math.min(amount, item.getMaxStackSize()));
					amount -= slots[s].getAmount();
				}
			if (amount > 0) {
				ItemStack rest = item.clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	@Override
	public void remove(ItemStack item) {
		for (int s = 0; s < slots.length; s++)
			if (item.equals(slots[s]))
				slots[s] = null;
	}

	@Override
	public int firstEmpty() {
		return Arrays.asList(slots).indexOf(null);
	}

	@Override
	public ItemStack[] getContents() {
		return slots.clone();
	}

	@Override
	public void setContents(ItemStack[] items) {
		if (items.length > slots.length)
			throw new IllegalArgumentException("Invalid inventory size; expected " + slots.length + " or less");
		for (int s = 0; s < slots.length; s++)
			setItem(s, s < items.length ? items[s] : null);
	}

	@Override
	public void clear() {
		Arrays.fill(slots, null);
	}

	@Override
	public InventoryHolder getHolder() {
		return holder;
	}

	@Override
	public ListIterator<ItemStack> iterator() {
		return Arrays.asList(slots).listIterator();
	}

	@Override
	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	@Override
	public void setArmorContents(ItemStack[] items) {
		for (int k = 0; k < armor.length; k++)
			armor[k] = items == null || k >= items.length ? null : items[k];
	}

	@Override
	public int getHeldItemSlot() {
		return held;
	}

	@Override
	public void setHeldItemSlot(int slot) {
		// Any number is accepted here; Bukkit throws unless the slot is 0 to 8.
		held = slot;
	}

	/** The console's listing: one line a filled slot, then the armour. */
	public String describe() {
		StringBuilder text = new StringBuilder();
		for (int s = 0; s < slots.length; s++)
			if (slots[s] != null)
				text.append("\n  slot ").append(s).append(": ").append(slots[s]);
		for (int k = 0; k < armor.length; k++)
			if (armor[k] != null)
				text.append("\n  armour ").append(k).append(": ").append(armor[k]);
		return text.length() == 0 ? " empty" : text.toString();
	}
}
