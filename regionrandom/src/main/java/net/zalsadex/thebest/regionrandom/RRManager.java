package net.zalsadex.thebest.regionrandom;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.zalsadex.thebest.regionrandom.dataFiles.DataFiles;
import net.zalsadex.thebest.regionrandom.signs.SignManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class RRManager {
   FileConfiguration config;
   FileConfiguration regions;
   SignManager SM = SignManager.getSignManager();
   /**
    * The instance is built when the class loads, so SM and main hold whatever their getters return
    * at that moment and are never read again.
    */
   public static RRManager RTPM = new RRManager();
   RegionRandom main = RegionRandom.getRegionRandom();
   /**
    * All three maps are keyed by player UUID. An entry in region means the player is building a
    * region. items and armor hold the inventory snapshot that removeConstructor puts back.
    */
   HashMap <UUID, String> region = new HashMap <> ();
   HashMap <UUID, ItemStack []> items = new HashMap <> (); 
   HashMap <UUID, ItemStack []> armor = new HashMap <> (); 
   
   /**
    * Verify if the Player is constructing a region
    */
   
   public boolean containsConstructor(Player suspect) {
      return region.containsKey(suspect.getUniqueId());
   }
   
   /**
    * Create a Region
    * @param nameregion - Region name
    * @param sender - Region Constructor
    */
   
   public void makeRegion(String nameregion, Player sender ) {
      // Reloads first so that the duplicate-name check and the new key both see the file as it is
      // now. Any exception, including a non-numeric key, is only printed and nothing is rethrown.
      try {
         reloadConfigs();
         if(hasRegion(nameregion)) {
            sender.sendMessage(main.resumeMessage("Commands.Make.AlreadyExist")); return;
         } else {
            // The new key is one more than the highest numeric key. For example, keys "0", "2" and
            // "5" give "6", and an empty section gives "0".
            String key = getKey();
            regions.set("Regions." + key +".Name", nameregion);
            regions.save(new File(main.getDataFolder(), "regions.yml"));
            // addConstructor runs only after the file is saved. It stores the player's inventory
            // and then clears it.
            sender.sendMessage(main.resumeMessage("Commands.Make.Sucess")); addConstructor(sender, nameregion);
         }
      } catch(Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Save a region
    * @param name - Region name
    * @param sender - Region Constructor
    */
   
   public void saveRegion(String name, Player sender) {
      try {
         reloadConfigs(); 
         // isNull is true when the region is unknown or either position is missing. Only when both
         // positions exist does the player leave building mode and get the inventory back.
         if(!isNull(name)) {
            sender.sendMessage(main.resumeMessage("Commands.Save.Sucess").replace("%region%", name)); removeConstructor(sender);
         } else {
            sender.sendMessage(main.resumeMessage("Commands.Save.ParamNull").replace("%region%", name)); 
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Set the Positions of a region
    * @param name - Region name
    * @param loc - Block Location
    * @param OneOrTwo - Positions: 1 or 2
    */
   
   public void setPositions(String name, Location loc, int OneOrTwo) {
      try {
         reloadConfigs(); 
         String key = getKey(name);
         // An unknown region name lands in the catch, which only prints a stack trace. The caller
         // gets no message.
         if(key == null) { throw new NullPointerException(); }
         // Stored as "world|x|y|z" in block coordinates, for example "world|10|64|-3".
         // getLocations reads this exact layout back.
         regions.set( "Regions." + key + ".Poss" +  OneOrTwo, (loc.getWorld().getName() + 
         "|" + loc.getBlockX() + "|" + loc.getBlockY() + "|" + loc.getBlockZ())); 
         regions.save(new File( main.getDataFolder(), "regions.yml"));
      } catch(Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Set the price of a region
    * @param region - Region name
    * @param price - price
    * @param console - CommandSender for send messages
    */
   
   public void setPrice(String region, double price, CommandSender console) {
      try {
         reloadConfigs();
         String key = getKey(region);
         if(key == null) { throw new NullPointerException(); }
         regions.set( "Regions." + key + ".Price", price); 
         regions.save(new File( main.getDataFolder(), "regions.yml"));
         console.sendMessage(main.resumeMessage("Commands.SetPrice.Sucess").replace("%region%", region)); 
         // The sign is updated only after the save, so it is refreshed from the new price.
         SM.updateSign(key);
      } catch(Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Delete a region
    * @param name Region name
    * @param sender - Region deleter
    */
   
   public void deleteRegion(String name, Player sender) {
      try {
         reloadConfigs();
         // Building mode ends and the inventory is restored even if the named region does not
         // exist.
         if(containsConstructor(sender)) {
            removeConstructor(sender);
            sender.sendMessage(main.resumeMessage("Commands.Delete.UnfinishedRegion").replace("%region%", name));
         }
         String key = getKey(name);
         if(key == null){
            sender.sendMessage(main.resumeMessage("Commands.Delete.RegionNoExist").replace("%region%", name));
            return;
         } else {
            // The sign block goes first, while the entry still holds its location. Setting the section
            // to null removes the whole region entry. Other keys are not renumbered, so getKey()
            // reuses a number only when the deleted key was the highest.
            SM.removeSignOnDeleteRegion(key);
            regions.set("Regions." + key, null); regions.save(new File( main.getDataFolder(), "regions.yml"));
            sender.sendMessage(main.resumeMessage("Commands.Delete.Sucess").replace("%region%", name));
         }
      }catch(Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Teleport Player to region
    * @param region - Region name
    * @param sender - Player teleported
    */
   
   public void teleportRegion(String region, Player sender) {
      reloadConfigs();
      if(!hasRegion(region)) {
         sender.sendMessage(main.resumeMessage("Commands.Region.RegionNoExist").replace("%region%", region));
         return;
      }
      String key = getKey(region);
      // The destination is picked before payment, so the location named in the messages is the one
      // the player is teleported to, and a region without a safe spot charges nothing.
      Location loc = getRandomLocation(key);
      if(loc == null) { sender.sendMessage(main.resumeMessage("Commands.Region.NoSafeSpot").replace("%region%", region)); return; }
      // A charge applies only when Vault is enabled in config and the player lacks the bypass
      // permission. If Vault is configured but not hooked, it logs and does not teleport.
      if(VaultHook.getVaultHook().useVault() && !sender.hasPermission("randomizedteleport.main.bypass")) {
         if(!VaultHook.getVaultHook().isEnable()) { Bukkit.getLogger().severe(main.resumeLogger("Vault.Fail")); return; }
         if(!discountMoney(sender, key, loc)) { return; }
      } else {
         if(config.getBoolean("Notices.NotPurchased.ReicevedToTeleport")) {
            main.sendStringList("Commands.Region.YouTeleported", sender, "", loc, 0);
         }
      }
      sender.teleport(loc);
   }
   
   /**
    * Teleport Player to Region by CommandSender
    * @param region - Region name
    * @param console - CommandSender
    * @param target - Player Teleported on Region
    */
   
   public void teleportRegion(String region, CommandSender console, Player target) {
      reloadConfigs();
      if(!hasRegion(region)) {
         console.sendMessage(main.resumeMessage("Commands.Region.RegionNoExist").replace("%region%", region));
         return;
      }
      String key = getKey(region);
      Location loc = getRandomLocation(key);
      if(loc == null) { console.sendMessage(main.resumeMessage("Commands.Region.NoSafeSpot").replace("%region%", region)); return; }
      // A charge applies only when the sender is a Player. The four-argument discountMoney takes
      // the money from the sender, not the target.
      if(VaultHook.getVaultHook().useVault() && !console.hasPermission("randomizedteleport.main.bypass") && console instanceof Player) {
         if(!VaultHook.getVaultHook().isEnable()) { Bukkit.getLogger().severe(main.resumeLogger("Vault.Fail")); return; }
         Player sender = (Player)console; if(!discountMoney(target, sender, key, loc)) { return; }
      } else {
         if(config.getBoolean("Notices.NotPurchased.ReicevedTeleportOther")) {
            console.sendMessage(main.resumeMessage("Commands.Region.YouTeleportOther").replace("%target%", target.getName())); }
         if(config.getBoolean("Notices.NotPurchased.SendToTarget")) {
            main.sendStringList("Commands.Region.YouTeleportedBy", target,
            console.getName(), loc, 0);
         }
      }
      target.teleport(loc);
   }
   
   /**
    * Send all regions for CommandSender
    * @param target - CommandSender
    */
   
   public void sendAllRegions(CommandSender target) {
      reloadConfigs();
      List <String> list = new ArrayList <> ();
      int num = 0; String linefinal = null;
      if(!regions.contains("Regions")) {
         target.sendMessage(main.resumeMessage("Commands.Regions.RegionsEmpty")); return;
      }
      for(String key : regions.getConfigurationSection("Regions") .getKeys(false)) {
         list.add(regions.getString("Regions." + key + ".Name"));
      }
      // A single region is sent on its own line. More regions are joined with ", ", so A, B and C
      // give ">> A, B, C" with colour codes between the names.
      if(list.size() != 0) {
         target.sendMessage(main.resumeMessageSP("Commands.Regions.Title"));
         for(String rg: list) {
            if(list.size() == 1) {
               target.sendMessage("§a§l>> §r§b" + rg); return;
            }
            if(num == 0) {
               linefinal = "§a§l>> §r§b" + rg;
            } else {
               linefinal += "§a§l, §r§b" + rg;
            }
            num++;
         }
         target.sendMessage(linefinal);
      } else { target.sendMessage(main.resumeMessage("Commands.Regions.RegionsEmpty")); }
   }
   
   /**
    * Check if the ItemStack is a Wand
    * @param suspect - ItemStack to verify
    * @return - True or False
    */
   
   public boolean isWand(ItemStack suspect) {
      // The wand is recognised by material, display name and the second lore line, matching what
      // getWand builds. Changing the text in getWand means changing it here too.
      if(suspect != null && suspect.getItemMeta() != null && suspect.getItemMeta().hasLore()) {
         if(suspect.getType() == Material.GOLD_AXE && suspect.getItemMeta().getDisplayName().equals("§eWand of RTP")) { 
            if(suspect.getItemMeta().getLore().get(1).equals("§6to define boundaries")) { return true; }
         }
         return false;
      }
      return false;
   }
   
   /**
    * Check if the ItemStack is a Save
    * @param suspect - ItemStack to verify
    * @return - True or False
    */
   
   public boolean isSave(ItemStack suspect) {
      // The save item is recognised by material, display name and the second lore line, matching
      // getSave.
      if(suspect != null && suspect.getItemMeta() != null && (suspect.getItemMeta().hasDisplayName() || suspect.getItemMeta().hasLore())) {
         if(suspect.getType() == Material.EMERALD && suspect.getItemMeta().getDisplayName().equals("§eFinalize this Region")) {
            if(suspect.getItemMeta().getLore().get(1).equals("§6to finalize the region")) { return true; }
         }
         return false;
      }
      return false;
   }
   
   /**
    * Check if the ItemStack is a Wand or a Save item
    * @param suspect - Item to verify
    * @return - True or False
    */
   
   public boolean isTools(ItemStack suspect) {
      if(!isWand(suspect) && !isSave(suspect)) { return false; }
      return true;
   }
   
   /**
    * Get price of Region
    * @param region - Name of region
    * @return Return Price or N/D
    */
   
   public String getPrice(String region) {
      reloadConfigs();
      String key = getKey(region);
      // getDouble returns 0 for a missing path, so an unpriced region and a price of 0 both show
      // N/D.
      return (regions.getDouble("Regions." + key + ".Price") != 0 ? Double.toString(
      regions.getDouble("Regions." + key + ".Price")) : "§cN/D");
   }
   
   /**
    * Log whether the configured on-join region can be loaded
    */
   
   public void TratamentTeleportOnJoin() {
      // This only logs whether the on-join region exists. It never teleports anyone.
      reloadConfigs();
      if(config.getBoolean("TeleportOnJoin")) {
         String regiondefault = config.getString("TeleportOnJoinRegion");
            if(hasRegion(regiondefault)) { Bukkit.getLogger().info(main.resumeLogger("OnJoin.RegionLoadSuccess")); }
            else { Bukkit.getLogger().warning(main.resumeLogger("OnJoin.FailToLoadRegion").replace("%region%", regiondefault));
         }
      }
   }
   
   /**
    * Teleport Player to the on-join Region
    * @param target - Recently Joined
    */
   
   public void teleportRegionOnJoin(Player target) {
      reloadConfigs();
      if(isAllowedOnJoin()) {
         String region = config.getString("TeleportOnJoinRegion");
         String key = getKey(region);
         Location loc = getRandomLocation(key);
         if(loc == null) { return; }
         main.sendStringList("Events.JoinEvent", target, "", loc, 0);
         target.teleport(loc);
      }
   }
   
   /**
    * Check if teleport on join is enabled and its region exists
    * @return True or False
    */
   
   public boolean isAllowedOnJoin() {
      config = new DataFiles().ManageConfig();
      if(config.getBoolean("TeleportOnJoin") && hasRegion(config.getString("TeleportOnJoinRegion"))) { return true; }
      return false;
   }
   
   /**
    * Check if the Region exist
    * @param name - Region name
    * @return True or False
    */
   
   public boolean hasRegion(String name) {
      // Reloads the regions file on every call. Names are compared without regard to case.
      regions = new DataFiles().ManageRegions();
      if(!regions.contains("Regions")) { return false; }
      for(String key : regions.getConfigurationSection("Regions").getKeys(false)) {
         String current = regions.getString("Regions." + key + ".Name");
         if(current.equalsIgnoreCase(name)) { return true; }
      }
      return false;
   }
   
   /**
    * Get Key of Region
    * @param name - Name of Region
    * @return Key Found or Null
    */

   public String getKey(String name) {
      // The empty section is created only in memory. Nothing here saves it.
      if(!regions.contains("Regions")) { regions.createSection("Regions"); }
      for(String key : regions.getConfigurationSection("Regions").getKeys(false)) {
         String current = regions.getString("Regions." + key + ".Name");
         // Names match without regard to case, and the first matching key is returned.
         if(name.equalsIgnoreCase(current)) { return key; }
      }
      return null;
   }
   
   /**
    * Get WandOfRTP
    * @param name - Name region
    * @return - ItemStack WandOfRTP
    */
   
   private ItemStack getWand(String name) {
      config = new DataFiles().ManageConfig();
      ItemStack wand = new ItemStack(Material.GOLD_AXE, 1);
      ItemMeta meta = wand.getItemMeta();
      meta.setDisplayName("§eWand of RTP");
      meta.setLore(Arrays.asList("§6Use this Wand", "§6to define boundaries", "§6of region " + name));
      wand.setItemMeta(meta);
      return wand;
   }
   
   /**
    * Get Save Item
    * @param name - Name of Region
    * @return Item Save
    */
   
   private ItemStack getSave(String name) {
      config = new DataFiles().ManageConfig();
      ItemStack finalize = new ItemStack(Material.EMERALD, 1);
      ItemMeta meta = finalize.getItemMeta(); 
      meta.setDisplayName("§eFinalize this Region");
      meta.setLore(Arrays.asList("§6Use this item", "§6to finalize the region", "§6Region: " + name));
      finalize.setItemMeta(meta);
      return finalize;
   }
   
   /**
    * Method for vault teleport when sender teleport themself
    * @param target - Player Teleported
    * @param key - Region 
    * @param destiny - Location
    * @return True or False
    */
   
   private boolean discountMoney(Player target, String key, Location destiny) {
      double price = regions.getDouble("Regions." + key + ".Price");
      // A price of 0, which includes an unset price, teleports for free.
      if(price == 0) {
         if(config.getBoolean("Notices.NotPurchased.ReicevedToTeleport")) {
            main.sendStringList("Commands.Region.YouTeleported", target, "", destiny, 0);
         }
         return true;
      }
      if(VaultHook.getEconomy().has(target, price)) {
         VaultHook.getEconomy().withdrawPlayer(target, price);
         if(config.getBoolean("Notices.Purchased.ReicevedToTeleport")) {
            main.sendStringList("Commands.Region.YouTeleportPurchased", target, "", destiny, price);
         }
         return true;
      } else {
         target.sendMessage(main.resumeMessage("Commands.Vault.NotHaveEnoughMoney")); return false;
      }
   }
   
   /**
    * Method for vault teleport when sender teleport another player
    * @param target - Player Teleported
    * @param sender - CommandSender
    * @param key - Region
    * @param destiny - Location
    * @return True or False
    */
   
   private boolean discountMoney(Player target, Player sender, String key, Location destiny) {
      double price = regions.getDouble("Regions." + key + ".Price");
      // A price of 0 is free. The sender and target notices follow the same config switches as the
      // unpaid branch of teleportRegion.
      if(price == 0) {
         if(config.getBoolean("Notices.NotPurchased.ReicevedTeleportOther")) {
            sender.sendMessage(main.resumeMessage("Commands.Region.YouTeleportOther").replace("%target%", target.getName()));
         }
         if(config.getBoolean("Notices.NotPurchased.SendToTarget")) {
            main.sendStringList("Commands.Region.YouTeleportedBy", target,
            sender.getName(), destiny, 0);
         }
         return true;
      }
      if(VaultHook.getEconomy().has(sender, price)) {
         VaultHook.getEconomy().withdrawPlayer(sender, price);
         if(config.getBoolean("Notices.Purchased.ReicevedTeleportOther")) {
            sender.sendMessage(main.resumeMessage("Commands.Regen.PaidOtherTeleport").replace("%target%", target.getName()).replace(
            "%price%", Double.toString(price)));
         }
         if(config.getBoolean("Notices.Purchased.SendToTarget")) {
            main.sendStringList("Commands.Region.YouTeleportedBy", target,
            sender.getName(), destiny, 0);
         }
         return true;
      } else {
         sender.sendMessage(main.resumeMessage("Commands.Vault.NotHaveEnoughMoney")); return false;
      }
   }
   
   /**
    * Method for get the new key for RegionFile
    * @return Key
    */
   
   private String getKey() {
      if(!regions.contains("Regions")) { regions.createSection("Regions"); }
      int num = -1;
      for(String key : regions.getConfigurationSection("Regions").getKeys(false)) {
         // Every key under Regions must parse as an integer.
         int keyn = Integer.parseInt(key);
         if(keyn > num) { num = keyn; }
      } return String.valueOf(num + 1);
   }
   
   /**
    * Method for verify if the Poss exist in Region File
    * @param name - Region
    * @return True or False
    */
   
   private boolean isNull(String name) {
      String key = getKey(name);
      if(key == null) { return true; }
      if(!regions.contains("Regions." + key + ".Poss1")) { return true; }
      if(!regions.contains("Regions." + key + ".Poss2")) { return true; }
      return false;
   }
   
   /**
    * Get random Location on Region
    * @param key - Key of Region
    * @return Location
    */
   
   private Location getRandomLocation(String key) {
      Location loc;
      // Each try draws a new random point. The loop repeats until getSurface accepts one, for at most
      // 100 tries, and gives null when none was accepted.
      int tries = 0;
      do {
         loc = getSurface(getPreviewLocation(key));
      } while(loc == null && ++tries < 100); return loc;
   }
   
   /**
    * Method for get a locations random accord with the positions on region
    * @param key - Key of Region
    */
   
   private Location getPreviewLocation(String key) {
      Location loc1 = getLocations(key, 1);
      Location loc2 = getLocations(key, 2);
      Random r = new Random();
      // Picks a block between the two corners, inclusive. For example, x corners of 10 and 3 give
      // nextInt(8) + 3, which is 3 to 10.
      int locx = r.nextInt(Math.abs(loc1.getBlockX() - loc2.getBlockX()) + 1) + Math.min(loc1.getBlockX(), loc2.getBlockX());
      int locy = r.nextInt(Math.abs(loc1.getBlockY() - loc2.getBlockY()) + 1) + Math.min(loc1.getBlockY(), loc2.getBlockY());
      int locz = r.nextInt(Math.abs(loc1.getBlockZ() - loc2.getBlockZ()) + 1) + Math.min(loc1.getBlockZ(), loc2.getBlockZ());
      // Adding 0.5 to x and z centres the player on the block.
      return new Location(loc1.getWorld(), locx + 0.5, locy, locz + 0.5);
   }
   
   /**
    * Method for get the Positions of a region
    * @param key - Key of Region
    * @param OneOrTwo - Positions
    */
   
   private Location getLocations(String key, int OneOrTwo) {
      // The pipe is escaped because split takes a regex.
      String[] loc = regions.getString("Regions." + key + ".Poss" + OneOrTwo).split("\\|");
      return new Location(Bukkit.getWorld(loc[0]), Double.parseDouble(loc[1]),
      Double.parseDouble(loc[2]), Double.parseDouble(loc[3]));
   }
   
   /**
    * Method for verify if the location can teleport player
    * @param loc - Location
    */
   
   private Location getSurface(Location loc) {
      // loc itself is moved and returned. From a solid start it
      // climbs until it finds a passable block. From an air or vine start it descends through
      // passable blocks and liquids, then steps up one. For example, starting in air at y 70 with
      // ground at 64 returns y 65. Any liquid or fire met along the way, or the void below y 0,
      // rejects the point with null.
      if(!(loc.getBlock().getType() == Material.AIR) && !(loc.getBlock().getType() == Material.VINE)) {
         if(hasPain(loc)) { return null; }
         while(continueUp(loc)) {
            loc.add(new Vector(0, 1, 0));
            if(hasPain(loc)) { return null; }
         } return loc;
      } else {
         if(hasPain(loc)) { return null; }
         while(continueDown(loc)) {
            loc.subtract(new Vector(0, 1, 0));
            if(hasPain(loc) || loc.getBlockY() < 0) { return null; }
         } return loc.add(new Vector(0, 1, 0));
      }
   }
   
   /**
    * Method for verify if the location can possible damage player
    * @param loc - Location
    */
   
   private boolean hasPain(Location loc) {
      // These blocks count as harmful. Landing on or passing through any of them rejects the
      // point.
      List<Material> list = Arrays.asList(Material.LAVA, Material.STATIONARY_LAVA, Material.WATER, Material.STATIONARY_WATER, Material.FIRE);
      return (list.contains(loc.getBlock().getType()));
   }
   
   /**
    * Method for verify until reach the surface
    * @param loc - Location
    */
   
   private boolean continueUp(Location loc) {
      List<Material> list = Arrays.asList(Material.AIR, Material.DOUBLE_PLANT, Material.WHEAT, Material.FIRE, Material.SAPLING,
      Material.DEAD_BUSH, Material.LONG_GRASS, Material.BROWN_MUSHROOM, Material.RED_MUSHROOM, Material.CARROT, Material.POTATO,
      Material.MELON_STEM, Material.PUMPKIN_STEM, Material.NETHER_WART_BLOCK, Material.SUGAR_CANE_BLOCK, Material.REDSTONE_WIRE,
      Material.RED_ROSE, Material.YELLOW_FLOWER);
      // The climb stops at the first block in this list, which becomes the teleport spot.
      return !list.contains(loc.getBlock().getType());
   }
   
   /**
    * Method for verify until reach the surface
    * @param loc - Location
    */
   
   private boolean continueDown(Location loc) {
      List<Material> list = Arrays.asList(Material.AIR, Material.DOUBLE_PLANT, Material.WHEAT, Material.FIRE, Material.SAPLING,
      Material.DEAD_BUSH, Material.LONG_GRASS, Material.BROWN_MUSHROOM, Material.RED_MUSHROOM, Material.CARROT, Material.POTATO,
      Material.VINE, Material.MELON_STEM, Material.PUMPKIN_STEM, Material.WATER, Material.NETHER_WART_BLOCK, Material.SUGAR_CANE_BLOCK, 
      Material.REDSTONE_WIRE, Material.RED_ROSE, Material.YELLOW_FLOWER, Material.LAVA, Material.STATIONARY_LAVA, Material.STATIONARY_WATER);
      // Unlike the climb list, this one includes vines and liquids, so the descent steps into
      // them. hasPain then rejects the point if they are liquids.
      return list.contains(loc.getBlock().getType());
   }

   /**
    * Method for save what player has in inventory
    * @param target - Player
    * @param nameregion - Region
    */
   
   private void addConstructor(Player target, String nameregion) {
      region.put(target.getUniqueId(), nameregion);
      // The contents and armor arrays are taken before the inventory is cleared, and they are what
      // removeConstructor later restores.
      items.put(target.getUniqueId(), target.getInventory().getContents()); 
      armor.put(target.getUniqueId(), target.getInventory().getArmorContents());
      target.getInventory().clear(); target.getInventory().setArmorContents(null);
      addTools(target, nameregion);
   }
   
   /**
    * Method for restore the player inventory
    * @param target - PLayer
    */
   
   private void removeConstructor(Player target) {
      region.remove(target.getUniqueId());
      // The tools are cleared first. The restore then overwrites every slot, so anything picked up
      // during building is replaced.
      removeTools(target); target.getInventory().setContents(items.get(target.getUniqueId()));
      target.getInventory().setArmorContents(armor.get(target.getUniqueId()));
      items.remove(target.getUniqueId()); armor.remove(target.getUniqueId());
   }
   
   /**
    * Method for register WandOfRTP and Save Items in inventory
    * @param target - Player
    * @param region - Region
    */
   
   private void addTools(Player target, String region) {
      // Slots 1 and 8 are the second and last hotbar slots. removeTools clears the same two slots.
      target.getInventory().setItem(1, getWand(region)); target.getInventory().setItem(8, getSave(region));
   }
   
   /**
    * Method for remove Tools in Player
    * @param target - Player
    */
   
   private void removeTools(Player target) {
      target.getInventory().setItem(1, new ItemStack(Material.AIR));
      target.getInventory().setItem(8, new ItemStack(Material.AIR));
   }
   
   /**
    * Reload the config and regions files
    */
   
   private void reloadConfigs() {
      // If loading fails, the exception is printed and config and regions keep their previous
      // values.
      try {
         config = new DataFiles().ManageConfig();
         regions = new DataFiles().ManageRegions();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }
   
   public void reloadGeneral() {
      reloadConfigs();
      main.reloadMessage();
   }
   
   public static RRManager getRRManager() {
      return RTPM;
   }
}
