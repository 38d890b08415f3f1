/*
 * Exercises the RegionRandom plugin through typed server commands. Before each test a server is
 * built in a temporary folder with the vault flag on, Steve joins as an operator and Alex as a
 * plain player. Tests build regions as a player would, with the wand and the save item, then check
 * chat, console and log lines, blocks, inventories, balances and the YAML files the plugin writes.
 * Expected messages are rebuilt from the plugin's messages.yml with its prefix and '&' to '§'
 * rule, so they follow edits to that file.
 */
package net.zalsadex.thebest.regionrandom;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** The plugin's commands and events, run as the stand-in server loads the plugin from target/classes. */
class RegionRandomTest {

	/**
	 * The four lines a sign for region arena at price 25 is rewritten to. Each line carries its
	 * own colour code, and the price is printed as a double, 25.0.
	 */
	static final String[] ARENA_SIGN = { "§1[RegionRandom]", "§2arena", "§0Price:", "§425.0" };

	@TempDir
	File dir;
	StandInServer server;
	StandInPlayer steve, alex;

	@BeforeEach
	void start() {
		start(true);
	}

	/**
	 * Can be called again within a test. It builds a new server over the same folder, so files
	 * written earlier are loaded again on enable.
	 */
	void start(boolean vault) {
		server = new StandInServer(dir, vault);
		server.load(new File("target/classes"));
		steve = server.join("Steve");
		alex = server.join("Alex");
		run("op Steve");
	}

	void run(String... lines) {
		for (String line : lines)
			server.run(line);
	}

	String last(StandInPlayer player) {
		return player.messages.get(player.messages.size() - 1);
	}

	/**
	 * Prefixes the plugin command and returns the player's newest chat line.
	 */
	String as(StandInPlayer player, String args) {
		run("as " + player.getName() + " regionrandom " + args);
		return last(player);
	}

	String console(String args) {
		run("regionrandom " + args);
		return server.console.messages.get(server.console.messages.size() - 1);
	}

	YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(new File(dir, "plugins/RegionRandom/" + name));
	}

	String msg(String path) {
		YamlConfiguration messages = yml("messages.yml");
		return (messages.getString("Prefix") + messages.getString(path)).replace('&', '§');
	}

	/**
	 * Every sign in these tests sits on the row y 64, z 0 of world, so only x varies.
	 */
	String[] sign(int x) {
		return ((StandInWorld) server.getWorld("world")).getBlockAt(x, 64, 0).getLines();
	}

	/** Builds a region with the wand and the save item, as Steve. */
	void region(String name, String pos1, String pos2) {
		// Slot 1 is the wand (a gold axe): left click sets position 1 and right click sets
		// position 2. Slot 8 is the save item (an emerald), and right clicking with it saves. Slot
		// 0 is selected again at the end.
		as(steve, "make " + name);
		run("hold Steve 1", "click Steve left " + pos1, "click Steve right " + pos2, "hold Steve 8",
				"click Steve right", "hold Steve 0");
	}

	/** The arena: x 10 to 20, y 60 to 70, z 10 to 30, on stone up to y 63. */
	void arena(String price) {
		region("arena", "10 60 10", "20 70 30");
		// The price goes through the console, so the command's permission check never stands in
		// the way.
		console("setprice arena " + price);
	}

	void assertInArena(StandInPlayer player) {
		Location at = player.getLocation();
		// x runs from 10 to below 21 because the block at x 20 spans 20 to 21, and z likewise. y
		// must be exactly 64, one above the stone that ends at y 63.
		assertTrue(at.getX() >= 10 && at.getX() < 21 && at.getZ() >= 10 && at.getZ() < 31 && at.getY() == 64,
				at.toString());
	}

	@Test
	void enableWritesTheFilesAndLogsTheHooks() {
		for (String name : new String[] { "config.yml", "messages.yml", "signsettings.yml" })
			assertTrue(new File(dir, "plugins/RegionRandom/" + name).exists(), name);
		assertTrue(server.logs.contains("[INFO] Hooked into Vault."));
		// Logged because config.yml names an on-join region that has not been made yet.
		assertTrue(server.logs.contains("[WARNING] The on-join region spawn does not exist."));
		// The new server starts without the flag, and its log shows the plugin enabling without
		// Vault.
		start(false);
		assertTrue(server.logs.contains("[WARNING] Vault not found: regions cannot be sold."));
	}

	@Test
	void helpWithOrWithoutTheWord() {
		// An empty argument list and the single word help both lead to the Help list.
		console("");
		assertTrue(server.console.messages.contains("§e/regionrandom regions §7- list the regions"));
		server.console.messages.clear();
		console("help");
		assertTrue(server.console.messages.contains("§e/regionrandom regions §7- list the regions"));
	}

	@Test
	void makeKeepsTheInventoryAsideAndGivesTheTools() {
		run("give Steve diamond 5");
		assertEquals(msg("Commands.Make.Sucess"), as(steve, "make arena"));
		// The first region is stored under the index key 0, not under its name.
		assertEquals("arena", yml("regions.yml").getString("Regions.0.Name"));
		// Slot 0 is empty because the diamonds were set aside while the tools are held.
		assertNull(steve.getInventory().getItem(0));
		assertEquals(Material.GOLD_AXE, steve.getInventory().getItem(1).getType());
		assertEquals(Material.EMERALD, steve.getInventory().getItem(8).getType());
		// ARENA is refused, so the existing-name check ignores case.
		assertEquals(msg("Commands.Make.AlreadyExist"), as(steve, "make ARENA"));
	}

	@Test
	void theWandSetsBothPositions() {
		as(steve, "make arena");
		run("hold Steve 1", "click Steve left 10 60 10");
		// The %?% placeholder becomes 1 for a left click with the wand.
		assertEquals(msg("Events.WandFunction.SettedPoss").replace("%region%", "arena").replace("%?%", "1"), last(steve));
		run("click Steve right 20 70 30");
		assertEquals("world|10|60|10", yml("regions.yml").getString("Regions.0.Poss1"));
		assertEquals("world|20|70|30", yml("regions.yml").getString("Regions.0.Poss2"));
	}

	@Test
	void theSaveItemFinishesTheRegionWhenBothPositionsAreSet() {
		run("give Steve diamond 5");
		as(steve, "make arena");
		run("hold Steve 1", "click Steve left 10 60 10", "hold Steve 8", "click Steve right");
		// Saving with only one position set is refused, and the inventory stays set aside.
		assertEquals(msg("Commands.Save.ParamNull").replace("%region%", "arena"), last(steve));
		run("hold Steve 1", "click Steve right 20 70 30", "hold Steve 8", "click Steve right");
		assertEquals(msg("Commands.Save.Sucess").replace("%region%", "arena"), last(steve));
		// After a good save the diamonds are back in slot 0 and the wand in slot 1 is gone.
		assertEquals(Material.DIAMOND, steve.getInventory().getItem(0).getType());
		assertNull(steve.getInventory().getItem(1));
	}

	@Test
	void deleteRemovesTheRegionAndItsSign() {
		arena("25");
		region("hills", "0 64 0", "5 64 5");
		// Sign text is given as four lines separated by '|'.
		run("sign Steve 0 64 0 [RegionRandom]|arena||");
		assertEquals(msg("Commands.Delete.Sucess").replace("%region%", "arena"), as(steve, "delete arena"));
		assertEquals(Material.AIR, ((StandInWorld) server.getWorld("world")).getBlockAt(0, 64, 0).getType());
		// The hills sign is replaced with stone before the delete, which then has to leave that
		// stone in place.
		run("sign Steve 1 64 0 [RegionRandom]|hills||", "setblock world 1 64 0 stone");
		assertEquals(msg("Commands.Delete.Sucess").replace("%region%", "hills"), as(steve, "delete hills"));
		assertEquals(Material.STONE, ((StandInWorld) server.getWorld("world")).getBlockAt(1, 64, 0).getType());
		// Both regions are gone, so the Regions section has no keys left.
		assertTrue(yml("regions.yml").getConfigurationSection("Regions").getKeys(false).isEmpty());
		assertEquals(msg("Commands.Delete.RegionNoExist").replace("%region%", "hills"), as(steve, "delete hills"));
		run("give Steve diamond 1");
		as(steve, "make half");
		as(steve, "delete half");
		// contains is used rather than last because other messages may follow the UnfinishedRegion
		// one.
		assertTrue(steve.messages.contains(msg("Commands.Delete.UnfinishedRegion").replace("%region%", "half")));
		assertEquals(Material.DIAMOND, steve.getInventory().getItem(0).getType());
	}

	@Test
	void setpriceSavesThePriceAndRewritesTheSign() {
		arena("10");
		run("sign Steve 0 64 0 [RegionRandom]|arena||");
		assertEquals(msg("Commands.SetPrice.Sucess").replace("%region%", "arena"), console("setprice arena 25"));
		assertEquals(25.0, yml("regions.yml").getDouble("Regions.0.Price"));
		assertArrayEquals(ARENA_SIGN, sign(0));
		run("setblock world 0 64 0 air");
		// Standard error is captured to check that setprice on a region whose sign block is now
		// air prints no stack trace. The finally block restores it even if the assertion fails.
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		System.setErr(new PrintStream(trace));
		try {
			assertEquals(msg("Commands.SetPrice.Sucess").replace("%region%", "arena"), console("setprice arena 30"));
		} finally {
			System.setErr(err);
		}
		assertEquals("", trace.toString());
		// cheap fails Double.parseDouble and gets PriceInvalid.
		assertEquals(msg("Commands.SetPrice.PriceInvalid"), console("setprice arena cheap"));
		assertEquals(msg("Commands.SetPrice.RegionNoExist").replace("%region%", "nope"), console("setprice nope 5"));
	}

	@Test
	void regionTeleportsIntoTheRegionForItsPrice() {
		arena("25");
		// Alex gets only the region permission, and 10 is below the price of 25.
		run("grant Alex regionrandom.main.region", "balance Alex 10");
		assertEquals(msg("Commands.Vault.NotHaveEnoughMoney"), as(alex, "region arena"));
		// x 0.5 is the spawn, so the refused teleport did not move Alex.
		assertEquals(0.5, alex.getLocation().getX());
		run("balance Alex 100");
		as(alex, "region arena");
		assertInArena(alex);
		// 100 minus the price 25 leaves 75.
		assertEquals("Alex has 75.0", server.run("balance Alex"));
		as(steve, "region arena");
		assertInArena(steve);
		assertEquals(msg("Commands.Region.RegionNoExist").replace("%region%", "nope"), as(alex, "region nope"));
	}

	@Test
	void aRegionWithoutASafeSpotIsRefused() {
		// sea is a single water block at the surface. void is a column cleared from y 0 to 63, so
		// neither has a block to stand on.
		run("setblock world 40 63 40 stationary_water");
		for (int y = 0; y < 64; y++)
			run("setblock world 50 " + y + " 50 air");
		region("sea", "40 63 40", "40 63 40");
		region("void", "50 64 50", "50 64 50");
		// The preemptive timeout stops the test after 10 seconds if the search for a spot never
		// ends.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			assertEquals(msg("Commands.Region.NoSafeSpot").replace("%region%", "sea"), as(steve, "region sea"));
			assertEquals(msg("Commands.Region.NoSafeSpot").replace("%region%", "void"), as(steve, "region void"));
		});
		assertEquals(0.5, steve.getLocation().getX());
	}

	@Test
	void regionForAnotherPlayerIsPaidByTheSender() {
		arena("25");
		// Sent from the console, which has no balance, and Alex is still teleported.
		console("region arena Alex");
		assertInArena(alex);
		assertEquals(msg("Commands.Region.YouTeleportOther").replace("%target%", "Alex"),
				server.console.messages.get(server.console.messages.size() - 1));
		StandInPlayer bob = server.join("Bob");
		run("grant Bob regionrandom.main.region", "balance Bob 30", "tp Alex world 0 64 0");
		// Bob pays the 25 from his 30, leaving 5, so the next attempt below is refused.
		assertEquals(msg("Commands.Regen.PaidOtherTeleport").replace("%target%", "Alex").replace("%price%", "25.0"),
				as(bob, "region arena Alex"));
		assertInArena(alex);
		run("tp Alex world 0 64 0");
		assertEquals(msg("Commands.Vault.NotHaveEnoughMoney"), as(bob, "region arena Alex"));
		assertEquals(0, alex.getLocation().getX());
		assertEquals(msg("Commands.Region.TargetNotOnline").replace("%target%", "Nobody"), console("region arena Nobody"));
	}

	@Test
	void regionsListsTheNames() {
		// With no regions the console gets RegionsEmpty instead of an empty list.
		assertEquals(msg("Commands.Regions.RegionsEmpty"), console("regions"));
		arena("0");
		region("hills", "0 64 0", "5 64 5");
		// Names come in the order they were made, joined with the separator shown.
		assertEquals("§a§l>> §r§barena§a§l, §r§bhills", console("regions"));
	}

	@Test
	void reloadReadsTheFilesAgain() throws Exception {
		YamlConfiguration messages = yml("messages.yml");
		messages.set("Commands.Reload", "&aRead again.");
		messages.save(new File(dir, "plugins/RegionRandom/messages.yml"));
		// endsWith skips the prefix that the plugin puts in front of the text.
		assertTrue(console("reload").endsWith("§aRead again."));
	}

	@Test
	void aTypedSignIsRewrittenAndSaved() {
		arena("25");
		run("sign Steve 0 64 0 [RegionRandom]|arena||");
		assertArrayEquals(ARENA_SIGN, sign(0));
		assertEquals("world|0|64|0", yml("regions.yml").getString("Regions.0.Sign"));
		// A lowercase tag and an uppercase name still match arena. The new sign takes over the
		// saved Sign key, the old sign at x 0 becomes air, and no Regions.null key is written.
		run("sign Steve 1 64 0 [regionrandom]|ARENA||");
		assertEquals("world|1|64|0", yml("regions.yml").getString("Regions.0.Sign"));
		assertFalse(yml("regions.yml").contains("Regions.null"));
		assertEquals(Material.AIR, ((StandInWorld) server.getWorld("world")).getBlockAt(0, 64, 0).getType());
		run("sign Steve 2 64 0 [RegionRandom]|nope||");
		assertEquals("[§1[RegionRandom], §4Unknown, §4region:, nope]", Arrays.toString(sign(2)));
		run("sign Steve 3 64 0 [RegionRandom]|||");
		assertEquals("[§1[RegionRandom], §4Missing, §4region name, ]", Arrays.toString(sign(3)));
		// After a sign with no region name, the player's last message is ParamsNulls.
		assertEquals(msg("SignManager.MakeSign.ParamsNulls"), last(steve));
	}

	@Test
	void clickingASavedSignTeleports() {
		arena("0");
		// The click is refused because Alex lacks regionrandom.main.signmanager.use.
		run("sign Steve 0 64 0 [RegionRandom]|arena||", "click Alex right 0 64 0");
		assertEquals(msg("SignManager.NoPermission"), last(alex));
		run("grant Alex regionrandom.main.signmanager.use", "click Alex right 0 64 0");
		assertInArena(alex);
		// Clicking a sign that is not a region sign must not log a SEVERE error.
		run("sign Alex 5 64 0 Hello| |", "click Alex right 5 64 0");
		assertFalse(server.logs.toString().contains("SEVERE"));
	}

	@Test
	void breakingASavedSignNeedsThePermission() {
		arena("25");
		run("sign Steve 0 64 0 [RegionRandom]|arena||");
		// The break is cancelled while Alex has no admin permission.
		assertTrue(server.run("break Alex 0 64 0").startsWith("break cancelled"));
		assertEquals(msg("SignManager.SignBreak.NoPermission"), last(alex));
		run("grant Alex regionrandom.main.admin");
		assertTrue(server.run("break Alex 0 64 0").startsWith("broken"));
		// Breaking the sign removes its saved Sign key from the region.
		assertNull(yml("regions.yml").getString("Regions.0.Sign"));
	}

	@Test
	void joiningPlayersAreTeleportedIntoTheOnJoinRegion() throws Exception {
		arena("25");
		YamlConfiguration config = yml("config.yml");
		// The config is changed on disk and the server restarted, so the on-join region is read at
		// enable.
		config.set("TeleportOnJoinRegion", "arena");
		config.save(new File(dir, "plugins/RegionRandom/config.yml"));
		server.stop();
		start(true);
		assertTrue(server.logs.contains("[INFO] The on-join region is loaded."));
		assertInArena(server.join("Carl"));
	}

	@Test
	void theToolsCannotBeMovedDroppedOrPickedUp() {
		as(steve, "make arena");
		// The tool in slot 1 cannot be moved. Clicking the empty slot 0 must not raise an error.
		assertTrue(server.run("invclick Steve 1").startsWith("click cancelled"));
		server.run("invclick Steve 0");
		assertFalse(server.logs.toString().contains("SEVERE"));
		assertTrue(server.run("drop Steve 8").startsWith("drop cancelled"));
		// Picking up a tool removes the item instead of adding it to the inventory, so slot 2
		// stays empty.
		assertTrue(server.run("pickup Steve 1").endsWith("was removed"));
		assertNull(steve.getInventory().getItem(2));
	}

	@Test
	void theSafeSpotSearchAvoidsLiquidAndFireAndClimbsOutOfTheGround() {
		// Water sits under x 0 and fire stands at x 1, so in the three-block pool only x 2 is a
		// safe spot, giving 2.5.
		run("setblock world 0 63 0 stationary_water", "setblock world 1 64 0 fire");
		region("pool", "0 64 0", "2 64 0");
		// deep lies at y 40, below ground, and the teleport has to reach the surface at y 64.
		region("deep", "5 40 5", "5 40 5");
		// Repeated 30 times so that each pick the search can make is checked many times.
		for (int i = 0; i < 30; i++) {
			as(steve, "region pool");
			assertEquals(2.5, steve.getLocation().getX());
			as(steve, "region deep");
			assertEquals(64, steve.getLocation().getY());
		}
	}
}
