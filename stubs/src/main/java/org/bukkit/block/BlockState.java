// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit.block;

public interface BlockState {

	/** Writes the state back to its block. */
	boolean update();
}
