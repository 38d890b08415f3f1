/*
 * Tests that drive the plugin end to end through a StandInServer built in a temporary folder,
 * where each test types the same command lines a player or the console would. Every test starts
 * from start(), which loads the plugin, joins Steve and Alex, makes Steve an operator, places
 * chests at x 5 and x 7 of world and aims Steve at the first one. Results are read back from the
 * last chat line, from the YAML files under plugins/ChestRefill and from chest inventories.
 * Calling start again reuses the same folder, so files edited before it are what the new plugin
 * instance reads.
 */
package net.zalsadex.thebest.chestrefill;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInInventory;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** The plugin's commands and events, run as the stand-in server loads the plugin from target/classes. */
class ChestRefillTest {

	/**
	 * JUnit gives each test a fresh folder, so chests.yml and the edited configs never carry over
	 * between tests.
	 */
	@TempDir
	File dir;
	StandInServer server;
	StandInPlayer steve, alex;

	@BeforeEach
	void start() {
		start(true);
	}

	/**
	 * Builds a new server over the same folder, so saved files survive while the player objects
	 * and the console log start over.
	 */
	void start(boolean vault) {
		server = new StandInServer(dir, vault);
		server.load(new File("target/classes"));
		steve = server.join("Steve");
		alex = server.join("Alex");
		// Only Steve is an operator; Alex has no permissions unless a test grants them.
		run("op Steve", "setblock world 5 64 5 chest", "setblock world 7 64 5 chest", "look Steve 5 64 5");
	}

	void run(String... lines) {
		for (String line : lines)
			server.run(line);
	}

	/**
	 * Returns only the newest message, so a command that sends two lines, such as chestpacks, is
	 * checked by its last line.
	 */
	String as(StandInPlayer player, String args) {
		server.run("as " + player.getName() + " chestrefill " + args);
		return player.messages.get(player.messages.size() - 1);
	}

	String console(String args) {
		server.run("chestrefill " + args);
		return server.console.messages.get(server.console.messages.size() - 1);
	}

	File file(String name) {
		return new File(dir, "plugins/ChestRefill/" + name);
	}

	YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(file(name));
	}

	void edit(String name, String path, Object value) throws Exception {
		YamlConfiguration yml = yml(name);
		yml.set(path, value);
		yml.save(file(name));
	}

	/**
	 * Builds the expected text the same way resumeMessage does, so tests follow whatever
	 * messages.yml holds instead of fixed strings.
	 */
	String msg(String path) {
		YamlConfiguration messages = yml("messages.yml");
		return (messages.getString("Prefix") + messages.getString(path)).replace('&', '§');
	}

	/**
	 * The chest at x 1 sits at z 1 in world_nether; every other chest here is at z 5.
	 */
	StandInInventory chest(String world, int x) {
		return ((StandInWorld) server.getWorld(world)).getBlockAt(x, 64, x == 1 ? 1 : 5).getInventory();
	}

	/**
	 * getContents leaves empty slots as null, which are dropped so isEmpty means a chest with no
	 * items.
	 */
	List<ItemStack> items(StandInInventory inventory) {
		List<ItemStack> list = new java.util.ArrayList<>(Arrays.asList(inventory.getContents()));
		list.removeIf(item -> item == null);
		return list;
	}

	/** Saves the chests at x 5 and 7 of world with a pack. */
	void saveTwo(String pack) {
		as(steve, "make " + pack);
		run("look Steve 7 64 5");
		as(steve, "make " + pack);
		// Turns back to the chest at x 5 so later commands target it.
		run("look Steve 5 64 5");
	}

	@Test
	void enableWritesTheFilesAndHooksVault() {
		assertTrue(file("config.yml").exists() && file("messages.yml").exists() && file("chestpacks.yml").exists());
		assertTrue(server.logs.contains("[INFO] Hooked into Vault."));
		start(false);
		assertTrue(server.logs.contains("[WARNING] Vault not found: ChefOfWar cannot be sold."));
	}

	@Test
	void helpNeedsPermission() {
		as(steve, "help");
		assertTrue(steve.messages.contains("§e/chestrefill regen §7- refill the chest you look at"));
		assertEquals(msg("Commands.NoPermission"), as(alex, ""));
	}

	@Test
	void makeSavesTheChestWithItsPack() {
		assertEquals(msg("Commands.Make.Sucess"), as(steve, "make Basic"));
		assertEquals("world|5|64|5", yml("chests.yml").getString("Chests.0.Location"));
		assertEquals("Basic", yml("chests.yml").getString("Chests.0.ChestPack"));
		assertEquals(msg("Commands.Make.AlreadyExist"), as(steve, "make"));
		run("look Steve 7 64 5");
		// Nope is not a pack, so the chest is saved under key 1 with no ChestPack entry.
		as(steve, "make Nope");
		assertEquals("world|7|64|5", yml("chests.yml").getString("Chests.1.Location"));
		assertNull(yml("chests.yml").getString("Chests.1.ChestPack"));
		// Steve now looks at a block that is not a chest.
		run("look Steve 6 64 5");
		assertEquals(msg("Commands.BlockTargetInvalid"), as(steve, "make"));
	}

	@Test
	void anEntryOfAWorldThatIsNotLoadedIsSkipped() throws Exception {
		// Key 0 is taken by an entry in an unloaded world, so make must choose key 1, and regen
		// still succeeds past that entry.
		edit("chests.yml", "Chests.0.Location", "gone|5|64|5");
		assertEquals(msg("Commands.Make.Sucess"), as(steve, "make Basic"));
		assertEquals("world|5|64|5", yml("chests.yml").getString("Chests.1.Location"));
		assertEquals(msg("Commands.Regen.Sucess"), as(steve, "regen"));
	}

	@Test
	void chestpackSetsThePackOfASavedChest() {
		as(steve, "make");
		assertEquals(msg("Commands.ChestPack.Sucess"), as(steve, "chestpack Rare"));
		assertEquals("Rare", yml("chests.yml").getString("Chests.0.ChestPack"));
		assertEquals(msg("Commands.ChestPackNoExist").replace("%chestpack%", "Epic"), as(steve, "chestpack Epic"));
		run("look Steve 7 64 5");
		// The chest at x 7 was never saved, so hasChest does not return -1 and no pack is set.
		assertEquals(msg("Commands.ThisChestNotSave"), as(steve, "chestpack Rare"));
	}

	@Test
	void chestpacksListsThePacks() {
		// The bundled chestpacks.yml is expected to hold exactly the packs Basic and Rare.
		assertEquals("§7* §aBasic, Rare", as(steve, "chestpacks"));
	}

	@Test
	void regenFillsTheChestFromItsPack() {
		as(steve, "make Basic");
		assertEquals(msg("Commands.Regen.Sucess"), as(steve, "regen"));
		assertFalse(items(chest("world", 5)).isEmpty());
		run("look Steve 7 64 5");
		assertEquals(msg("Commands.ThisChestNotSave"), as(steve, "regen"));
	}

	@Test
	void everyDrawOfTheDefaultPacksGivesAnItemOfThePack() {
		Set<Material> basic = new HashSet<>(Arrays.asList(Material.COBBLESTONE, Material.LOG, Material.BREAD,
				Material.IRON_SWORD, Material.POTION, Material.SPLASH_POTION));
		Set<Material> rare = new HashSet<>(Arrays.asList(Material.DIAMOND, Material.GOLDEN_APPLE,
				Material.DIAMOND_SWORD, Material.BOW, Material.LINGERING_POTION, Material.POTION));
		saveTwo("Basic");
		run("look Steve 7 64 5");
		as(steve, "chestpack Rare");
		// Repeated 200 times so a random draw outside either pack would very likely show up.
		for (int i = 0; i < 200; i++) {
			assertEquals(msg("Commands.RegenWorld.Sucess").replace("%world%", "world").replace("%size%", "2"),
					console("regenworld world"));
			for (ItemStack item : items(chest("world", 5)))
				assertTrue(basic.contains(item.getType()), item.toString());
			for (ItemStack item : items(chest("world", 7)))
				assertTrue(rare.contains(item.getType()), item.toString());
		}
	}

	@Test
	void rangeAndAmountReachBothBounds() throws Exception {
		edit("config.yml", "RandomSlotToRegen", false);
		edit("chestpacks.yml", "ChestPacks.Test.Range", "1-2");
		// Sets the exact data under one pack, whose format the plugin reads; only the totals below
		// are checked here.
		edit("chestpacks.yml", "ChestPacks.Test.G|100", Arrays.asList("4|0|1:2|null|null|100%"));
		as(steve, "make Test");
		Set<Integer> totals = new HashSet<>();
		for (int i = 0; i < 200; i++) {
			as(steve, "regen");
			totals.add(chest("world", 5).getItem(0).getAmount());
		}
		// The set must be exactly 1 to 4, so over 200 refills both the smallest and the largest
		// total must occur.
		assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4)), totals);
	}

	@Test
	void theThreeItemLayouts() throws Exception {
		edit("config.yml", "RandomSlotToRegen", false);
		String[] lines = { "POTION|1:1|SPEED:2|30|&bFast|&7a:&7b|100%", "17|2|3:3|&6Log|null|100%",
				"276|5|0|1:1|null|&7x|DAMAGE_ALL:5-FIRE_ASPECT:2|100%" };
		// The expected strings show the mapping: level SPEED:2 becomes amplifier 1, 30 becomes 600
		// ticks, and '&' codes become '§' in name and lore.
		String[] made = { "POTION:0 x1 name=§bFast lore=[§7a, §7b] effect=SPEED amplifier 1 for 600 ticks",
				"LOG:2 x3 name=§6Log", "DIAMOND_SWORD:5 x1 lore=[§7x] enchant=DAMAGE_ALL:5 enchant=FIRE_ASPECT:2" };
		for (int i = 0; i < lines.length; i++) {
			// Setting the section to null removes the previous layout before the next one is
			// written.
			edit("chestpacks.yml", "ChestPacks.Test", null);
			edit("chestpacks.yml", "ChestPacks.Test.Range", "1-1");
			edit("chestpacks.yml", "ChestPacks.Test.G|100", Arrays.asList(lines[i]));
			as(steve, i == 0 ? "make Test" : "regen");
			as(steve, "regen");
			assertEquals(made[i], chest("world", 5).getItem(0).toString());
		}
	}

	@Test
	void regenallRefillsTheChestsOfThePlayersWorld() {
		saveTwo("Basic");
		run("setblock world_nether 1 64 1 chest", "tp Steve world_nether 1 65 1", "look Steve 1 64 1");
		as(steve, "make Basic");
		run("tp Steve world 0 64 0");
		assertEquals(msg("Commands.RegenAll.Sucess"), as(steve, "regenall"));
		assertFalse(items(chest("world", 5)).isEmpty() || items(chest("world", 7)).isEmpty());
		// regenall only touches the sender's world, so the nether chest stays empty.
		assertTrue(items(chest("world_nether", 1)).isEmpty());
		as(steve, "deleteall");
		// With no saved chests left in world, regenall reports WorldNull.
		assertEquals(msg("Commands.RegenAll.WorldNull"), as(steve, "regenall"));
	}

	@Test
	void regenworldRefillsANamedWorld() {
		saveTwo("Rare");
		assertEquals(msg("Commands.RegenWorld.Sucess").replace("%world%", "world").replace("%size%", "2"),
				console("regenworld world"));
		assertFalse(items(chest("world", 7)).isEmpty());
		assertEquals(msg("Commands.RegenWorld.WorldInvalid"), console("regenworld nowhere"));
	}

	@Test
	void cleanEmptiesTheChest() {
		as(steve, "make Basic");
		as(steve, "regen");
		assertEquals(msg("Commands.Clean.Sucess"), as(steve, "clean"));
		assertTrue(items(chest("world", 5)).isEmpty());
		// A second clean of an empty chest gives the already-clean message instead of success.
		assertEquals(msg("Commands.Clean.AlreadyClean"), as(steve, "clean"));
	}

	@Test
	void cleanallAndCleanworldEmptyEveryChestOfTheWorld() {
		saveTwo("Basic");
		as(steve, "regenall");
		assertEquals(msg("Commands.Clean.AllClean").replace("%size%", "2").replace("%world%", "world"),
				as(steve, "cleanall"));
		assertTrue(items(chest("world", 5)).isEmpty() && items(chest("world", 7)).isEmpty());
		as(steve, "regenall");
		console("cleanworld world");
		assertTrue(items(chest("world", 5)).isEmpty() && items(chest("world", 7)).isEmpty());
		// The chests are saved but already empty, so cleanAll returns 0 and the world variant of
		// the already-clean message is sent.
		assertEquals(msg("Commands.Clean.WorldAllChestAlreadyClean").replace("%world%", "world"),
				console("cleanworld world"));
	}

	@Test
	void deleteForgetsTheChest() {
		as(steve, "make Basic");
		assertEquals(msg("Commands.Delete.SucessTarget"), as(steve, "delete"));
		assertTrue(yml("chests.yml").getConfigurationSection("Chests").getKeys(false).isEmpty());
		assertEquals(msg("Commands.ThisChestNotSave"), as(steve, "delete"));
	}

	@Test
	void deleteallAndDeleteworldForgetEveryChestOfTheWorld() {
		saveTwo("Basic");
		assertEquals(msg("Commands.Delete.AllDeleted").replace("%world%", "world").replace("%size%", "2"),
				as(steve, "deleteall"));
		assertTrue(yml("chests.yml").getConfigurationSection("Chests").getKeys(false).isEmpty());
		saveTwo("Basic");
		console("deleteworld world");
		assertTrue(yml("chests.yml").getConfigurationSection("Chests").getKeys(false).isEmpty());
		// With no saved chests, hasChest is false and WorldNull is sent before deleteall runs.
		assertEquals(msg("Commands.RegenAll.WorldNull"), console("deleteworld world"));
	}

	@Test
	void reloadReadsTheFilesAgain() throws Exception {
		edit("messages.yml", "Commands.Reload", "&aRead again.");
		assertEquals(msg("Commands.Reload"), as(steve, "reload"));
		// Proves the reply used the edited text, not the one loaded at enable.
		assertTrue(msg("Commands.Reload").endsWith("Read again."));
	}

	@Test
	void chefofwarGivesTheClampedAmount() {
		// 100 is clamped to 64, which fills slot 0 with one full stack.
		as(steve, "chefofwar 100");
		ItemStack item = steve.getInventory().getItem(0);
		assertEquals(Material.NETHER_STAR, item.getType());
		assertEquals(64, item.getAmount());
		assertEquals("§6§lChef of War", item.getItemMeta().getDisplayName());
		as(steve, "chefofwar -3");
		// Slot 0 is full, so the single star from -3 lands in slot 1.
		assertEquals(1, steve.getInventory().getItem(1).getAmount());
		assertEquals(msg("Commands.ChefOfWar.AmountInvalid"), as(steve, "chefofwar lots"));
		// Fills slots 2 to 35 with stone, leaving only slot 1's stack with room for 63 more stars.
		for (int i = 2; i < 36; i++)
			run("give Steve stone 64");
		as(steve, "chefofwar 64");
		// 63 fill the stack of slot 1; the last one drops at Steve's feet.
		List<Item> ground = ((StandInWorld) server.getWorld("world")).items;
		assertEquals(1, ground.get(0).getItemStack().getAmount());
		assertEquals(Material.NETHER_STAR, ground.get(0).getItemStack().getType());
	}

	@Test
	void paidChefofwarTakesThePriceThroughVault() throws Exception {
		edit("config.yml", "PayForChefOfWar", true);
		start(true);
		// Alex is not an operator, so the permission is granted explicitly.
		run("grant Alex chestrefill.main.chefofwar", "balance Alex 25");
		as(alex, "chefofwar 2");
		// Two items took 20 from 25, which puts the configured price at 10 each; one more would
		// cost 10 against 5 left.
		assertEquals("Alex has 5.0", server.run("balance Alex"));
		assertEquals(2, alex.getInventory().getItem(0).getAmount());
		assertEquals(msg("Commands.ChefOfWar.NotHaveEnoughMoney"), as(alex, "chefofwar 1"));
		// The refused purchase gives nothing, so slot 0 still holds 2.
		assertEquals(2, alex.getInventory().getItem(0).getAmount());
	}

	@Test
	void chefofwarForAnotherPlayerIsPaidByTheSender() throws Exception {
		as(steve, "chefofwar 3 Alex");
		assertEquals(3, alex.getInventory().getItem(0).getAmount());
		assertEquals(msg("Commands.ChefOfWar.ReceivedBy").replace("%amount%", "3").replace("%sendby%", "Steve"),
				alex.messages.get(alex.messages.size() - 1));
		edit("config.yml", "PayForChefOfWar", true);
		start(true);
		run("grant Alex chestrefill.main.chefofwar", "balance Alex 20", "join Bob");
		// An offline target is rejected before any withdrawal, so the balance stays at 20.
		assertEquals(msg("Commands.ChefOfWar.TargetNotOnline").replace("%target%", "Nobody"), as(alex, "chefofwar 2 Nobody"));
		assertEquals("Alex has 20.0", server.run("balance Alex"));
		as(alex, "chefofwar 2 Bob");
		// Sending 2 to Bob costs Alex 2 times 10, leaving 0.0.
		assertEquals("Alex has 0.0", server.run("balance Alex"));
		assertEquals(2, server.getPlayer("Bob").getInventory().getItem(0).getAmount());
	}

	@Test
	void savedChestsAreGuarded() {
		saveTwo("Basic");
		assertEquals("break cancelled: world 5 64 5: CHEST", server.run("break Alex 5 64 5"));
		assertEquals(msg("Events.BlockBreak.NoPermission"), alex.messages.get(alex.messages.size() - 1));
		assertEquals("broken: world 5 64 5: AIR", server.run("break Steve 5 64 5"));
		// Steve's break went through, and only the other chest is still listed in chests.yml.
		assertEquals(1, yml("chests.yml").getConfigurationSection("Chests").getKeys(false).size());
	}

	@Test
	void chefofwarClickRefillsASavedChest() {
		as(steve, "make Basic");
		as(steve, "chefofwar 2");
		run("click Steve left 5 64 5");
		assertFalse(items(chest("world", 5)).isEmpty());
		// The click uses up one of the two stars.
		assertEquals(1, steve.getInventory().getItem(0).getAmount());
		assertEquals(msg("Events.ChefOfWar.UsedWithSucess"), steve.messages.get(steve.messages.size() - 1));
		run("click Steve left 7 64 5");
		assertEquals(msg("Events.ChefOfWar.ThisChestNotSaved"), steve.messages.get(steve.messages.size() - 1));
	}

	@Test
	void unknownSubcommand() {
		assertEquals(msg("Commands.ThisNoExist"), as(steve, "foo"));
	}
}
