/*
 * Connects the plugin to a Vault economy: TratamentVaultHook runs only when the UseVault config
 * flag is on, finds the registered Economy service through setupEconomy, and stores it in a static
 * field that getEconomy and isEnable read. Until TratamentVaultHook has succeeded, getEconomy
 * returns null and isEnable returns false.
 */
package net.zalsadex.thebest.chestrefill;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultHook {

	private static Economy eco;
	/**
	 * Shared instance handed out by getVaultHook; its main field is read once, when this object is
	 * built as the class loads.
	 */
	private static VaultHook VH = new VaultHook();
	ChestRefill main = ChestRefill.getChestRefill();

	public void TratamentVaultHook() {
		if (main.getConfig().getBoolean("UseVault")) {
			if (main.getServer().getPluginManager().getPlugin("Vault") != null) {
				if (setupEconomy()) {
					Bukkit.getLogger().info(main.resumeLogger("Vault.Sucess"));
				} else {
					Bukkit.getLogger().warning(main.resumeLogger("Vault.Fail"));
				}
			} else {
				Bukkit.getLogger().warning(main.resumeLogger("Vault.NotFound"));
			}

		}
	}

	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> rsp = main.getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			System.out.println("oiiasfafh akiii");
			return false;
		}
		eco = rsp.getProvider();
		return eco != null;
	}

	public boolean isEnable() {
		// Both the Vault plugin and a stored provider are required, so a failed or skipped setup
		// gives false.
		if (main.getServer().getPluginManager().getPlugin("Vault") == null || eco == null) {
			return false;
		}
		return true;
	}

	public static Economy getEconomy() {
		return eco;
	}

	public static VaultHook getVaultHook() {
		return VH;
	}
}
