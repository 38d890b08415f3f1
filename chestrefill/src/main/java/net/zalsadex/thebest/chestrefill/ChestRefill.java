package net.zalsadex.thebest.chestrefill;

import java.io.File;

import net.zalsadex.thebest.chestrefill.commands.Commands;
import net.zalsadex.thebest.chestrefill.datafiles.DataFiles;
import net.zalsadex.thebest.chestrefill.events.ChestEvents;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ChestRefill extends JavaPlugin {

	private static ChestRefill instance;
	FileConfiguration messages;

	@Override
	public void onEnable() {
		// Set before anything reads getChestRefill() in a field: VaultHook builds its instance when
		// it loads.
		instance = this;
		reloadMessage();
		new DataFiles().CheckAllFiles();
		VaultHook.getVaultHook().TratamentVaultHook();
		getCommand("chestrefill").setExecutor(new Commands());
		getServer().getPluginManager().registerEvents(new ChestEvents(), this);
	}

	public static ChestRefill getChestRefill() {
		return instance;
	}

	// The message behind the prefix, with '&' turned to the '§' colour sign.
	public String resumeMessage(String path) {
		return (messages.getString("Prefix") + messages.getString(path)).replace('&', '§');
	}

	// The text for the server log: no prefix, no colour.
	public String resumeLogger(String path) {
		return String.valueOf(messages.getString(path));
	}

	public void reloadMessage() {
		messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
	}
}
