// Stand-in for the Bukkit API and server.
package org.bukkit.material;

import static org.bukkit.block.BlockFace.*;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Button {
	final byte data;

	public Button(Material type, byte data) {
		this.data = data;
	}

	// Data 1 WEST, 2 EAST, 3 NORTH, 4 SOUTH, 5 DOWN, 0 UP; bit 8 (pressed) is ignored
	public BlockFace getAttachedFace() {
		return new BlockFace[] {UP, WEST, EAST, NORTH, SOUTH, DOWN, UP, UP}[data & 7];
	}
}
