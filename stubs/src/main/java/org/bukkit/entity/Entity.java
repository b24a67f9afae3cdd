// Stand-in for the Bukkit API and server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public class Entity {
	Location location;
	Vector velocity = new Vector(0, 0, 0);
	boolean valid = true;
	final Map<String, List<MetadataValue>> metadata = new HashMap<>();

	public Entity(Location location) {
		this.location = location;
		location.getWorld().entities.add(this);
	}

	public World getWorld() { return location.getWorld(); }
	public Location getLocation() { return location; }
	public void teleport(Location location) { this.location = location; }
	public Vector getVelocity() { return velocity; }
	public void setVelocity(Vector velocity) { this.velocity = velocity; }
	public boolean isValid() { return valid; }

	public void remove() {
		valid = false;
		getWorld().entities.remove(this);
	}

	// The other entities within x, y and z of this one
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		for (Entity e : getWorld().entities) {
			Location l = e.location;
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z) near.add(e);
		}
		return near;
	}

	public void setMetadata(String key, MetadataValue value) {
		// The owner is ignored and one value replaces all; Bukkit keeps one value per plugin under
		// a key.
		metadata.put(key, List.of(value));
	}

	public List<MetadataValue> getMetadata(String key) {
		return metadata.getOrDefault(key, List.of());
	}
}
