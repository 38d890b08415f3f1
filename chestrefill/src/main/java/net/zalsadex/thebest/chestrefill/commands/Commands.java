/*
 * Handles the chestrefill command. No arguments, or a lone help, prints the Help lines. The
 * world-named subcommands (regenworld, cleanworld, deleteworld) and reload work for any sender.
 * All other subcommands need a player, because they act on the chest the player is looking at or
 * on the player's own world. Each call first reloads the chests and messages configurations from
 * DataFiles, so edits to them take effect on the next command. Saved chests sit under Chests.<key>
 * in chests.yml; make and chestpack write them here, and everything else goes through
 * ChestRefillManager. chefofwar can charge through VaultHook and hands items out with give.
 */
package net.zalsadex.thebest.chestrefill.commands;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import net.zalsadex.thebest.chestrefill.ChestRefill;
import net.zalsadex.thebest.chestrefill.ChestRefillManager;
import net.zalsadex.thebest.chestrefill.VaultHook;
import net.zalsadex.thebest.chestrefill.datafiles.DataFiles;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Commands implements CommandExecutor {

	/**
	 * Reassigned from DataFiles at the start of each chestrefill call and again on reload, so
	 * whatever was loaded last is what make and chestpack write into.
	 */
	FileConfiguration chests;
	FileConfiguration messages;

	ChestRefill main = ChestRefill.getChestRefill();
	/**
	 * Every lookup, regen, clean and delete goes through this manager; the executor only checks
	 * arguments and permissions, then sends messages.
	 */
	ChestRefillManager CRM = new ChestRefillManager();

	@Override
	public boolean onCommand(CommandSender console, Command cmd, String label, String[] args) {
		// Only the chestrefill command name is handled; any other name falls straight to the final
		// return true.
		if (cmd.getName().equalsIgnoreCase("chestrefill")) {
			chests = new DataFiles().ManagerChests();
			messages = new DataFiles().ManagerMessages();
			// Help with extra arguments does not match here. It falls through to the subcommand
			// checks and ends at OnlyPlayers for a non-player, or at the default branch for a
			// player.
			if (args.length == 0 || (args.length == 1 && args[0].equalsIgnoreCase("help"))) {
				if (console.hasPermission("chestrefill.main.help")
						|| console.hasPermission("chestrefill.main.admin")) {
					for (String line : messages.getStringList("Help")) {
						// Turning & into the section sign lets the configured help lines carry
						// colour codes.
						console.sendMessage(line.replace("&", "§"));
					}
				} else {
					console.sendMessage(main.resumeMessage("Commands.NoPermission"));
				}
				return true;
			} else {
				// The world subcommands take the world name as args[1] and, unlike the ones
				// further down, do not need a player.
				if (args[0].equalsIgnoreCase("regenworld")) {
					if (args.length == 2) {
						if (console.hasPermission("chestrefill.main.regenworld")
								|| console.hasPermission("chestrefill.main.admin")) {
							if (Bukkit.getWorld(args[1]) != null) {
								// regenAll returns how many chests it restored. Zero is answered
								// with the same WorldNull message used when a world has no saved
								// chests.
								int restored = CRM.regenAll(Bukkit.getWorld(args[1]));
								if (restored > 0) {
									console.sendMessage(main.resumeMessage("Commands.RegenWorld.Sucess")
											.replace("%world%", args[1])
											.replace("%size%", Integer.toString(restored)));
								} else {
									console.sendMessage(main.resumeMessage("Commands.RegenAll.WorldNull"));
								}
							} else {
								console.sendMessage(main.resumeMessage("Commands.RegenWorld.WorldInvalid"));
							}
						} else {
							console.sendMessage(main.resumeMessage("Commands.NoPermission"));
						}
					} else {
						console.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
					}
					return true;
				} else if (args[0].equalsIgnoreCase("cleanworld")) {
					if (args.length == 2) {
						if (console.hasPermission("chestrefill.main.cleanworld")
								|| console.hasPermission("chestrefill.main.admin")) {
							if (Bukkit.getWorld(args[1]) != null) {
								// Checking for saved chests first lets an empty world get
								// WorldNull rather than the already-clean message.
								if (CRM.hasChest(Bukkit.getWorld(args[1]))) {
									int size = CRM.cleanAll(Bukkit.getWorld(args[1]));
									// cleanAll returns how many chests it emptied, so zero means
									// every saved chest in that world was already clean.
									if (size > 0) {
										console.sendMessage(main.resumeMessage("Commands.Clean.AllClean")
												.replace("%size%", Integer.toString(size))
												.replace("%world%", Bukkit.getWorld(args[1]).getName()));
									} else {
										console.sendMessage(
												main.resumeMessage("Commands.Clean.WorldAllChestAlreadyClean")
														.replace("%world%", Bukkit.getWorld(args[1]).getName()));
									}
								} else {
									console.sendMessage(main.resumeMessage("Commands.RegenAll.WorldNull"));
								}
							} else {
								console.sendMessage(main.resumeMessage("Commands.RegenWorld.WorldInvalid"));
							}
						} else {
							console.sendMessage(main.resumeMessage("Commands.NoPermission"));
						}
					} else {
						console.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
					}
					return true;
				} else if (args[0].equalsIgnoreCase("deleteworld")) {
					if (args.length == 2) {
						if (console.hasPermission("chestrefill.main.deleteworld")
								|| console.hasPermission("chestrefill.main.admin")) {
							if (Bukkit.getWorld(args[1]) != null) {
								if (CRM.hasChest(Bukkit.getWorld(args[1]))) {
									// deleteall is given the sender, and nothing is reported to
									// the sender from here afterwards.
									CRM.deleteall(Bukkit.getWorld(args[1]), console);
								} else {
									console.sendMessage(main.resumeMessage("Commands.RegenAll.WorldNull"));
								}
							} else {
								console.sendMessage(main.resumeMessage("Commands.RegenWorld.WorldInvalid"));
							}
						} else {
							console.sendMessage(main.resumeMessage("Commands.NoPermission"));
						}
					} else {
						console.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
					}
					return true;
				} else if (args[0].equalsIgnoreCase("reload")) {
					if (args.length == 1) {
						if (console.hasPermission("chestrefill.main.reload")
								|| console.hasPermission("chestrefill.main.admin")) {
							try {
								// Configs are refreshed through the manager first, then the local
								// copies are read again. The reload message sits in finally, so it
								// is sent even when reloading throws; the stack trace only goes to
								// the console.
								CRM.reloadConfigs();
								chests = new DataFiles().ManagerChests();
								messages = new DataFiles().ManagerMessages();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								console.sendMessage(main.resumeMessage("Commands.Reload"));
							}
						} else {
							console.sendMessage(main.resumeMessage("Commands.NoPermission"));
						}
					} else {
						console.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
					}
					return true;
				} else if (!(console instanceof Player)) {
					console.sendMessage(main.resumeMessage("Commands.OnlyPlayers"));
					return true;
				}

				// The set lists AIR as the only see-through material, and the range is 5, so the
				// target is the first non-air block within 5 blocks. It is worked out once for
				// every player subcommand, even those that never use it.
				Set<Material> set = new HashSet<>();
				set.add(Material.AIR);

				Player p = (Player) console;
				Block targetb = p.getTargetBlock(set, 5);
				switch (args[0].toLowerCase()) {
				case "make":
					if (p.hasPermission("chestrefill.main.make") || p.hasPermission("chestrefill.main.admin")) {
						// make takes an optional chest pack name as its second argument.
						if (args.length == 1 || args.length == 2) {
							if (targetb.getType() == Material.CHEST) {
								// make proceeds on a key of zero or more and writes under that
								// key; a negative result is answered with AlreadyExist.
								int key = CRM.hasChest(targetb.getLocation());
								if (key >= 0) {
									String ChestPack = null;
									try {
										Location loc = targetb.getLocation();

										// A pack name that hasChestPack rejects is dropped without
										// a message, and the chest is saved with no pack.
										if (args.length == 2) {
											if (CRM.hasChestPack(args[1]))
												ChestPack = args[1];
										}

										// Store the chest location as world|x|y|z
										if (ChestPack == null) {
											// For example, a chest at 10, 64, -5 in a world named
											// world is stored as world|10|64|-5.
											chests.set("Chests." + key + ".Location",
													loc.getWorld().getName() + "|" + loc.getBlockX() + "|"
															+ loc.getBlockY() + "|" + loc.getBlockZ());
										} else {
											chests.set("Chests." + key + ".Location",
													loc.getWorld().getName() + "|" + loc.getBlockX() + "|"
															+ loc.getBlockY() + "|" + loc.getBlockZ());
											chests.set("Chests." + key + ".ChestPack", ChestPack);
										}

										// Saved straight away, so the entry lasts past a reload.
										// The success message in finally is sent even if the save
										// throws IOException.
										chests.save(new File(main.getDataFolder(), "chests.yml"));
									} catch (IOException e) {
										e.printStackTrace();
									} finally {
										p.sendMessage(main.resumeMessage("Commands.Make.Sucess"));
									}
								} else {
									p.sendMessage(main.resumeMessage("Commands.Make.AlreadyExist"));
								}
							} else {
								p.sendMessage(main.resumeMessage("Commands.BlockTargetInvalid"));
							}
						} else {
							p.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
						}
					} else {
						p.sendMessage(main.resumeMessage("Commands.NoPermission"));
					}
					break;
				case "delete":
					if (p.hasPermission("chestrefill.main.delete") || p.hasPermission("chestrefill.main.admin")) {
						if (args.length == 1) {
							if (targetb.getType() == Material.CHEST) {
								// The manager decides whether the targeted chest is saved and how
								// to handle it.
								CRM.delete(targetb.getLocation(), p, true);
							} else {
								p.sendMessage(main.resumeMessage("Commands.BlockTargetInvalid"));
							}
						} else {
							p.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
						}
					} else {
						p.sendMessage(main.resumeMessage("Commands.NoPermission"));
					}
					break;
				case "regenall":
					if (p.hasPermission("chestrefill.main.regenall") || p.hasPermission("chestrefill.main.admin")) {
						if (args.length == 1) {
							// Acts on the player's current world rather than a named one; this
							// overload is given the player, and no message is sent from here.
							CRM.regenAll(p.getWorld(), p);
						} else {
							p.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
						}
					} else {
						p.sendMessage(main.resumeMessage("Commands.NoPermission"));
					}
					break;
				case "deleteall":
					if (p.hasPermission("chestrefill.main.deleteall") || p.hasPermission("chestrefill.main.admin")) {
						if (args.length == 1) {
							CRM.deleteall(p.getWorld(), p);
						} else {
							p.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
						}
					} else {
						p.sendMessage(main.resumeMessage("Commands.NoPermission"));
					}
					break;
				case "chestpack":
					if (p.hasPermission("chestrefill.main.chestpack") || p.hasPermission("chestrefill.main.admin")) {
						if (args.length == 2) {
							if (targetb.getType() == Material.CHEST) {
								// Only a result of -1 goes on to write the pack, under the key
								// from getKeyChest; any other value is answered with
								// ThisChestNotSave.
								int haskey = CRM.hasChest(targetb.getLocation());
								if (haskey == -1) {
									if (CRM.hasChestPack(args[1])) {
										try {
											int key = CRM.getKeyChest(targetb.getLocation());
											// Only the ChestPack entry is replaced; the stored
											// location under the same key stays as it is.
											chests.set("Chests." + key + ".ChestPack", args[1]);
											chests.save(new File(main.getDataFolder(), "chests.yml"));
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											p.sendMessage(main.resumeMessage("Commands.ChestPack.Sucess"));
										}
									} else {
										p.sendMessage(main.resumeMessage("Commands.ChestPackNoExist").replace(
												"%chestpack%", args[1]));
									}
								} else {
									p.sendMessage(main.resumeMessage("Commands.ThisChestNotSave"));
								}
							} else {
								p.sendMessage(main.resumeMessage("Commands.BlockTargetInvalid"));
							}
						} else {
							p.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
						}
					} else {
						p.sendMessage(main.resumeMessage("Commands.NoPermission"));
					}
					break;
				case "chestpacks":
					if (p.hasPermission("chestrefill.main.chestpacks") || p.hasPermission("chestrefill.main.admin")) {
						if (args.length == 1) {
							String packs;
							// getChestPacks returns a single string, or null when there are no
							// packs. The header line is read from messages directly, with &
							// converted here instead of through resumeMessage.
							if ((packs = CRM.getChestPacks()) != null) {
								p.sendMessage(messages.getString("Commands.ChestPack.ChestPacksList")
										.replace('&', '§'));
								p.sendMessage("§7* §a" + packs);
							} else {
								p.sendMessage(main.resumeMessage("Commands.ChestPack.ChestPacksNull"));
							}
						} else {
							p.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
						}
					} else {
						p.sendMessage(main.resumeMessage("Commands.NoPermission"));
					}
					break;
				case "clean":
					if (p.hasPermission("chestrefill.main.clean") || p.hasPermission("chestrefill.main.admin")) {
						if (args.length == 1) {
							if (targetb.getType() == Material.CHEST) {
								// For clean and regen, getKeyChest gives a negative key when the
								// chest is not saved.
								int key = CRM.getKeyChest(targetb.getLocation());
								if (key >= 0) {
									CRM.clean(targetb.getLocation(), p);
								} else {
									p.sendMessage(main.resumeMessage("Commands.ThisChestNotSave"));
								}
							} else {
								p.sendMessage(main.resumeMessage("Commands.BlockTargetInvalid"));
							}
						} else {
							p.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
						}
					} else {
						p.sendMessage(main.resumeMessage("Commands.NoPermission"));
					}
					break;
				case "regen":
					if (p.hasPermission("chestrefill.main.regen") || p.hasPermission("chestrefill.main.admin")) {
						if (args.length == 1) {
							if (targetb.getType() == Material.CHEST) {
								int key = CRM.getKeyChest(targetb.getLocation());
								if (key >= 0) {
									// regenChest gets only the key, so the saved entry is used
									// rather than the block being looked at.
									CRM.regenChest(key);
									p.sendMessage(main.resumeMessage("Commands.Regen.Sucess"));
								} else {
									p.sendMessage(main.resumeMessage("Commands.ThisChestNotSave"));
								}
							} else {
								p.sendMessage(main.resumeMessage("Commands.BlockTargetInvalid"));
							}
						} else {
							p.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
						}
					} else {
						p.sendMessage(main.resumeMessage("Commands.NoPermission"));
					}
					break;
				case "cleanall":
					if (p.hasPermission("chestrefill.main.cleanall") || p.hasPermission("chestrefill.main.admin")) {
						if (args.length == 1) {
							// Same flow as cleanworld, but on the player's own world, and the
							// already-clean message gets no %world% replacement.
							if (CRM.hasChest(p.getWorld())) {
								int size = CRM.cleanAll(p.getWorld());
								if (size > 0) {
									p.sendMessage(main.resumeMessage("Commands.Clean.AllClean")
											.replace("%size%", Integer.toString(size))
											.replace("%world%", p.getWorld().getName()));
								} else {
									p.sendMessage(main.resumeMessage("Commands.Clean.AllChestAlreadyClean"));
								}
							} else {
								p.sendMessage(main.resumeMessage("Commands.RegenAll.WorldNull"));
							}
						} else {
							p.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
						}
					} else {
						p.sendMessage(main.resumeMessage("Commands.NoPermission"));
					}
					break;
				case "chefofwar":
					if (p.hasPermission("chestrefill.main.chefofwar") || p.hasPermission("chestrefill.main.admin")) {
						if (args.length == 2) {
							try {
								// The amount is clamped to 1..64: 0 or -3 become 1, 100 becomes
								// 64, and 20 stays 20. Text that is not a number throws
								// NumberFormatException and gets AmountInvalid.
								int itemamount = Integer.parseInt(args[1]) <= 0 ? 1
										: (Integer.parseInt(args[1]) > 64 ? 64 : Integer.parseInt(args[1]));
								// The price is per item: with ChefOfWarPrice 2.5 and an amount of
								// 10, the charge is 25.0.
								double price = main.getConfig().getDouble("ChefOfWarPrice");

								if (main.getConfig().getBoolean("PayForChefOfWar")) {
									if (VaultHook.getVaultHook().isEnable()) {
										// The balance check comes before the withdrawal, and a
										// shortfall returns before give, so a player who cannot
										// pay gets nothing.
										if (VaultHook.getEconomy().has(p, itemamount * price)) {
											VaultHook.getEconomy().withdrawPlayer(p, itemamount * price);
											p.sendMessage(main.resumeMessage("Commands.ChefOfWar.Bought")
													.replace("%price%", Double.toString(itemamount * price))
													.replace("%amount%", Integer.toString(itemamount)));
										} else {
											p.sendMessage(main.resumeMessage("Commands.ChefOfWar.NotHaveEnoughMoney"));
											return true;
										}
									} else {
										// Payment is required but Vault is not usable. Only
										// NumberFormatException is caught, so this leaves
										// onCommand before any items are given.
										throw new NullPointerException(main.resumeLogger("Vault.NotFunctional"));
									}
								} else {
									p.sendMessage(main.resumeMessage("Commands.ChefOfWar.Received").replace("%amount%",
											Integer.toString(itemamount)));
								}

								// Reached after payment, or at once when PayForChefOfWar is off. What
								// does not fit in the inventory drops at the player's feet.
								give(p, CRM.getChefOfWar(itemamount));
							} catch (NumberFormatException e) {
								p.sendMessage(main.resumeMessage("Commands.ChefOfWar.AmountInvalid"));
							}
						} else if (args.length == 3) { // chefofwar <amount> <player>
							try {
								// Same clamping as the single-argument form; args[2] names the
								// recipient.
								int itemamount = Integer.parseInt(args[1]) <= 0 ? 1
										: (Integer.parseInt(args[1]) > 64 ? 64 : Integer.parseInt(args[1]));
								double price = main.getConfig().getDouble("ChefOfWarPrice");

								// The sender pays and the named online player receives the items, so
								// nobody is charged for a player who is not online.
								Player player = Bukkit.getPlayer(args[2]);
								if (player == null) {
									p.sendMessage(main.resumeMessage("Commands.ChefOfWar.TargetNotOnline").replace("%target%", args[2]));
									return true;
								}
								// The charge is taken from the sender p, while the items and the
								// ReceivedBy notice go to player.
								if (main.getConfig().getBoolean("PayForChefOfWar")) {
									if (VaultHook.getVaultHook().isEnable()) {
										if (VaultHook.getEconomy().has(p, itemamount * price)) {
											VaultHook.getEconomy().withdrawPlayer(p, itemamount * price);
											p.sendMessage(
													main.resumeMessage("Commands.ChefOfWar.BoughtSentToSucess")
															.replace("%amount%", Integer.toString(itemamount))
															.replace("%target%", player.getName()).replace("%price%",
																	Double.toString(itemamount * price)));
										} else {
											p.sendMessage(main.resumeMessage("Commands.ChefOfWar.NotHaveEnoughMoney"));
											return true;
										}
									} else {
										throw new NullPointerException(main.resumeLogger("Vault.NotFunctional"));
									}
								} else {
									p.sendMessage(main.resumeMessage("SentToSucess")
											.replace("%amount%", Integer.toString(itemamount))
											.replace("%target%", player.getName()));
								}

								// The recipient is told who sent the items once they have been
								// given, whether or not payment was on.
								give(player, CRM.getChefOfWar(itemamount));
								player.sendMessage(main.resumeMessage("Commands.ChefOfWar.ReceivedBy")
										.replace("%amount%", Integer.toString(itemamount))
										.replace("%sendby%", p.getName()));

							} catch (NumberFormatException e) {
								p.sendMessage(main.resumeMessage("Commands.ChefOfWar.AmountInvalid"));
							}
						} else {
							p.sendMessage(main.resumeMessage("Commands.CommandInvalid"));
						}
					} else {
						p.sendMessage(main.resumeMessage("Commands.NoPermission"));
					}
					break;
				default:
					p.sendMessage(main.resumeMessage("Commands.ThisNoExist"));
					break;
				}
			}
		}
		// Every path that finishes returns true, so Bukkit never falls back to showing the
		// command's usage text.
		return true;
	}

	// What does not fit in the inventory drops at the player's feet.
	private void give(Player player, ItemStack item) {
		// addItem returns the stacks it could not place, so each leftover is dropped at the
		// player's location; a full inventory loses nothing.
		for (ItemStack left : player.getInventory().addItem(item).values())
			player.getWorld().dropItem(player.getLocation(), left);
	}
}
