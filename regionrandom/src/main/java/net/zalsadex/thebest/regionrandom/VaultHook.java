/*
 * Connects the plugin to a Vault economy provider and reports whether paid teleports are
 * configured and possible. TratamentVaultHook checks the UseVault setting, finds the Vault plugin
 * and stores the registered Economy provider in a static field that getEconomy shares. useVault
 * rereads the config on every call, while isEnable needs both Vault loaded and a stored provider.
 */
package net.zalsadex.thebest.regionrandom;

import net.zalsadex.thebest.regionrandom.dataFiles.DataFiles;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultHook {
   FileConfiguration config;
   /**
    * Null until setupEconomy succeeds, so getEconomy returns null before then.
    */
   private static Economy eco;
   private static VaultHook VH = new VaultHook();
   RegionRandom main = RegionRandom.getRegionRandom();
   
   /**
    * Method for register Economy vault
    */
   
   public void TratamentVaultHook() {
      reloadConfig();
      if(config.getBoolean("UseVault")) {
         if(main.getServer().getPluginManager().getPlugin("Vault") != null) {
            if(setupEconomy()) { Bukkit.getLogger().info(main.resumeLogger("Vault.Sucess")); }
            else { Bukkit.getLogger().warning(main.resumeLogger("Vault.Fail")); }
         } else { Bukkit.getLogger().warning(main.resumeLogger("Vault.NotFound")); }
      }
   }
   
   private boolean setupEconomy() {
      RegisteredServiceProvider<Economy> rsp = main.getServer().getServicesManager().getRegistration(Economy.class);
      // Vault can be loaded while no plugin has registered an Economy provider; setup then fails.
      if(rsp == null) { return false; }
      eco = rsp.getProvider();
      if(eco != null) { return true; }
      return false;
   }
   
   /**
    * Method for check if Vault in config is true
    * @return True or False
    */
   
   public boolean useVault() {
      reloadConfig();
      return config.getBoolean("UseVault");
   }
   
   /**
    * Method for check if Vault is Enable now and we has vault hook
    * @return True or False
    */
   
   public boolean isEnable() {
      if(main.getServer().getPluginManager().getPlugin("Vault") != null && eco != null) {
         return true;
      } return false;
   }
   
   public static Economy getEconomy() {
      return eco;
   }
   
   private void reloadConfig() {
      // Repeats the load until ManageConfig gives a non-null configuration.
      do {
         config = new DataFiles().ManageConfig();
      } while(config == null);
   }
   
   public static VaultHook getVaultHook() {
      return VH;
   }
}
