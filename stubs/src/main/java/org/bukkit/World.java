// Stand-in for the Bukkit API and server.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.util.Vector;

// A flat world held in memory: STONE below y = 64, AIR above until set
public class World {
	final Server server;
	final String name;
	final Map<List<Integer>, Block> blocks = new HashMap<>();
	public final List<Entity> entities = new ArrayList<>();

	World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() { return name; }

	public UUID getUID() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public int hashCode() {
		return getUID().hashCode();
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
	}

	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
		return new FallingBlock(location, material, data);
	}

	/**
	 * setFire is ignored, and every block within power of the centre becomes AIR; in Minecraft,
	 * blast resistance and random rays decide what breaks, and entities are hurt.
	 */
	public void createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
		System.out.printf("explosion at %.1f %.1f %.1f, power %.2f%s%n", x, y, z, power, breakBlocks ? "" : ", breaks no block");
		if (!breakBlocks) return;
		Block centre = new Location(this, x, y, z).getBlock();
		int r = (int) power;
		for (int dx = -r; dx <= r; dx++)
			for (int dy = -r; dy <= r; dy++)
				for (int dz = -r; dz <= r; dz++)
					if (dx * dx + dy * dy + dz * dz <= power * power) centre.getRelative(dx, dy, dz).setTypeId(0);
	}

	/**
	 * Only prints; volume and pitch are ignored.
	 */
	public void playSound(Location l, Sound sound, float volume, float pitch) {
		System.out.println("sound " + sound + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
	}

	// Falling blocks: gravity 0.04 and drag 0.98 a tick. One that comes down onto a block lands in
	// the cell above it through EntityChangeBlockEvent; one that hits a side stops moving sideways.
	void tick() {
		for (Entity e : new ArrayList<>(entities)) {
			if (!(e instanceof FallingBlock f) || !f.isValid()) continue;
			Location l = f.getLocation();
			Vector v = f.getVelocity();
			v = new Vector(v.getX(), v.getY() - 0.04, v.getZ());
			Location next = new Location(this, l.getX() + v.getX(), l.getY() + v.getY(), l.getZ() + v.getZ());
			if (next.getBlock().isEmpty()) {
				f.teleport(next);
			} else if (v.getY() < 0 && getBlockAt(next.getBlockX(), l.getBlockY(), next.getBlockZ()).isEmpty()) {
				Block cell = next.getBlock().getRelative(0, 1, 0);
				System.out.println(f.getMaterial() + " lands at " + cell.getX() + " " + cell.getY() + " " + cell.getZ());
				EntityChangeBlockEvent event = new EntityChangeBlockEvent(f, cell, f.getMaterial(), f.getBlockData());
				server.getPluginManager().callEvent(event);
				if (!event.isCancelled()) cell.setTypeIdAndData(f.getBlockId(), f.getBlockData(), true);
				f.remove();
				continue;
			} else {
				v = new Vector(0, v.getY(), 0);
			}
			f.setVelocity(new Vector(v.getX() * 0.98, v.getY() * 0.98, v.getZ() * 0.98));
		}
	}
}
