// Stand-in for a Minecraft server (the host of the plugins), not its code: a plain in-memory replacement.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plugin jars of plugins/, keeps the worlds world and world_nether, the players and (unless
 * --no-vault) a Vault economy in memory, and takes console lines: a server command, or one of the actions that
 * the README lists.
 */
public class StandInServer implements org.bukkit.Server, PluginManager, ServicesManager {

	public final List<String> logs = new ArrayList<>();
	public final Console console = new Console();
	private final File folder;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Registered> handlers = new ArrayList<>();
	private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();

	public StandInServer(File folder, boolean vault) {
		this.folder = folder;
		Bukkit.setServer(this);
		logger.setUseParentHandlers(false);
		for (Handler old : logger.getHandlers())
			logger.removeHandler(old);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String source = record.getLoggerName().startsWith("Minecraft.")
						? "[" + record.getLoggerName().substring(10) + "] " : "";
				String line = "[" + record.getLevel() + "] " + source + record.getMessage();
				logs.add(line);
				System.out.println(line);
				if (record.getThrown() != null)
					record.getThrown().printStackTrace(System.out);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		worlds.put("world", new StandInWorld("world"));
		worlds.put("world_nether", new StandInWorld("world_nether"));
		if (vault)
			enable(new StandInVault(), "Vault", new HashMap<>());
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), !Arrays.asList(args).contains("--no-vault"));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			// Plugins load in file-name order; Bukkit orders them by the depend, softdepend and
			// loadbefore entries of their plugin.yml.
			Arrays.sort(jars);
			for (File jar : jars)
				server.load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equalsIgnoreCase("stop");) {
			if (System.console() == null)
				System.out.println("> " + line);
			server.run(line);
		}
		server.stop();
	}

	/** Loads a plugin jar (or a folder of classes) as a server does: plugin.yml, main class, onEnable. */
	public Plugin load(File jar) {
		try {
			URLClassLoader loader = new PluginLoader(jar.toURI().toURL(), getClass().getClassLoader());
			Map<?, ?> description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new Yaml().load(in);
			}
			JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
					.getDeclaredConstructor().newInstance();
			Map<String, PluginCommand> own = new HashMap<>();
			if (description.get("commands") instanceof Map)
				for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
					own.put(name.toString().toLowerCase(), new PluginCommand(name.toString(), plugin));
			commands.putAll(own);
			return enable(plugin, String.valueOf(description.get("name")), own);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Could not load " + jar, e);
			return null;
		}
	}

	private Plugin enable(JavaPlugin plugin, String name, Map<String, PluginCommand> own) {
		plugin.init(this, name, new File(folder, "plugins/" + name), own);
		plugins.put(name, plugin);
		logger.info("Enabling " + name);
		try {
			plugin.onEnable();
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Error occurred while enabling " + name, e);
		}
		return plugin;
	}

	public void stop() {
		List<Plugin> list = new ArrayList<>(plugins.values());
		for (int i = list.size() - 1; i >= 0; i--) {
			logger.info("Disabling " + list.get(i).getName());
			list.get(i).onDisable();
		}
	}

	/** Runs one console line; what an action prints is also returned. */
	public String run(String line) {
		String[] w = line.trim().split(" +");
		String out = null;
		try {
			StandInPlayer p = w.length > 1 ? players.get(w[1]) : null;
			switch (w[0].toLowerCase()) {
			case "":
				return null;
			case "join":
				out = join(w[1]).getName() + " joined the game";
				break;
			case "op":
				p.op = true;
				break;
			case "grant":
				p.nodes.add(w[2]);
				break;
			case "gamemode":
				p.gameMode = GameMode.valueOf(w[2].toUpperCase());
				break;
			case "as":
				dispatch(p, line.trim().split(" +", 3)[2]);
				break;
			case "tp":
				p.teleport(new Location(world(w[2]), d(w[3]), d(w[4]), d(w[5]), w.length > 7 ? (float) d(w[6]) : 0,
						w.length > 7 ? (float) d(w[7]) : 0));
				break;
			case "where":
				out = p.getName() + " is at " + p.getLocation();
				break;
			case "look":
				p.target = block(p.getWorld(), w, 2).getLocation();
				break;
			case "setblock":
				block(world(w[1]), w, 2).setType(Material.valueOf(w[5].toUpperCase()));
				break;
			case "block":
				out = block(world(w[1]), w, 2).toString();
				break;
			case "chest":
				out = "chest" + block(world(w[1]), w, 2).getInventory().describe();
				break;
			case "give":
				String[] type = w[2].split(":");
				p.getInventory().addItem(new ItemStack(Material.valueOf(type[0].toUpperCase()),
						w.length > 3 ? Integer.parseInt(w[3]) : 1, type.length > 1 ? Short.parseShort(type[1]) : 0));
				break;
			case "hold":
				p.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
				break;
			case "inv":
				out = p.getName() + " holds slot " + p.getInventory().getHeldItemSlot() + ", cursor " + p.cursor
						+ p.getInventory().describe();
				break;
			case "break":
				out = breakBlock(p, block(p.getWorld(), w, 2));
				break;
			case "click":
				out = click(p, w[2].equalsIgnoreCase("left"), w.length > 5 ? block(p.getWorld(), w, 3) : null);
				break;
			case "sign":
				String[] typed = line.trim().split(" +", 6);
				out = sign(p, block(p.getWorld(), w, 2), typed.length > 5 ? typed[5] : "");
				break;
			case "invclick":
				out = inventoryClick(p, Integer.parseInt(w[2]));
				break;
			case "drop":
				out = drop(p, Integer.parseInt(w[2]));
				break;
			case "pickup":
				out = pickup(p, Integer.parseInt(w[2]));
				break;
			case "balance":
				StandInVault vault = (StandInVault) plugins.get("Vault");
				Player who = getPlayer(w[1]);
				if (w.length > 2)
					vault.setBalance(who, d(w[2]));
				out = who.getName() + " has " + vault.getBalance(who);
				break;
			default:
				dispatch(console, line);
			}
		} catch (RuntimeException e) {
			out = "Cannot do '" + line.trim() + "': " + e;
		}
		if (out != null)
			System.out.println(out);
		return out;
	}

	/** Runs a command of a plugin's plugin.yml, as the player or the console typed it. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			// Unlike Bukkit, the command's plugin.yml permission is not checked first, and a false
			// result does not send the usage message.
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Unhandled exception executing command '" + line.trim() + "'", e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	public StandInPlayer join(String name) {
		StandInPlayer player = new StandInPlayer(name, worlds.get("world").getSpawnLocation());
		players.put(name, player);
		callEvent(new PlayerJoinEvent(player));
		return player;
	}

	private String breakBlock(StandInPlayer p, StandInBlock block) {
		BlockBreakEvent event = new BlockBreakEvent(block, p);
		callEvent(event);
		if (event.isCancelled())
			return "break cancelled: " + block;
		// The block just turns to air: nothing drops, and a chest's items go with its inventory,
		// unlike a server.
		block.setType(Material.AIR);
		return "broken: " + block;
	}

	private String click(StandInPlayer p, boolean left, StandInBlock block) {
		Action action = block == null ? (left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR)
				: (left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK);
		PlayerInteractEvent event = new PlayerInteractEvent(p, action,
				p.getInventory().getItem(p.getInventory().getHeldItemSlot()), block, EquipmentSlot.HAND);
		callEvent(event);
		return action + (event.isCancelled() ? " cancelled" : " done");
	}

	/** Places a sign post and types its lines, separated by '|'. */
	private String sign(StandInPlayer p, StandInBlock block, String typed) {
		block.setType(Material.SIGN_POST);
		String[] lines = Arrays.copyOf(typed.split("\\|", -1), 4);
		for (int i = 0; i < 4; i++)
			lines[i] = lines[i] == null ? "" : lines[i];
		SignChangeEvent event = new SignChangeEvent(block, p, lines);
		callEvent(event);
		if (!event.isCancelled())
			System.arraycopy(event.getLines(), 0, block.getLines(), 0, 4);
		return block.toString();
	}

	/** A click that is not cancelled takes the slot's item onto the cursor; an empty slot shows air, as on a server. */
	private String inventoryClick(StandInPlayer p, int slot) {
		ItemStack item = p.getInventory().getItem(slot);
		InventoryClickEvent event = new InventoryClickEvent(p, p.getInventory(), item == null ? new ItemStack(Material.AIR) : item);
		callEvent(event);
		if (event.isCancelled())
			return "click cancelled: " + item + " stays in slot " + slot;
		// The cursor's previous item is overwritten, where a server would swap it with the slot or
		// stack it there.
		p.cursor = item;
		p.getInventory().setItem(slot, null);
		return "took " + item + " onto the cursor";
	}

	private String drop(StandInPlayer p, int slot) {
		ItemStack item = p.getInventory().getItem(slot);
		if (item == null)
			return "nothing to drop";
		PlayerDropItemEvent event = new PlayerDropItemEvent(p, new Dropped(item));
		callEvent(event);
		if (event.isCancelled())
			return "drop cancelled: " + item + " stays in slot " + slot;
		p.getInventory().setItem(slot, null);
		return "dropped " + item;
	}

	/** A copy of the slot's item lies at the player's feet, and the player picks it up. */
	private String pickup(StandInPlayer p, int slot) {
		Dropped item = new Dropped(p.getInventory().getItem(slot).clone());
		PlayerPickupItemEvent event = new PlayerPickupItemEvent(p, item);
		callEvent(event);
		if (event.isCancelled() || item.removed)
			return "not picked up: " + item.stack + (item.removed ? " was removed" : "");
		// Whatever addItem returns as not fitting is not kept anywhere; on a server the rest stays
		// on the ground.
		p.getInventory().addItem(item.stack);
		return "picked up " + item.stack;
	}

	private StandInWorld world(String name) {
		StandInWorld world = worlds.get(name);
		if (world == null)
			throw new IllegalArgumentException("no world " + name);
		return world;
	}

	private static StandInBlock block(World world, String[] w, int from) {
		return (StandInBlock) world.getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]),
				Integer.parseInt(w[from + 2]));
	}

	private static double d(String number) {
		return Double.parseDouble(number);
	}

	// Server

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ServicesManager getServicesManager() {
		return this;
	}

	@Override
	public World getWorld(String name) {
		// The name must match exactly; a server looks worlds up by their lowercased name.
		return worlds.get(name);
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	/** The online player of that name, else the first whose name starts with it, in any letter case. */
	@Override
	public StandInPlayer getPlayer(String name) {
		for (StandInPlayer p : players.values())
			if (p.getName().equalsIgnoreCase(name))
				return p;
		// The first player in join order whose name has that prefix wins; Bukkit takes the one
		// whose name length is nearest to the prefix.
		for (StandInPlayer p : players.values())
			if (p.getName().toLowerCase().startsWith(name.toLowerCase()))
				return p;
		return null;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	// PluginManager

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found, and ignoreCancelled is not read; Bukkit also registers
		// non-public handlers and skips ignoreCancelled ones for a cancelled event.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new Registered(listener, method));
		handlers.sort(Comparator.comparing(handler -> handler.priority));
	}

	/** Runs the handlers whose parameter takes the event, lowest priority first. */
	@Override
	public void callEvent(Event event) {
		for (Registered handler : new ArrayList<>(handlers))
			if (handler.method.getParameterTypes()[0].isInstance(event))
				try {
					handler.method.invoke(handler.listener, event);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to "
							+ handler.listener.getClass().getName(),
							e instanceof InvocationTargetException ? e.getCause() : e);
				}
	}

	// ServicesManager

	@Override
	public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		// A service holds one provider: a later registration replaces the earlier one, whatever
		// the priority. Bukkit keeps them all and returns the one with the highest priority.
		services.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) services.get(service);
	}

	private static final class Registered {

		final Listener listener;
		final Method method;
		final EventPriority priority;

		Registered(Listener listener, Method method) {
			this.listener = listener;
			this.method = method;
			this.priority = method.getAnnotation(EventHandler.class).priority();
		}
	}

	/** The console: it has every permission. */
	public static final class Console implements ConsoleCommandSender {

		public final List<String> messages = new ArrayList<>();

		@Override
		public void sendMessage(String message) {
			messages.add(message);
			System.out.println("[CONSOLE] " + message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	}

	static final class Dropped implements Item {

		final ItemStack stack;
		boolean removed;

		Dropped(ItemStack stack) {
			this.stack = stack;
		}

		@Override
		public ItemStack getItemStack() {
			return stack;
		}

		@Override
		public void remove() {
			removed = true;
		}
	}

	/** Finds a plugin's classes in its own jar first, so each server loads them anew. */
	private static final class PluginLoader extends URLClassLoader {

		PluginLoader(URL jar, ClassLoader parent) {
			super(new URL[] { jar }, parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null)
					try {
						// The jar is searched before the parent, so any classes it bundles win;
						// Bukkit's loader asks the parent first. A plugin cannot see other
						// plugins' classes here, while Bukkit's plugin loaders search each other.
						loaded = findClass(name);
					} catch (ClassNotFoundException e) {
						loaded = super.loadClass(name, resolve);
					}
				return loaded;
			}
		}
	}
}
