// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit;

public enum ChatColor {
	;

	/** Removes every '§' colour or format code. */
	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("(?i)§[0-9A-FK-OR]", "");
	}
}
