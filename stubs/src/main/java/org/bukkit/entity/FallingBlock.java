// Stand-in for the Bukkit API and server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;

// Moved each tick by World; it never drops as an item here
public class FallingBlock extends Entity {
	final Material material;
	final byte data;

	public FallingBlock(Location location, Material material, byte data) {
		super(location);
		this.material = material;
		this.data = data;
	}

	public Material getMaterial() { return material; }
	public byte getBlockData() { return data; }
	public int getBlockId() { return material.getId(); }
	public void setDropItem(boolean drop) {}
}
