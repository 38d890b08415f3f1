// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/** The materials the plugins name and their default files use, with their 1.12 numeric ids. */
public enum Material {
	AIR(0), STONE(1), COBBLESTONE(4), SAPLING(6), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), LOG(17),
	LONG_GRASS(31), DEAD_BUSH(32), YELLOW_FLOWER(37), RED_ROSE(38), BROWN_MUSHROOM(39), RED_MUSHROOM(40), FIRE(51),
	CHEST(54), REDSTONE_WIRE(55), SIGN_POST(63, 16), WALL_SIGN(68, 16), SUGAR_CANE_BLOCK(83), PUMPKIN_STEM(104),
	MELON_STEM(105), VINE(106), CARROT(141), POTATO(142), DOUBLE_PLANT(175), NETHER_WART_BLOCK(214), BOW(261, 1),
	DIAMOND(264), IRON_SWORD(267, 1), DIAMOND_SWORD(276, 1), GOLD_AXE(286, 1), WHEAT(296), BREAD(297), GOLDEN_APPLE(322),
	POTION(373, 1), EMERALD(388), NETHER_STAR(399), SPLASH_POTION(438, 1), LINGERING_POTION(441, 1);

	private static final Map<Integer, Material> BY_ID = new HashMap<>();
	static {
		for (Material m : values())
			BY_ID.put(m.id, m);
	}

	private final int id;
	private final int maxStack;

	Material(int id) {
		this(id, 64);
	}

	Material(int id, int maxStack) {
		this.id = id;
		this.maxStack = maxStack;
	}

	public int getMaxStackSize() {
		return maxStack;
	}

	public static Material getMaterial(int id) {
		return BY_ID.get(id);
	}

	public static Material getMaterial(String name) {
		try {
			return valueOf(name.toUpperCase());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
