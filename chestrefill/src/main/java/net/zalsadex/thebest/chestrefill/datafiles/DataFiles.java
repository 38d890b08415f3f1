/*
 * Locates and loads the plugin's four YAML files in its data folder, restoring the copies packaged
 * with the plugin when needed. CheckAllFiles is a check pass over messages, config and chest
 * packs. It copies the packaged file when one is missing, overwrites it when it is zero bytes, and
 * logs each outcome through resumeLogger. The Manager methods are the read path: each call creates
 * the file if it is absent, then re-reads it from disk into a new FileConfiguration. chests.yml is
 * never copied from the plugin here and has no check pass; ManagerChests builds it on demand.
 */
package net.zalsadex.thebest.chestrefill.datafiles;

import java.io.File;

import net.zalsadex.thebest.chestrefill.ChestRefill;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataFiles  {
	
	/**
	 * The plugin instance is fetched while the object is built, so a DataFiles created before that
	 * instance exists fails on the getDataFolder calls below.
	 */
	ChestRefill main = ChestRefill.getChestRefill();
	File config = new File(main.getDataFolder(), "config.yml");
	File chests = new File(main.getDataFolder(), "chests.yml");
	File messages = new File(main.getDataFolder(), "messages.yml");
	File chestpacks = new File(main.getDataFolder(), "chestpacks.yml");
	
	/**
	 * Messages are checked first, then config, then chest packs; chests.yml is left to
	 * ManagerChests.
	 */
	public void CheckAllFiles() {
		CheckMessage();
		CheckConfig();
		CheckChestPacks();
	}
	
	public FileConfiguration ManagerMessages() {
		if(!messages.exists()) {
			try {
				main.saveResource("messages.yml", false);
				return YamlConfiguration.loadConfiguration(messages);
			}catch(Exception e) {
				Bukkit.getLogger().warning(main.resumeLogger("FileCreateFail").replace("%file%", "messages"));
				e.printStackTrace();
			}
		}
		// Every call parses the file again, so edits made on disk show up on the next call.
		return YamlConfiguration.loadConfiguration(messages);
	}
	
	public FileConfiguration ManagerChests() {
		if(!chests.exists()) {
			try {
				chests.createNewFile();
				FileConfiguration file = YamlConfiguration.loadConfiguration(chests);
				// The new file gets a top-level Chests section and is saved immediately, so later
				// reads find that section even before any chest is registered.
				file.createSection("Chests");
				file.save(chests);
				
			return file;
			}catch(Exception e) {
				Bukkit.getLogger().warning(main.resumeLogger("FileCreateFail").replace("%file%", "chests"));
				e.printStackTrace();
			}
		}
		return YamlConfiguration.loadConfiguration(chests);
	}
	
	public FileConfiguration ManagerChestPacks() {
		if(!chestpacks.exists()) {
			try {
				main.saveResource("chestpacks.yml", false);
				return YamlConfiguration.loadConfiguration(chestpacks);
			}catch(Exception e) {
				Bukkit.getLogger().warning(main.resumeLogger("FileCreateFail").replace("%file%", "chestpacks"));
				e.printStackTrace();
			}
		}
		return YamlConfiguration.loadConfiguration(chestpacks);
	}
	
	public FileConfiguration ManagerConfig() {
		if(!config.exists()) {
			try {
				main.saveResource("config.yml", false);
				return YamlConfiguration.loadConfiguration(config);
			}catch(Exception e) {
				Bukkit.getLogger().warning(main.resumeLogger("FileCreateFail").replace("%file%", "config"));
				e.printStackTrace();
			}
		}
		return YamlConfiguration.loadConfiguration(config);
	}
	
	private void CheckConfig() {
		if(!config.exists()) {
			try {
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileNotFound").replace("%file%", "config"));
				main.saveResource("config.yml", false);
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileCreateSucess").replace("%file%", "config"));
			}catch(Exception e) {
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileCreateFail").replace("%file%", "config"));
				e.printStackTrace();
			}
		}else if(config.length() == 0){
			try {
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileEmpty").replace("%file%", "config"));
				main.saveResource("config.yml", true);
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileRestoredSucess").replace("%file%", "config"));
			}catch(Exception e) {
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileRestoredFail").replace("%file%", "config"));
				e.printStackTrace();
			}
		}
	}
	
	private void CheckMessage() {
		if(!messages.exists()) {
			try {
				main.saveResource("messages.yml", false);
				// Unlike the other checks, a freshly written messages file is reloaded into the
				// plugin right away, before the two log lines are written.
				main.reloadMessage();
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileNotFound").replace("%file%", "messages"));
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileCreateSucess").replace("%file%", "messages"));
			}catch(Exception e) {
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileCreateFail").replace("%file%", "messages"));
				e.printStackTrace();
			}
		}else if(messages.length() == 0){
			try {
				main.saveResource("messages.yml", true);
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileEmpty").replace("%file%", "messages"));
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileRestoredSucess").replace("%file%", "messages"));
			}catch(Exception e) {
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileRestoredFail").replace("%file%", "messages"));
				e.printStackTrace();
			}
		}
	}
	
	private void CheckChestPacks() {
		if(!chestpacks.exists()) {
			try {
				main.saveResource("chestpacks.yml", false);
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileNotFound").replace("%file%", "chestpacks"));
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileCreateSucess").replace("%file%", "chestpacks"));
			}catch(Exception e) {
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileCreateFail").replace("%file%", "chestpacks"));
				e.printStackTrace();
			}
		}else if(chestpacks.length() == 0){
			try {
				main.saveResource("chestpacks.yml", true);
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileEmpty").replace("%file%", "chestpacks"));
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileRestoredSucess").replace("%file%", "chestpacks"));
			}catch(Exception e) {
				Bukkit.getLogger().warning(main.resumeLogger("CheckFiles.FileRestoredFail").replace("%file%", "chestpacks"));
				e.printStackTrace();
			}
		}
	}
}
