// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();

	boolean isOnline();
}
