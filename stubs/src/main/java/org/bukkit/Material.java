// Stand-in for the Bukkit API and server.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), COBBLESTONE(4), WOOD(5), SAND(12), IRON_BLOCK(42), STONE_BUTTON(77), WOOD_BUTTON(143);

	final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	// null for an unknown id
	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) return m;
		}
		return null;
	}
}
