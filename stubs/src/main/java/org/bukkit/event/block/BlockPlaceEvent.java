// Stand-in for the Bukkit API and server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

// Called once the block is placed; cancelling puts the old one back
public class BlockPlaceEvent extends BlockEvent {
	public BlockPlaceEvent(Block block, Player player) {
		super(block, player);
	}

	public Block getBlockPlaced() { return block; }
}
