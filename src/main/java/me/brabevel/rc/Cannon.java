/*
 * Models one cannon anchored at a button: isValid matches the blocks around the button against a
 * template rotated by the button's attached face, and as a side effect records that face and the
 * ammo slot block. isLoaded, isBroken and fire read those two fields, so fire does nothing until
 * isValid has set them. Firing turns the loaded ammo block into a falling block launched by charge
 * and elevation, hands it to the manager and makes an explosion that neither sets fire nor breaks
 * blocks.
 */
package me.brabevel.rc;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.FallingBlock;
import org.bukkit.material.Button;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class Cannon {

	final BDCraftCannons plugin;
	final Location buttonLocation;
	private Block ammoBlock = null;
	private BlockFace facingDirection = null;
	
	static Material ammoType = Material.COBBLESTONE;
	
	double power = 4;
	double charge = 15;
	double elevation = 45;
	
	public boolean enabled = true;
	
	// Block ids of the cannon structure relative to the button; -1 marks the ammo slot
	final int[][][] cannonDefinition = {
			{
					{5, 5, 5},
					{77, 42, 42, 42, -1}
			}
	};
	
	/**
	 * Settings are copied once, so a later config reload leaves existing cannons unchanged.
	 */
	public Cannon(BDCraftCannons plugin, Location button){
		this.plugin = plugin;
		buttonLocation = button;
		power = plugin.default_power;
		charge = plugin.default_charge;
		elevation = plugin.default_elevation;
	}
	
	public boolean isLoaded(){
		if (ammoBlock != null && ammoBlock.getType() == ammoType) {
			return true;
		}
		return false;
	}
	
	public boolean isBroken(){
		if (!isValid() || ammoBlock == null || facingDirection == null) {
			return true;
		}
		return false;
	}
	
	public Block getAmmoBlock(){
		return ammoBlock;
	}
	
	public boolean isValid(){
		if (buttonLocation == null || 
				(buttonLocation.getBlock().getType() != Material.STONE_BUTTON
				&& buttonLocation.getBlock().getType() != Material.WOOD_BUTTON)) {
			return false;
		}
		Block button = buttonLocation.getBlock();
		Button buttonData = new Button(button.getType(), button.getData());
		facingDirection = buttonData.getAttachedFace();
		
		// Cell [0][1][0] is the button, so offsets are taken from it: row [0][0] lies one block
		// below and row [0][1] level with the button. Facing SOUTH, the ammo entry [0][1][4] maps
		// to getRelative(0, 0, 4).
		int originX = 0;
		int originY = 1;
		int originZ = 0;
		// The origin cell is the button itself, which may be either button type
		cannonDefinition[originX][originY][originZ] = button.getTypeId();
		
		// Walk the definition, rotated to match the direction the button faces
		for (int x = 0; x < cannonDefinition.length; x++) {
			for (int y = 0; y < cannonDefinition[x].length; y++) {
				for (int z = 0; z < cannonDefinition[x][y].length; z++) {
					if (facingDirection == BlockFace.SOUTH) {
						Block cell = button.getRelative(x - originX, y - originY, z - originZ);
						// The ammo entry is not type-checked in the loop; it is only remembered
						// and tested after the walk.
						if (cannonDefinition[x][y][z] == -1) {
							ammoBlock = cell;
						}
						else if (cell.getTypeId() != cannonDefinition[x][y][z]) {
							return false;
						}
					}
					else if (facingDirection == BlockFace.EAST) {
						// EAST swaps the x and z offsets; WEST also negates the new x, so
						// [0][1][4] maps to getRelative(-4, 0, 0); NORTH keeps x and negates z.
						Block cell = button.getRelative(z - originZ, y - originY, x - originX);
						if (cannonDefinition[x][y][z] == -1) {
							ammoBlock = cell;
						}
						else if (cell.getTypeId() != cannonDefinition[x][y][z]) {
							return false;
						}
					}
					else if (facingDirection == BlockFace.WEST) {
						Block cell = button.getRelative(-(z - originZ), y - originY, x - originX);
						if (cannonDefinition[x][y][z] == -1) {
							ammoBlock = cell;
						}
						else if (cell.getTypeId() != cannonDefinition[x][y][z]) {
							return false;
						}
					}
					else if (facingDirection == BlockFace.NORTH) {
						Block cell = button.getRelative(x - originX, y - originY, -(z - originZ));
						if (cannonDefinition[x][y][z] == -1) {
							ammoBlock = cell;
						}
						else if (cell.getTypeId() != cannonDefinition[x][y][z]) {
							return false;
						}
					}
					else {
						// Any other face, such as up or down, makes the cannon invalid.
						return false;
					}
				}
			}
		}
		System.out.println(ammoBlock);
		// The slot must be empty or already hold the ammo type.
		if (ammoBlock == null || (!ammoBlock.isEmpty() && ammoBlock.getType() != ammoType)) {
			return false;
		}
		return true;
	}
	
	public void fire(){
		if (isLoaded()) {
			// The slot is cleared before the falling block is spawned at the same location.
			ammoBlock.setTypeId(0);
			FallingBlock fb = buttonLocation.getWorld().spawnFallingBlock(ammoBlock.getLocation(), ammoType, (byte) 0);
			// Power plays no part in the launch; it rides along as metadata on the shell.
			fb.setMetadata("cannon_power", new FixedMetadataValue(plugin, power));
			fb.setDropItem(false);
			
			// With charge 15 and elevation 45, strength is 1.5 and both components are about 1.06;
			// the face's getModX and getModZ pick the horizontal axis and sign.
			double strength = charge / 10;
			double verticalVelocity = strength * Math.sin(Math.toRadians(elevation));
			double horizontalVelocity = strength * Math.cos(Math.toRadians(elevation));
			
			fb.setVelocity(new Vector(facingDirection.getModX() * horizontalVelocity, verticalVelocity, facingDirection.getModZ() * horizontalVelocity));
			plugin.cannons.shellFired(fb);
			
			// The blast is centred on the slot block with strength charge / 20, which is 0.75 for
			// charge 15.
			ammoBlock.getWorld().createExplosion(ammoBlock.getX() + 0.5, ammoBlock.getY() + 0.5, ammoBlock.getZ() + 0.5, (float) (charge / 20), false, false);
		}
	}

}
