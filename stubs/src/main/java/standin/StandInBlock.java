// Stand-in for a Minecraft server (the host of the plugins), not its code: a plain in-memory replacement.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;

/** A block with its type; a chest keeps a 27-slot inventory and a sign four lines. */
public class StandInBlock implements Block {

	private final StandInWorld world;
	private final int x, y, z;
	private Material type;
	private StandInInventory inventory;
	private final String[] lines = { "", "", "", "" };

	StandInBlock(StandInWorld world, int x, int y, int z, Material type) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		setType(type);
	}

	@Override
	public Material getType() {
		return type;
	}

	@Override
	public void setType(Material type) {
		this.type = type;
		inventory = type == Material.CHEST ? new StandInInventory(new ChestState(), 27) : null;
		if (!isSign())
			java.util.Arrays.fill(lines, "");
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public BlockState getState() {
		if (type == Material.CHEST)
			return new ChestState();
		if (isSign())
			return new SignState();
		return () -> true;
	}

	public boolean isSign() {
		return type == Material.SIGN_POST || type == Material.WALL_SIGN;
	}

	/** The sign's lines as set, for the events and the console. */
	public String[] getLines() {
		return lines;
	}

	public StandInInventory getInventory() {
		return inventory;
	}

	@Override
	public String toString() {
		String text = world.getName() + " " + x + " " + y + " " + z + ": " + type;
		return isSign() ? text + " lines=" + java.util.Arrays.toString(lines) : text;
	}

	private class ChestState implements Chest {

		@Override
		public Inventory getBlockInventory() {
			return inventory;
		}

		@Override
		public Inventory getInventory() {
			return inventory;
		}

		@Override
		public boolean update() {
			return true;
		}
	}

	/** A copy of the lines, written back by update while the block is still a sign. */
	private class SignState implements Sign {

		private final String[] copy = lines.clone();

		@Override
		public String getLine(int index) {
			return copy[index];
		}

		@Override
		public void setLine(int index, String line) {
			copy[index] = line;
		}

		@Override
		public boolean update() {
			if (!isSign())
				return false;
			System.arraycopy(copy, 0, lines, 0, 4);
			return true;
		}
	}
}
