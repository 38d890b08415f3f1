// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
