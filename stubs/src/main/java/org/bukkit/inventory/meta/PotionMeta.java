// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {

	boolean addCustomEffect(PotionEffect effect, boolean overwrite);

	@Override
	PotionMeta clone();
}
