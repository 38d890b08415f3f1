package net.zalsadex.thebest.regionrandom;

import java.io.File;

import net.zalsadex.thebest.regionrandom.commands.Commands;
import net.zalsadex.thebest.regionrandom.dataFiles.DataFiles;
import net.zalsadex.thebest.regionrandom.events.MakeEvents;
import net.zalsadex.thebest.regionrandom.signs.SignsEvents;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class RegionRandom extends JavaPlugin {

	private static RegionRandom instance;
	FileConfiguration messages;

	@Override
	public void onEnable() {
		// Set before anything reads getRegionRandom() in a field. RRManager must load before
		// SignManager, or RRManager.SM stays null, so it is reached here before the listeners.
		instance = this;
		reloadMessage();
		new DataFiles().CheckFiles();
		VaultHook.getVaultHook().TratamentVaultHook();
		RRManager.getRRManager().TratamentTeleportOnJoin();
		getCommand("regionrandom").setExecutor(new Commands());
		getServer().getPluginManager().registerEvents(new MakeEvents(), this);
		getServer().getPluginManager().registerEvents(new SignsEvents(), this);
	}

	public static RegionRandom getRegionRandom() {
		return instance;
	}

	// The message behind the prefix, with '&' turned to the '§' colour sign.
	public String resumeMessage(String path) {
		return (messages.getString("Prefix") + messages.getString(path)).replace('&', '§');
	}

	// The same without the prefix.
	public String resumeMessageSP(String path) {
		return String.valueOf(messages.getString(path)).replace('&', '§');
	}

	// The text for the server log: no prefix, no colour.
	public String resumeLogger(String path) {
		return String.valueOf(messages.getString(path));
	}

	public void reloadMessage() {
		messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
	}

	/**
	 * Sends each line of the list at path, with %sender% (the other player), the destination's
	 * %world%, %x%, %y%, %z% and the %price% filled in.
	 */
	public void sendStringList(String path, Player target, String sender, Location loc, double price) {
		for (String line : messages.getStringList(path))
			target.sendMessage(line.replace('&', '§').replace("%sender%", sender)
					.replace("%world%", loc.getWorld().getName()).replace("%x%", Integer.toString(loc.getBlockX()))
					.replace("%y%", Integer.toString(loc.getBlockY())).replace("%z%", Integer.toString(loc.getBlockZ()))
					.replace("%price%", Double.toString(price)));
	}
}
