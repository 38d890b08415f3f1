// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit.entity;

/** A human: here, always a player. */
public interface HumanEntity {
}
