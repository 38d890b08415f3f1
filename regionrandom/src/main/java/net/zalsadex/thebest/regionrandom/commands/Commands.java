/*
 * Handles the regionrandom command by routing on the argument count and the first word. No
 * arguments, or help alone, prints the Help list from the messages file. The setprice,
 * three-argument region, regions and reload subcommands work from any sender, while delete, make
 * and two-argument region need a player. Each branch accepts its own permission or the admin
 * permission, then hands the work to RRManager, and every reply is built from
 * RegionRandom.resumeMessage keys.
 */
package net.zalsadex.thebest.regionrandom.commands;

import net.zalsadex.thebest.regionrandom.RRManager;
import net.zalsadex.thebest.regionrandom.RegionRandom;
import net.zalsadex.thebest.regionrandom.dataFiles.DataFiles;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

	/**
	 * Set only by the help branch, which reloads the messages file on each help call and
	 * overwrites this field.
	 */
	FileConfiguration messages;

	/**
	 * Both singletons are looked up once, when the executor is constructed, and are then reused
	 * for every command.
	 */
	RRManager RR = RRManager.getRRManager();

	RegionRandom main = RegionRandom.getRegionRandom();

	@Override
	public boolean onCommand(CommandSender console, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("regionrandom")) {
			// && binds before ||, so this is true for two or more arguments or for one argument
			// other than help. Example: "reload" has length 1 and is not help, so it enters here,
			// while no arguments gives length 0 and shows help.
			if (args.length != 0 && args.length != 1 || (args.length == 1 && !args[0].equalsIgnoreCase("help"))) {
				// Checked before the player-only switch, so setprice also works from the server
				// console.
				if (args.length == 3 && args[0].equalsIgnoreCase("setprice")) {
					if (!console.hasPermission("regionrandom.main.setprice")
							&& !console.hasPermission("regionrandom.main.admin")) {
						console.sendMessage(main.resumeMessage("Commands.NoPermission"));
					} else {
						if (RR.hasRegion(args[1])) {
							// The catch takes any exception, so a non-numeric price such as "abc"
							// and any exception thrown inside setPrice both report PriceInvalid.
							try {
								double price = Double.parseDouble(args[2]);
								RR.setPrice(args[1], price, console);

							} catch (Exception e) {
								console.sendMessage(main.resumeMessage("Commands.SetPrice.PriceInvalid"));
							}
						} else {
							console.sendMessage(main.resumeMessage("Commands.SetPrice.RegionNoExist").replace("%region%",
									args[1]));
						}
					}
					return true;
				} else if (args.length == 3 && args[0].equalsIgnoreCase("region")) {
					if (!console.hasPermission("regionrandom.main.region")
							&& !console.hasPermission("regionrandom.main.admin")) {
						console.sendMessage(main.resumeMessage("Commands.NoPermission"));
					} else {
						Player target = Bukkit.getPlayer(args[2]);
						// getPlayer returns null when no online player matches the given name.
						if (target == null || !target.isOnline()) {
							console.sendMessage(
									main.resumeMessage("Commands.Region.TargetNotOnline").replace("%target%", args[2]));
						} else {
							RR.teleportRegion(args[1], console, target);
						}
					}
					return true;
				} else if (args.length == 1 && args[0].equalsIgnoreCase("regions")) {
					if (!console.hasPermission("regionrandom.main.regions")
							&& !console.hasPermission("regionrandom.main.admin")) {
						console.sendMessage(main.resumeMessage("Commands.NoPermission"));
					} else {
						RR.sendAllRegions(console);
					}
					return true;
				} else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
					if (!console.hasPermission("regionrandom.main.reload")
							&& !console.hasPermission("regionrandom.main.admin")) {
						console.sendMessage(main.resumeMessage("Commands.NoPermission"));
					} else {
						RR.reloadGeneral();
						console.sendMessage(main.resumeMessage("Commands.Reload"));
					}
					return true;
				} else if (!(console instanceof Player)) {
					console.sendMessage(main.resumeMessage("Commands.OnlyPlayers"));
					return true;
				} else {
					Player sender = (Player) console;
					// Input that matched no branch above lands here: setprice with two arguments
					// reaches default, and region with four reaches the region case, and both get
					// InvalidCommand.
					switch (args[0].toLowerCase()) {
					case "delete":
						if (!sender.hasPermission("regionrandom.main.delete")
								&& !sender.hasPermission("regionrandom.main.admin")) {
							sender.sendMessage(main.resumeMessage("Commands.NoPermission"));
						} else {
							if (args.length == 2) {
								RR.deleteRegion(args[1], sender);
							} else {
								sender.sendMessage(main.resumeMessage("Commands.InvalidCommand"));
							}
						}
						break;
					case "make":
						if (!sender.hasPermission("regionrandom.main.make")
								&& !sender.hasPermission("regionrandom.main.admin")) {
							sender.sendMessage(main.resumeMessage("Commands.NoPermission"));
						} else {
							if (args.length == 2) {
								RR.makeRegion(args[1], sender);
							} else {
								sender.sendMessage(main.resumeMessage("Commands.InvalidCommand"));
							}
						}
						break;
					case "region":
						if (!sender.hasPermission("regionrandom.main.region")
								&& !sender.hasPermission("regionrandom.main.admin")) {
							sender.sendMessage(main.resumeMessage("Commands.NoPermission"));
						} else {
							if (args.length == 2) {
								RR.teleportRegion(args[1], sender);
							} else {
								sender.sendMessage(main.resumeMessage("Commands.InvalidCommand"));
							}
						}
						break;
					default:
						sender.sendMessage(main.resumeMessage("Commands.InvalidCommand"));
					}
					return true;
				}
			} else {
				if (console.hasPermission("regionrandom.main.help")
						|| console.hasPermission("regionrandom.main.admin")) {
					messages = new DataFiles().ManageMessage();
					for (String line : messages.getStringList("Help")) {
						// '&' is swapped for the section sign, Minecraft's colour code prefix, so
						// & codes in the file show as colours.
						console.sendMessage(line.replace('&', '§'));
					}
					return true;
				} else {
					console.sendMessage(main.resumeMessage("Commands.NoPermission"));
					return true;
				}
			}
		}
		// Also returned for any other command name, so Bukkit never prints the command's usage
		// text.
		return true;
	}
}
