/*
 * Finds or creates the plugin's four YAML files in its data folder. CheckFiles runs once at
 * enable. It writes the bundled default for messages, config or sign settings when the file is
 * missing, overwrites it when the file is zero bytes, and logs each step with texts from
 * messages.yml. The Manage methods are called later to load one file, writing it first when
 * absent. ManageRegions creates an empty file instead, because regions.yml ships no default.
 */
package net.zalsadex.thebest.regionrandom.dataFiles;

import java.io.File;
import java.io.IOException;

import net.zalsadex.thebest.regionrandom.RegionRandom;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * File handles are resolved against the plugin data folder once, when the object is built.
 */
public class DataFiles {

	/**
	 * Read while the object is built, and the File fields below use it at once. A DataFiles
	 * therefore has to be built after RegionRandom.onEnable has set the instance, or getDataFolder
	 * is called on null.
	 */
	RegionRandom main = RegionRandom.getRegionRandom();

	/**
	 * These only name paths; nothing is read or created until a method runs.
	 */
	File config = new File(main.getDataFolder(), "config.yml");
	File regions = new File(main.getDataFolder(), "regions.yml");
	File messages = new File(main.getDataFolder(), "messages.yml");
	File signsettings = new File(main.getDataFolder(), "signsettings.yml");

	/**
	 * Messages go first: CheckMessages reloads them after writing the default, before config and
	 * sign settings are checked.
	 */
	public void CheckFiles() {
		CheckMessages();
		CheckConfig();
		CheckSignSettings();
	}

	public FileConfiguration ManageConfig() {
		FileConfiguration c;
		// Both branches end in the same load. The only difference is that a missing file gets the
		// default written first.
		if (!config.exists()) {
			// With replace false, the bundled default is written only because the file is missing;
			// the copy on disk is then loaded.
			main.saveResource("config.yml", false);
			c = YamlConfiguration.loadConfiguration(config);
		} else {
			c = YamlConfiguration.loadConfiguration(config);
		}
		return c;
	}

	public FileConfiguration ManageMessage() {
		FileConfiguration m;
		if (!messages.exists()) {
			main.saveResource("messages.yml", false);
			m = YamlConfiguration.loadConfiguration(messages);
		} else {
			m = YamlConfiguration.loadConfiguration(messages);
		}
		return m;
	}

	/**
	 * regions.yml has no bundled default, so a blank file is created; if creation fails this
	 * returns null and callers must handle it.
	 */
	public FileConfiguration ManageRegions() {
		FileConfiguration r;
		// createNewFile writes a zero-byte file. Loading it gives an empty configuration with no
		// keys, not null.
		if (!regions.exists()) {
			try {
				regions.createNewFile();
				r = YamlConfiguration.loadConfiguration(regions);
			} catch (IOException e) {
				// The trace goes to standard error, and the caller gets null instead of an
				// exception.
				e.printStackTrace();
				r = null;
			}
		} else {
			r = YamlConfiguration.loadConfiguration(regions);
		}
		return r;
	}

	public FileConfiguration ManageSignSettings() {
		FileConfiguration s;
		if (!signsettings.exists()) {
			main.saveResource("signsettings.yml", false);
			s = YamlConfiguration.loadConfiguration(signsettings);
		} else {
			s = YamlConfiguration.loadConfiguration(signsettings);
		}
		return s;
	}

	// Privates

	private void CheckConfig() {
		if (!config.exists()) {
			try {
				// The warning is logged before the save, so the log names the missing file even
				// when saveResource throws.
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileNotFound").replace("%file%", "config"));
				main.saveResource("config.yml", false);
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileCreateSucess").replace("%file%", "config"));
			} catch (Exception e) {
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileCreateFail").replace("%file%", "config"));
				e.printStackTrace();
			}
		} else if (config.length() == 0) {
			try {
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileEmpty").replace("%file%", "config"));
				main.saveResource("config.yml", true);
				Bukkit.getLogger()
						.warning(main.resumeLogger("CheckFiles.FileRestoredSucess").replace("%file%", "config"));
			} catch (Exception e) {
				Bukkit.getLogger()
						.warning(main.resumeLogger("CheckFiles.FileRestoredFail").replace("%file%", "config"));
				e.printStackTrace();
			}
		}
	}

	private void CheckMessages() {
		// Here the warnings come after saving and calling reloadMessage. They read their texts
		// through resumeLogger, which would otherwise look them up in the configuration loaded
		// from the missing file and print "null".
		if (!messages.exists()) {
			try {
				main.saveResource("messages.yml", false);
				// Reloads the in-memory messages so they match the file just written.
				main.reloadMessage();
				Bukkit.getLogger()
						.warning(this.main.resumeLogger("CheckFiles.FileNotFound").replace("%file%", "messages"));
				Bukkit.getLogger()
						.warning(this.main.resumeLogger("CheckFiles.FileCreateSucess").replace("%file%", "messages"));
			} catch (Exception e) {
				Bukkit.getLogger()
						.warning(this.main.resumeLogger("CheckFiles.FileCreateFail").replace("%file%", "messages"));
				e.printStackTrace();
			}
		} else if (messages.length() == 0) {
			try {
				main.saveResource("messages.yml", true);
				Bukkit.getLogger().warning(this.main.resumeLogger("CheckFiles.FileEmpty").replace("%file%", "messages"));
				Bukkit.getLogger().warning(
						this.main.resumeLogger("CheckFiles.FileRestoredSucess").replace("%file%", "messages"));
			} catch (Exception e) {
				Bukkit.getLogger()
						.warning(this.main.resumeLogger("CheckFiles.FileRestoredFail").replace("%file%", "messages"));
				e.printStackTrace();
			}
		}
	}

	private void CheckSignSettings() {
		// Same steps as CheckConfig, for the sign settings file.
		if (!signsettings.exists()) {
			try {
				Bukkit.getLogger()
						.warning(main.resumeLogger("CheckFiles.FileNotFound").replace("%file%", "signsettings"));
				main.saveResource("signsettings.yml", false);
				Bukkit.getLogger()
						.warning(main.resumeLogger("CheckFiles.FileCreateSucess").replace("%file%", "signsettings"));
			} catch (Exception e) {
				// Catching Exception also covers runtime exceptions from saveResource, such as a
				// resource missing from the jar. Enable then carries on with the next check.
				Bukkit.getLogger()
						.warning(main.resumeLogger("CheckFiles.FileCreateFail").replace("%file%", "signsettings"));
				e.printStackTrace();
			}
		} else if (signsettings.length() == 0) {
			try {
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileEmpty").replace("%file%", "signsettings"));
				main.saveResource("signsettings.yml", true);
				Bukkit.getLogger()
						.warning(main.resumeLogger("CheckFiles.FileRestoredSucess").replace("%file%", "signsettings"));
			} catch (Exception e) {
				Bukkit.getLogger()
						.warning(main.resumeLogger("CheckFiles.FileRestoredFail").replace("%file%", "signsettings"));
				e.printStackTrace();
			}
		}
	}
}
