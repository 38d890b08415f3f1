// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

/** The enchantments the default files name, by their 1.12 names. */
public class Enchantment {

	private static final Map<String, Enchantment> BY_NAME = new HashMap<>();
	static {
		for (String name : new String[] { "DAMAGE_ALL", "DURABILITY", "FIRE_ASPECT", "ARROW_DAMAGE" })
			BY_NAME.put(name, new Enchantment(name));
	}

	private final String name;

	private Enchantment(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static Enchantment getByName(String name) {
		return name == null ? null : BY_NAME.get(name);
	}
}
