// Stand-in for a Minecraft server (the host of the plugins), not its code: a plain in-memory replacement.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

/** The meta of every item: name, lore, enchantments and custom potion effects. */
public class StandInItemMeta implements PotionMeta {

	/**
	 * Every item's meta is a PotionMeta here, so instanceof PotionMeta holds for any item, unlike
	 * Bukkit.
	 */
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private List<PotionEffect> effects = new ArrayList<>();

	@Override
	public boolean hasDisplayName() {
		return displayName != null;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (ench == null)
			throw new IllegalArgumentException("enchantment cannot be null");
		// ignoreLevelRestriction is ignored and any level is stored; Bukkit refuses a level out of
		// range unless it is true.
		return !Integer.valueOf(level).equals(enchants.put(ench, level));
	}

	@Override
	public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
		for (PotionEffect old : effects)
			if (old.getType() == effect.getType()) {
				if (!overwrite)
					return false;
				effects.remove(old);
				break;
			}
		return effects.add(effect);
	}

	@Override
	public StandInItemMeta clone() {
		StandInItemMeta copy = new StandInItemMeta();
		copy.displayName = displayName;
		copy.setLore(lore);
		copy.enchants = new LinkedHashMap<>(enchants);
		copy.effects = new ArrayList<>(effects);
		return copy;
	}

	/** What the console prints after the item; two metas are equal when this text is. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		if (displayName != null)
			text.append(" name=").append(displayName);
		if (lore != null)
			text.append(" lore=").append(lore);
		for (Map.Entry<Enchantment, Integer> ench : enchants.entrySet())
			text.append(" enchant=").append(ench.getKey().getName()).append(':').append(ench.getValue());
		for (PotionEffect effect : effects)
			text.append(" effect=").append(effect);
		return text.toString();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof StandInItemMeta && toString().equals(obj.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
