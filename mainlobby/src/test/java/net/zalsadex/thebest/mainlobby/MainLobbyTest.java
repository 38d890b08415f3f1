/*
 * Tests the MainLobby plugin end to end. Before each test a new StandInServer is built in a
 * temporary folder, the built plugin is loaded, and Steve joins as an operator. Each test then
 * types commands as text and checks chat lines, log lines, the saved config.yml and player
 * locations. Expected chat texts are rebuilt from the plugin's own messages.yml, so the tests
 * still pass when that file's wording changes.
 */
package net.zalsadex.thebest.mainlobby;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** The plugin's commands and events, run as the stand-in server loads the plugin from target/classes. */
class MainLobbyTest {

	/**
	 * JUnit gives each test a new empty folder, so a lobby saved in one test is never loaded in
	 * the next.
	 */
	@TempDir
	File dir;
	StandInServer server;
	StandInPlayer steve;

	@BeforeEach
	void start() {
		// The false flag is the same one RegionRandomTest passes as vault.
		server = new StandInServer(dir, false);
		server.load(new File("target/classes"));
		steve = server.join("Steve");
		// Steve is made an operator so he passes the permission checks. Alex joins later without
		// op and gets NoPermission.
		server.run("op Steve");
	}

	/**
	 * Throws IndexOutOfBoundsException if the player has received no message yet, since the index
	 * would be -1.
	 */
	String last(StandInPlayer player) {
		return player.messages.get(player.messages.size() - 1);
	}

	String msg(String path) {
		YamlConfiguration messages = YamlConfiguration.loadConfiguration(new File(dir, "plugins/MainLobby/messages.yml"));
		// Builds the text the same way the plugin does: prefix plus message, then every '&'
		// becomes '§'.
		return (messages.getString("Prefix") + messages.getString(path)).replace('&', '§');
	}

	@Test
	void enableWritesMessagesAndLogs() {
		assertTrue(new File(dir, "plugins/MainLobby/messages.yml").exists());
		assertTrue(server.logs.contains("[INFO] [MainLobby] MainLobby enabled."));
		server.stop();
		assertTrue(server.logs.contains("[INFO] [MainLobby] MainLobby disabled."));
	}

	@Test
	void mainlobbyShowsHelpToPlayersOnly() {
		server.run("as Steve mainlobby");
		assertEquals("§e/setlobby §7- save where you stand as the lobby", last(steve));
		server.run("as Steve mainlobby now");
		assertEquals(msg("Commands.InvalidCommand"), last(steve));
		server.run("mainlobby");
		// Index 0 works because nothing else has written to the console earlier in this test.
		assertEquals(msg("Commands.OnlyPlayers"), server.console.messages.get(0));
		StandInPlayer alex = server.join("Alex");
		server.run("as Alex mainlobby");
		assertEquals(msg("Commands.NoPermission"), last(alex));
	}

	@Test
	void setlobbySavesTheLocationWithYawAndPitch() {
		// The arguments are world, x, y, z, yaw and pitch. A negative fractional z checks that the
		// exact value is saved, not a block coordinate.
		server.run("tp Steve world_nether 10.5 70 -3.25 90 15");
		server.run("as Steve setlobby");
		assertEquals(msg("Commands.LobbySettedWithSuccess"), last(steve));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(dir, "plugins/MainLobby/config.yml"));
		assertEquals("world_nether", config.getString("MainLobby.World"));
		// PossZ is the key spelling the plugin writes.
		assertEquals(-3.25, config.getDouble("MainLobby.PossZ"));
		assertEquals(90, config.getDouble("MainLobby.Yaw"));
		assertEquals(15, config.getDouble("MainLobby.Pitch"));
	}

	@Test
	void lobbyTeleportsToTheLobbyElseTheSpawn() {
		server.run("tp Steve world 100 64 100");
		server.run("as Steve lobby");
		// With no lobby saved yet, /lobby falls back to the world spawn at 0.5 64 0.5.
		assertEquals("world 0.5 64.0 0.5 yaw 0.0 pitch 0.0", steve.getLocation().toString());
		server.run("tp Steve world_nether 10.5 70 -3.25 90 15");
		server.run("as Steve setlobby");
		server.run("tp Steve world 100 64 100");
		server.run("as Steve lobby");
		assertEquals("world_nether 10.5 70.0 -3.25 yaw 90.0 pitch 15.0", steve.getLocation().toString());
		assertEquals(msg("Commands.YouWereTeleportToLobby"), last(steve));
	}

	@Test
	void joiningPlayersGoToTheLobby() {
		// Alex joins before setlobby and lands at the spawn. Bob joins after it and lands on the
		// saved lobby, with its yaw.
		assertEquals("world 0.5 64.0 0.5 yaw 0.0 pitch 0.0", server.join("Alex").getLocation().toString());
		server.run("tp Steve world_nether 1 65 2 45 0");
		server.run("as Steve setlobby");
		assertEquals("world_nether 1.0 65.0 2.0 yaw 45.0 pitch 0.0", server.join("Bob").getLocation().toString());
	}
}
