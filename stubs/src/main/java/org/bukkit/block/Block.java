// Stand-in for the Bukkit API and server.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

// One cell of the world, read and set in place
public class Block {
	final World world;
	final int x, y, z;
	Material type;
	byte data;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		type = y < 64 ? Material.STONE : Material.AIR;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Material getType() { return type; }
	public byte getData() { return data; }
	public int getTypeId() { return type.getId(); }
	public boolean isEmpty() { return type == Material.AIR; }

	public void setTypeId(int id) {
		setTypeIdAndData(id, (byte) 0, true);
	}

	/**
	 * physics is ignored, unlike Bukkit, where true updates neighbouring blocks.
	 */
	public void setTypeIdAndData(int id, byte data, boolean physics) {
		type = Material.getMaterial(id);
		this.data = data;
	}

	public Block getRelative(int dx, int dy, int dz) {
		return world.getBlockAt(x + dx, y + dy, z + dz);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public String toString() {
		return "block " + x + " " + y + " " + z + ": " + type + " " + data;
	}
}
