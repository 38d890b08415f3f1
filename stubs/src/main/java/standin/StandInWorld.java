// Stand-in for a Minecraft server (the host of the plugins), not its code: a plain in-memory replacement.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** A flat world: stone below y 64 and air from there up, unless a block was set. */
public class StandInWorld implements World {

	private final String name;
	private final Map<String, StandInBlock> blocks = new HashMap<>();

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
				key -> new StandInBlock(this, x, y, z, y < 64 ? Material.STONE : Material.AIR));
	}
}
