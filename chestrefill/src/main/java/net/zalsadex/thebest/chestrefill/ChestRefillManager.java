/*
 * Keeps the chests registered in chests.yml stocked with random loot from chest packs. It also
 * looks up, clears and deletes those entries and builds a configured special item. Each entry sits
 * under Chests.<number> with a Location string "world|x|y|z" and a ChestPack name. A refill
 * resolves the pack, draws one group with getGroup and an item count with getRange, then builds
 * each item through getStringItem, returnItem and the meta helpers. The three FileConfiguration
 * fields are shared state that most public methods reload through DataFiles, while getChestPack
 * and getLocation read chests as last assigned, so something must load it first.
 */
package net.zalsadex.thebest.chestrefill;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.zalsadex.thebest.chestrefill.datafiles.DataFiles;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ChestRefillManager {

	/**
	 * Loaded copies of the chest registry, the main config and the chest packs; public methods
	 * reassign the ones they need, and the private helpers read them as they were last assigned.
	 */
	FileConfiguration chests;
	FileConfiguration config;
	FileConfiguration chestpacks;
	
	/**
	 * Plugin instance used to resolve message keys, to reload messages and to give the folder that
	 * chests.yml is saved into.
	 */
	ChestRefill main = ChestRefill.getChestRefill();

	//  ##########################################################   //
	//			  ----> MANEGER DO CHESTPVCK <----      			//
	//  ########################################################   //
	
	// ------> Regenera o bau nesta localização <----- //
		public void regenChest(Location loc, Player sender){
			// Only config and chestpacks are reloaded here; getChestPack reads the chests field,
			// so it must already hold the registry from an earlier call to a method that loads it.
			config = new DataFiles().ManagerConfig();
			chestpacks = new DataFiles().ManagerChestPacks();
			
			String pack = getChestPack(loc);
			
			if(pack == null){
				sender.sendMessage(main.resumeMessage("Commands.ThisChestNoChestPack"));
				return;
			}
			
			// One group is drawn per refill, so every item of this pass comes from it; with groups
			// at 70 and 30 percent, a roll of 85 fills the whole chest from the second.
			String group = getGroup(pack);
			int range = getRange(pack);
			
			// The block must hold a chest, or the cast throws ClassCastException.
			Chest chest = (Chest) loc.getBlock().getState();
			
			// With ClearInventoryToRegen off, new items go on top of the current contents, and
			// whatever addItem cannot place is left out because its return value is ignored.
			if(config.getBoolean("ClearInventoryToRegen"))
				chest.getBlockInventory().clear();
			
			// Runs range times, with range drawn once from the pack; a Range of 2-5 that yields 4
			// places four items.
			for (int i = 1; i <= range; i++){
				
				// A slot is drawn on every pass even when RandomSlotToRegen is off. It is drawn in
				// this block's half only, the half that is cleared, and drawn again while it is
				// taken and the chest still has an empty slot, so no item overwrites another.
				int slot = randomSlot(chest.getBlockInventory());
				
				// setItem puts the item at the drawn slot, while addItem fills the first free or
				// stackable slot.
				if(config.getBoolean("RandomSlotToRegen"))
				    chest.getBlockInventory().setItem(slot, returnItem(pack, group));
				else
					chest.getBlockInventory().addItem(returnItem(pack, group));
			}
		}
		
		// ------> Regenera o bau pela chave <----- //
			public void regenChest(Integer key){
				// Pack and location come from the chests field by registry key; this method does
				// not reload it.
				config = new DataFiles().ManagerConfig();
				chestpacks = new DataFiles().ManagerChestPacks();
				
				String chestpack = getChestPack(key);
				String group = getGroup(chestpack);
				String[] loc = getLocation(key).split("\\|");
				int range = getRange(chestpack);
				
				// Coordinates are parsed as doubles here, so both "10" and "10.0" are accepted.
				Chest chest = (Chest) new Location
				(
					Bukkit.getWorld(loc[0]),
					Double.parseDouble(loc[1]),
					Double.parseDouble(loc[2]),
					Double.parseDouble(loc[3])
				).getBlock().getState();
				
				if(config.getBoolean("ClearInventoryToRegen"))
					chest.getBlockInventory().clear();
				
				for (int i = 1; i <= range; i++){
					
					int slot = randomSlot(chest.getBlockInventory());
					
					if(config.getBoolean("RandomSlotToRegen"))
					    chest.getBlockInventory().setItem(slot, returnItem(chestpack, group));
					else
						chest.getBlockInventory().addItem(returnItem(chestpack, group));
				}
			}
		
		/**
		 * Regenera todos os baus de um determinado mundo. 
		 * @param world
		 */
		@SuppressWarnings("deprecation")
		public void regenAll(World world, Player sender){
			// Both files are reloaded so that the private regenChest, which reads chestpacks
			// without loading it, sees the current packs.
			chests = new DataFiles().ManagerChests();
			chestpacks = new DataFiles().ManagerChestPacks();
			
			// Keyed by Location, so two entries with the same world and coordinates collapse into
			// one and that chest is refilled once.
			HashMap<Location, String> info = new HashMap<Location, String>();
			
			if(!(chests.contains("Chests")) || chests.getConfigurationSection("Chests").getKeys(false).isEmpty())
				return;
			
			for (String key : chests.getConfigurationSection("Chests").getKeys(false)) {
				
				String [] current = chests.getString("Chests." + key + ".Location").split("\\|");
				
				// Only entries whose stored world name equals this world's name are kept, and
				// their coordinates must be integers.
				if(world.getName().equals(current[0])){
					
					Location loc = new Location
					(
						world,
						Integer.parseInt(current[1]),
						Integer.parseInt(current[2]),
						Integer.parseInt(current[3])
					);
					
					info.put(loc, chests.getString("Chests." + key + ".ChestPack"));
				}
			}
			
			if(info.isEmpty()){
				sender.sendMessage(main.resumeMessage("Commands.RegenAll.WorldNull"));
				return;
			}
			
			for (Location loc : info.keySet()) 
				regenChest(loc, info.get(loc));
			
			sender.sendMessage(main.resumeMessage("Commands.RegenAll.Sucess"));
		}
		
		/**
		 * Esse metodo nunca informilha o processo ou dados.
		 * @param world
		 * @return
		 */
		@SuppressWarnings("deprecation")
		public int regenAll(World world){
			// Same collection as the Player overload but with no messages; it returns the number
			// of distinct locations refilled, and 0 when the world has none.
			chests = new DataFiles().ManagerChests();
			chestpacks = new DataFiles().ManagerChestPacks();
			
			HashMap<Location, String> info = new HashMap<Location, String>();
			
			if(!(chests.contains("Chests")) || chests.getConfigurationSection("Chests").getKeys(false).isEmpty())
				return 0;
			
			for (String key : chests.getConfigurationSection("Chests").getKeys(false)) {
				
				String [] current = chests.getString("Chests." + key + ".Location").split("\\|");
				
				if(world.getName().equals(current[0])){
					
					Location loc = new Location
					(
						world,
						Integer.parseInt(current[1]),
						Integer.parseInt(current[2]),
						Integer.parseInt(current[3])
					);
					
					info.put(loc, chests.getString("Chests." + key + ".ChestPack"));
				}
			}
			
			if(info.isEmpty()){
				return 0;
			}
			
			for (Location loc : info.keySet()) 
				regenChest(loc, info.get(loc));
			
			return info.size();
		}
		
		// ------> Limpa os baus , se tiver itens ele limpa. <----- //
		public void clean(Location loc, Player sender){	
			Chest chest = (Chest) loc.getBlock().getState();
			int num = 0;
			
			// The first item found clears the whole inventory; num only records whether anything
			// was there.
			for(ItemStack item : chest.getBlockInventory().getContents()){
				if(item != null){
					chest.getBlockInventory().clear();
					num++;
				}
			}
			
			if(num > 0){
				sender.sendMessage(main.resumeMessage("Commands.Clean.Sucess"));
				return;
			}
			
			sender.sendMessage(main.resumeMessage("Commands.Clean.AlreadyClean"));
		}		
		
		/**
		 * Limpa todos os baus. <b><FONT color=red>FUNÇÃO IMPACTANTE.</FONT></b>
		 * @param world
		 * @return
		 */
		public int cleanAll(World world){
			chests = new DataFiles().ManagerChests();
			
			final ArrayList<Location> info = new ArrayList<>();
			
			for (String key : chests.getConfigurationSection("Chests").getKeys(false)) {
				
				String [] current = chests.getString("Chests." + key + ".Location").split("\\|");
				
				if(world.getName().equals(current[0])){
					
					Location loc = new Location
					(
						world,
						Integer.parseInt(current[1]),
						Integer.parseInt(current[2]),
						Integer.parseInt(current[3])
					);
					
					info.add(loc);
				}
			}
			
			int num = 0;
				
			for (Location loc : info){
				Chest chest = (Chest) loc.getBlock().getState();
					
				for(ItemStack item : chest.getBlockInventory().getContents()){
					if(item != null){
						chest.getBlockInventory().clear();
						num++;
					}
				}
			}
			
			// Returns the number of registered chests in the world, not of chests that held items,
			// as long as at least one held an item; five chests with two holding loot return 5,
			// and five empty ones return 0.
			return  (num != 0) ? info.size() : 0;
			
		}
	
		
		// Deleta os baus ; Se for true informa que o bau nao esta salvo.
		
		/**
		 * Deleta o bau da localizacao informada.
		 * @param loc
		 * @param sender informa o que foi deletado
		 */
		public void delete(Location loc, Player sender, boolean nosave) {
			try {
				chests = new DataFiles().ManagerChests();
				
				// Without a "Chests" section no chest matches, and the "not saved" reply below still
				// goes out.
				if(chests.getConfigurationSection("Chests") == null)
					chests.createSection("Chests");
				
				for (String key : chests.getConfigurationSection("Chests").getKeys(false)) {
					
					String [] current = chests.getString("Chests." + key + ".Location").split("\\|");
							
					// Matches on world name and block coordinates, so any point inside the block
					// finds the entry.
					if(loc.getWorld().getName().equals(current[0]))
						if(loc.getBlockX() == Integer.parseInt(current[1]))
							if(loc.getBlockY() == Integer.parseInt(current[2]))
								if(loc.getBlockZ() == Integer.parseInt(current[3])){
									
									// Setting the key to null removes the whole entry; the file is
									// saved at once and the method stops at the first match.
									chests.set("Chests." + key ,  null);
									chests.save(new File(main.getDataFolder(), "chests.yml"));
									sender.sendMessage(main.resumeMessage("Commands.Delete.SucessTarget"));
									return;
								}
					}
				// Reached only when no entry matched; nosave decides whether the sender hears
				// about it.
				if(nosave)
					sender.sendMessage(main.resumeMessage("Commands.ThisChestNotSave"));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
		/**
		 * Deleta os todos baus contidos numa pasta de um determinado mundo
		 * informando jogador que executou o comando.
		 * @param world
		 */
		public void deleteall(World world,  Player sender) {
			try {
				chests = new DataFiles().ManagerChests();
				int size = 0;
				
				if(chests.getConfigurationSection("Chests") == null){
					sender.sendMessage(main.resumeMessage(""));
					return;
				}
				
				// Each entry in the world is removed and chests.yml is saved after every removal;
				// size counts the removals for the reply.
				for (String key : chests.getConfigurationSection("Chests").getKeys(false)) {
					
					String w = chests.getString("Chests." + key + ".Location").split("\\|")[0];
							
					if( world.getName().equals(w)){
						chests.set("Chests." + key ,  null);
						size++;
						chests.save(new File(main.getDataFolder(), "chests.yml"));
					}
				}
				
				if(size > 0){
					// %world% and %size% are filled in after the message is resolved, so three
					// removed entries show 3.
					sender.sendMessage(main.resumeMessage("Commands.Delete.AllDeleted").replace("%world%", world.getName()).replace("%size%", Integer.toString(size)));
					return;
				}else
					sender.sendMessage(main.resumeMessage("Commands.RegenAll.WorldNull"));
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * Deleta os todos baus contidos numa pasta de um determinado mundo
		 * informando console que executou o comando.
		 * @param world
		 */
		public void deleteall(World world, CommandSender console) {
			// Same steps as the Player overload but replying to any CommandSender; a Player
			// argument selects the Player overload as the more specific one.
			try {
				chests = new DataFiles().ManagerChests();
				int size = 0;
				
				if(chests.getConfigurationSection("Chests") == null){
					console.sendMessage(main.resumeMessage(""));
					return;
				}
				
				for (String key : chests.getConfigurationSection("Chests").getKeys(false)) {
					
					String w = chests.getString("Chests." + key + ".Location").split("\\|")[0];
							
					if( world.getName().equals(w)){
						chests.set("Chests." + key ,  null);
						size++;
						chests.save(new File(main.getDataFolder(), "chests.yml"));
					}
				}
				
				if(size > 0){
					console.sendMessage(main.resumeMessage("Commands.Delete.AllDeleted").replace("%world%", world.getName()).replace("%size%", Integer.toString(size)));
					return;
				}else
					console.sendMessage(main.resumeMessage("Commands.RegenAll.WorldNull"));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	
	// Retorna a chave do bau nesta localização.
	public int getKeyChest(Location loc) {
		
		chests = new DataFiles().ManagerChests();
		
		// Returns the integer entry key whose stored location matches the block, or -1 when there
		// is no Chests section or no match.
		if(chests.getConfigurationSection("Chests") == null)
			return -1;
			
		for (String key : chests.getConfigurationSection("Chests").getKeys(false)) {
						
			// Keys must be integers; any other key makes parseInt throw.
			int keyt = Integer.parseInt(key);
			String[] location = chests.getString("Chests." + key + ".Location").split("\\|");
			
			// Compared by name, so an entry whose world is not loaded is skipped, not an error.
			int x = Integer.parseInt(location[1]);
			int y = Integer.parseInt(location[2]);
			int z = Integer.parseInt(location[3]);
					
			// x, y and z are parsed for every entry before the world check, so each stored
			// location needs four fields with integer coordinates, even in other worlds.
			if(loc.getWorld().getName().equals(location[0]))
				if(loc.getBlockX() == x)
					if(loc.getBlockY() == y)
						if(loc.getBlockZ() == z)
							return keyt;
		}
		return -1;
	}

	// ------> Verifica se o bau existe <----- //
	public int hasChest(Location loc) {
		
		try {
			chests = new DataFiles().ManagerChests();
			// Returns -1 when the block is already registered, otherwise the next free key, one
			// above the highest key seen; keys 0, 1 and 4 give 5, no entries give 0, and any
			// exception also gives -1.
			int num = -1;
			
			if(chests.getConfigurationSection("Chests") == null)
				chests.createSection("Chests");
			
			// Saved before the scan, so a freshly created empty Chests section is written out even
			// when nothing else changes.
			chests.save(new File(main.getDataFolder(), "chests.yml"));
			
			for (String key : chests.getConfigurationSection("Chests").getKeys(false)) {
				
				int keyt = Integer.parseInt(key);
				
				if(keyt > num)
					num = keyt;
				
				String[] location = chests.getString("Chests." + key + ".Location").split("\\|");
				
				// Compared by name, so an entry whose world is not loaded is skipped, not an error.
				int x = Integer.parseInt(location[1]);
				int y = Integer.parseInt(location[2]);
				int z = Integer.parseInt(location[3]);
						
				if(loc.getWorld().getName().equals(location[0]))
					if(loc.getBlockX() == x)
						if(loc.getBlockY() == y)
							if(loc.getBlockZ() == z)
								return -1;
			}
			return num + 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public boolean hasChestHere(Location loc) {
		
		chests = new DataFiles().ManagerChests();
		
		// An absent or empty Chests section gives false before any location is parsed.
		if(!(chests.contains("Chests")) || chests.getConfigurationSection("Chests").getKeys(false).isEmpty())
			return false;
		
		for (String key : chests.getConfigurationSection("Chests").getKeys(false)) {
				
			String[] location = chests.getString("Chests." + key + ".Location").split("\\|");
			
			if(loc.getWorld().getName().equals(location[0]))
					if(loc.getBlockX() == Integer.parseInt(location[1]))
						if(loc.getBlockY() == Integer.parseInt(location[2]))
							if(loc.getBlockZ() == Integer.parseInt(location[3]))
								return true;
		}
		return false;
	}
	
	// ------> Verifica se existe bau no mundo <----- //
			public boolean hasChest(World world) {
				
				chests = new DataFiles().ManagerChests();
				
				if(!(chests.contains("Chests")) || chests.getConfigurationSection("Chests").getKeys(false).isEmpty())
					return false;
				
				for (String key : chests.getConfigurationSection("Chests").getKeys(false)) {
						
					String[] loc = chests.getString("Chests." + key + ".Location").split("\\|");
					
					// Only the world field is compared, and the first entry in that world ends the
					// scan.
					if(world.getName().equals(loc[0]))
						return true;
				}
				return false;
			}
	
	public String getChestPacks(){
		chestpacks = new DataFiles().ManagerChestPacks();
		
		String packs = null;
		int num = 0;
		
		if(chestpacks.getConfigurationSection("ChestPacks").getKeys(false) == null)
			return null;
		
		ConfigurationSection section = chestpacks.getConfigurationSection("ChestPacks");
		Set<String> cpsKeys = section.getKeys(false);
		
		// Joins the top-level pack names with ", ", so A, B and C give "A, B, C"; one pack gives
		// its bare name and no packs leave the result null.
		for(String key : cpsKeys){
			
			if(cpsKeys.size() == 1){
				packs = key;
				break;
			}
			
			if(num == 0)
				packs = key;
			else
				packs += ", " + key;
			num++;
		}
		return packs;
	}
	
	public boolean hasChestPack(String pack) {
		chestpacks = new DataFiles().ManagerChestPacks();
		if(chestpacks.getConfigurationSection("ChestPacks") == null)
			return false;
		
		ConfigurationSection cps = chestpacks.getConfigurationSection("ChestPacks");
		Set<String> cpsKeys = cps.getKeys(false);

		// An exact, case-sensitive match against the top-level pack names.
		return cpsKeys.contains(pack);
	}
	
	public void reloadConfigs(){
		try {
			// Reloads messages and all three files in one try, so an exception prints and skips
			// the loads after it.
			main.reloadMessage();
			config = new DataFiles().ManagerConfig();
			chestpacks = new DataFiles().ManagerChestPacks();
			chests = new DataFiles().ManagerChests();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public ItemStack getChefOfWar(int amount) {
		config = new DataFiles().ManagerConfig();
		
		// Clamps the stack size to 1 through 64, so 0 or less gives 1 and 100 gives 64.
		if (amount > 64)
			amount = 64;
		else if(amount <= 0)
			amount = 1;
		
		// IdItem is "id:damage" with a numeric material id; a value without ':' fails on index 1.
		int id = Integer.parseInt(config.getString("ChefOfWar.IdItem").split(":")[0]);
		short damage = Short.parseShort(config.getString("ChefOfWar.IdItem").split(":")[1]);

		List<String> lore = new ArrayList<String>();
		
		// '&' becomes '§', the Minecraft formatting prefix, in each lore line and in the display
		// name.
		for(String lr : config.getStringList("ChefOfWar.Lore"))
			lore.add(lr.replace('&', '§'));

		ItemStack item = new ItemStack(Material.getMaterial(id), amount, damage);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(config.getString("ChefOfWar.Display").replace('&', '§'));
		meta.setLore(lore);
		item.setItemMeta(meta);

		return item;
	}
	
	public boolean isChefOfWar(ItemStack suspect) {

		// Compares against a fresh single item, so stack size and damage play no part; type,
		// display name and lore must all match.
		ItemStack original = getChefOfWar(1);
		
		if (original.getType() == suspect.getType())
			if (original.getItemMeta().getDisplayName().equals(	suspect.getItemMeta().getDisplayName()))
				if (original.getItemMeta().getLore().equals(suspect.getItemMeta().getLore()))
					return true;

		return false;
	}
	
	public void decrementChefOfWar(Player target){
		// Takes one unit from the first matching stack and then stops, so one call consumes at
		// most one item.
		for(ItemStack item : target.getInventory()){
			if(item != null){
				if(isChefOfWar(item)){
					if(item.getAmount() > 1)
						item.setAmount(item.getAmount() - 1);
					else
						target.getInventory().remove(item);
					break;
				}
			}
		}
	}
	
	
	
	
	
	/*
	 * METODOS PRIVADOS
	 */
	
	// -------> Regenera Baus <-------- //
		private void regenChest(Location loc, String chestpack) {
			// Reloads only config; chestpacks is read as the calling regenAll left it, and the
			// pack is passed in, not looked up.
			config = new DataFiles().ManagerConfig();
			
			int range = getRange(chestpack);
			
			Chest chest = (Chest) loc.getBlock().getState();
			String group = getGroup(chestpack);
			
			if(config.getBoolean("ClearInventoryToRegen"))
				chest.getBlockInventory().clear();
			
			for (int i = 1; i <= range; i++) {
				int slot = randomSlot(chest.getBlockInventory());
				
				if(config.getBoolean("RandomSlotToRegen"))
				    chest.getBlockInventory().setItem(slot, returnItem(chestpack, group));
				else
					chest.getBlockInventory().addItem(returnItem(chestpack, group));
			}
		}
	
		private String getChestPack(Location loc) {
			
			// Reads chests without reloading it and returns the matching entry's pack or null,
			// which the public regenChest reports to the sender.
			for (String key : chests.getConfigurationSection("Chests").getKeys(false)) {
				
				String[] location = chests.getString("Chests." + key + ".Location").split("\\|");
				
					if(loc.getWorld().getName().equals(location[0]))
						if(loc.getBlockX() == Integer.parseInt(location[1]))
							if(loc.getBlockY() == Integer.parseInt(location[2]))
								if(loc.getBlockZ() == Integer.parseInt(location[3]))
									return chests.getString("Chests." + key + ".ChestPack");
			}
			return null;
		}
		
		/**
		 * A missing key gives null from getString, both here and in getLocation.
		 */
		private String getChestPack(Integer key) {
			return chests.getString("Chests." + Integer.toString(key) + ".ChestPack");		
		}
		
		// Retorna valor da localização do bau.
		private String getLocation(Integer key){
			return chests.getString("Chests." + Integer.toString(key) + ".Location");	
		}
	
		// A random slot of the inventory, drawn again while it is taken and an empty slot is left.
		private int randomSlot(Inventory inventory) {
			int slot = new Random().nextInt(inventory.getSize());
			// When the inventory is full, the first draw is kept even if taken, so a following
			// setItem replaces that item.
			while(inventory.getItem(slot) != null && inventory.firstEmpty() != -1)
				slot = new Random().nextInt(inventory.getSize());
			return slot;
		}
		
		// -------> Retorna Range dos Baus <-------- //
		private int getRange(String chestpack) {
			
			// Range is "min-max" with '-' as the separator, so neither bound can be negative, and
			// a lone number fails on values[1].
			String[] values = chestpacks.getString("ChestPacks." + chestpack + ".Range").split("-");
			
			if(Integer.parseInt(values[0]) == Integer.parseInt(values[1]))
				return Integer.parseInt(values[0]);
			
			// Picks a count from the pack's "Range" written as "min-max". Both bounds can come out,
			// so "2-5" gives 2, 3, 4 or 5. Equal bounds give exactly that number, and min above max
			// makes nextInt throw IllegalArgumentException.
			return new Random().nextInt(Integer.parseInt(values[1])
					- Integer.parseInt(values[0]) + 1)
					+ Integer.parseInt(values[0]);
		}
		
		// -------> Retorna Valor das Quantidades dos Itens <-------- //
		private int getAmmount(String minmax) {
			
			// A value without ':' fails on index 1.
			if(Integer.parseInt(minmax.split(":")[0]) == Integer.parseInt(minmax.split(":")[1]))
				return Integer.parseInt(minmax.split(":")[0]);
			
			// Same rule as the chest range, but the bounds are split on ':' instead of '-'. So
			// "1:4" yields 1 to 4 and "3:3" yields 3.
			return new Random().nextInt(Integer.parseInt(minmax.split(":")[1])
					- Integer.parseInt(minmax.split(":")[0]) + 1)
					+ Integer.parseInt(minmax.split(":")[0]);
		}
		
		// -------> Retorna um determinado Item <-------- //
		@SuppressWarnings("deprecation")
		private ItemStack returnItem(String chestpack, String group) {
			
			// The drawn line is split on '|', and its first field decides which field layout the
			// branches below read.
			String[] item = getStringItem(chestpack, group).split("\\|");
					
			// Potion lines hold material name, amount as min:max, effect, duration, display name,
			// lore and chance; the name is upper-cased, so any case is accepted.
			if(item[0].equalsIgnoreCase("POTION") ||
		       item[0].equalsIgnoreCase("SPLASH_POTION") ||
			   item[0].equalsIgnoreCase("LINGERING_POTION")){
		      
				//Material material, int quantidade
				ItemStack potion = new ItemStack(Material.getMaterial(item[0].toUpperCase()), getAmmount(item[1]));
				// String effect, String duration, String name, String lore
				potion.setItemMeta(setPotionMeta(potion, item[2], item[3], item[4], item[5]));
				return potion;
			}
					
				//Ferramentas
				if(Integer.parseInt(item[0]) > 255){
					
				// Ids above 255, the item range in legacy numbering, read as tools: 0 id, 1
				// damage, 3 amount, 4 name, 5 lore, 6 enchants, 7 chance.
				ItemStack tool = new ItemStack(Material.getMaterial(Integer.parseInt(item[0])), getAmmount(item[3]), Short.parseShort(item[1]));
				//String name, String lore, String enchants
				tool.setItemMeta(setToolMeta(tool,item[4],item[5],item[6]));
				return tool;
				
				// Blocos
				}else{
				// Ids up to 255 use the block layout: 0 id, 1 damage, 2 amount, 3 name, 4 lore, 5
				// chance; a non-numeric first field that is no potion name throws at the id check.
				ItemStack block = new ItemStack(Material.getMaterial(Integer.parseInt(item[0])), getAmmount(item[2]), Short.parseShort(item[1]));
				// String name, String lore
				block.setItemMeta(setBlockMeta(block,item[3],item[4]));
				return block;
			}
		}
	
		// Gera o meta de uma poção.
		@SuppressWarnings("deprecation")
		private ItemMeta setPotionMeta(ItemStack item, String effect, String duration, String name, String lore) {
			
			int time = 0;
	        // Duration is in seconds and becomes ticks at 20 per second, so 30 gives 600; "null"
	        // or "0" leave it at 0.
	        if (!duration.equalsIgnoreCase("null") && !duration.equals("0"))
	        	time = Integer.parseInt(duration) * 20;
			
			PotionMeta meta = (PotionMeta) item.getItemMeta();
			
			// Effect is "TYPE:level" and the amplifier is the level minus one, so "SPEED:2" gives
			// amplifier 1; false keeps any custom effect of that type already present.
			meta.addCustomEffect(new PotionEffect(PotionEffectType
					.getByName(effect.split(":")[0]),
					time, (Integer.parseInt(effect
							.split(":")[1]) - 1)), false);
			
			// Name and lore are skipped when they contain "null" anywhere, not only when they
			// equal it.
			if(!name.contains("null"))
			meta.setDisplayName(name.replace('&', '§'));
			
			// Lore lines are separated by ':', so "&aFirst:&7Second" becomes two lines.
			if(!lore.contains("null"))
			meta.setLore(Arrays.asList(lore.replace('&', '§').split(":")));
			
			return meta;
		}
		
	
		// Gera o meta de um bloco.
		private ItemMeta setBlockMeta(ItemStack item, String name, String lore) {
			ItemMeta meta = item.getItemMeta();
			if(!name.contains("null"))
				meta.setDisplayName(name.replace('&', '§'));
			if(!lore.contains("null"))
				meta.setLore(Arrays.asList(lore.replace('&', '§').split(":")));
			return meta;
		}
	
	
		// Gera o meta de uma Ferramenta.
		private ItemMeta setToolMeta(ItemStack item, String name, String lore, String enchants) {
			ItemMeta meta = item.getItemMeta();
			
			if(!name.contains("null"))
				meta.setDisplayName(name.replace('&', '§'));
			if(!lore.contains("null"))
				meta.setLore(Arrays.asList(lore.replace('&', '§').split(":")));
			// Unlike name and lore, enchants are skipped only when the field equals "null" in any
			// case; entries are "NAME:level" joined by '-', and true lets a level pass the normal
			// maximum.
			if(!enchants.equalsIgnoreCase("null"))
				for(String key : enchants.split("-"))
					meta.addEnchant(Enchantment.getByName(key.split(":")[0]), Integer.parseInt(key.split(":")[1]),true);
			return meta;
		}

		
		// Sorteia um grupo de itens.
		private String getGroup(String chestpack) {
			// Rolls 1 to 100 and adds up the percent from each "name|percent" key, with Range
			// adding nothing, so Range itself is never returned; common|70 and rare|30 send 1-70
			// to common and 71-100 to rare, and totals under 100 can yield null.
			int probalitygroup = new Random().nextInt(100) + 1;
			int result = 0;
			for (String key : chestpacks.getConfigurationSection("ChestPacks." + chestpack).getKeys(false)) {
				result += key.equalsIgnoreCase("Range") ? 0 : Integer.parseInt(key.split("\\|")[1]);
				if (probalitygroup <= result)
					return key;
			}
			return null;
		}
	
		
		// Sorteia um item do grupo pela porcentagem de cada linha.
		private String getStringItem(String chestpack, String group) {
			
			// The same running draw over the group's item lines, reading the chance from index 6
			// for potions, 5 for blocks and 7 for tools, with '%' removed; with lines at 50%, 30%
			// and 20%, a roll of 81 picks the third.
			int probalityitem = new Random().nextInt(100) + 1;
			int resultI = 0;
			
			for (String key : chestpacks.getStringList("ChestPacks." + chestpack + "."	+ group)) { 
				
			if(key.split("\\|")[0].equalsIgnoreCase("POTION") ||
				key.split("\\|")[0].equalsIgnoreCase("SPLASH_POTION") ||
				key.split("\\|")[0].equalsIgnoreCase("LINGERING_POTION")){
						
				resultI += 	Integer.parseInt(key.split("\\|")[6].replace("%", ""));
				if (probalityitem <= resultI)
					return key;
				continue;
			}
				if(Integer.parseInt(key.split("\\|")[0]) <= 255){
					resultI += Integer.parseInt(key.split("\\|")[5].replace("%", ""));
					if(probalityitem <= resultI)
						return key;
					continue;
				}
				resultI += Integer.parseInt(key.split("\\|")[7].replace("%", ""));
				if(probalityitem <= resultI)
					return key;
			}
			return null;
		}
		
	}
