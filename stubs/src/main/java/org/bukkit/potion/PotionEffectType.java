// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

/** The effects the default files name, by their 1.12 names. */
public class PotionEffectType {

	private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();
	static {
		for (String name : new String[] { "SPEED", "HEAL", "REGENERATION", "INCREASE_DAMAGE" })
			BY_NAME.put(name, new PotionEffectType(name));
	}

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static PotionEffectType getByName(String name) {
		return BY_NAME.get(name.toUpperCase());
	}
}
