// Stand-in for a Minecraft server (the host of the plugins), not its code: a plain in-memory replacement.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** An online player: an operator has every node, another player those granted to it. */
public class StandInPlayer implements Player {

	public final List<String> messages = new ArrayList<>();
	final Set<String> nodes = new HashSet<>();
	boolean op;
	GameMode gameMode = GameMode.SURVIVAL;
	Location location;
	/** The block the player looks at; none: the block it stands in. */
	Location target;
	ItemStack cursor;
	private final String name;
	private final StandInInventory inventory = new StandInInventory(this, 36);

	StandInPlayer(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean isOnline() {
		return true;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String node) {
		// An operator has every node here; on a server an operator lacks nodes whose default is
		// false.
		return op || nodes.contains(node);
	}

	@Override
	public StandInInventory getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	@Override
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// Both arguments are ignored; nothing is traced along the line of sight.
		return (target == null ? location : target).getBlock();
	}

	@Override
	public Location getLocation() {
		return copy(location);
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public boolean teleport(Location to) {
		if (to.getWorld() == null)
			throw new IllegalArgumentException("location.world");
		// No PlayerTeleportEvent is called, unlike a server.
		location = copy(to);
		return true;
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	private static Location copy(Location l) {
		return new Location(l.getWorld(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
	}
}
