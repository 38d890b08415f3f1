// Stand-in for a Minecraft server (the host of the plugins), not its code: a plain in-memory replacement.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A flat world: stone from y 0 to 63 and air elsewhere, unless a block was set; and the items dropped on it. */
public class StandInWorld implements World {

	private final String name;
	private final Map<String, StandInBlock> blocks = new HashMap<>();
	public final List<Item> items = new ArrayList<>();

	public StandInWorld(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Location getSpawnLocation() {
		return new Location(this, 0.5, 64, 0.5);
	}

	@Override
	public StandInBlock getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z,
				key -> new StandInBlock(this, x, y, z, y >= 0 && y < 64 ? Material.STONE : Material.AIR));
	}

	@Override
	public Item dropItem(Location location, ItemStack item) {
		Item dropped = new StandInServer.Dropped(item.clone());
		items.add(dropped);
		System.out.println(item + " dropped at " + location);
		return dropped;
	}
}
