// Stand-in for the Bukkit API and server.
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.Event;

public class EntityChangeBlockEvent extends Event {
	final Entity entity;

	/**
	 * Block, material and data are dropped; Bukkit keeps them.
	 */
	public EntityChangeBlockEvent(Entity entity, Block block, Material to, byte data) {
		this.entity = entity;
	}

	public Entity getEntity() { return entity; }

	public EntityType getEntityType() {
		return entity instanceof FallingBlock ? EntityType.FALLING_BLOCK : EntityType.PLAYER;
	}
}
