/*
 * Fires defined cannons and follows the shell through the rc.reload check on the cell past the
 * barrel, the muzzle puff, the launch velocity, the refusals on click and where the shell
 * explodes. Ticks run the world's gravity and drag, and its printed explosion, landing and sound
 * lines are matched as text.
 */
package me.brabevel.rc;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.FallingBlock;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class FireTest extends ServerTest {

	/**
	 * The first falling block in the world, or null once the shell is gone.
	 */
	FallingBlock shell() {
		return (FallingBlock) server.world.entities.stream().filter(e -> e instanceof FallingBlock).findFirst().orElse(null);
	}

	@Test
	void onlyReloadPermissionLoadsACannon() {
		build(0, 0, 0, 1, 4, true);
		// z 4 is the cell just past the three iron blocks; without rc.reload the placed block is
		// taken back.
		assertTrue(run("place 0 65 4 COBBLESTONE").contains("You cannot reload a cannon!"));
		assertTrue(run("block 0 65 4").contains("AIR"));
		assertTrue(run("place 0 65 5 COBBLESTONE", "block 0 65 5").contains("COBBLESTONE"));
		assertTrue(run("perm rc.reload", "place 0 65 4 COBBLESTONE", "block 0 65 4").contains("COBBLESTONE"));
	}

	@Test
	void firingLaunchesTheAmmoAlongTheBarrel() {
		build(0, 0, 0, 1, 4, true);
		String out = run("perm rc.reload", "place 0 65 4 COBBLESTONE", "click 0 65 0", "block 0 65 4");
		// The puff at the muzzle centre is small and breaks nothing, and the ammo block is used
		// up.
		assertTrue(out.contains("explosion at 0.5 65.5 4.5, power 0.75, breaks no block"));
		assertTrue(out.contains("block 0 65 4: AIR"));
		Vector v = shell().getVelocity();
		// The asserted numbers fit a speed of charge / 10 at the elevation angle: 1.5 split evenly
		// between y and z is a 45-degree climb, and the later 2 at 30 degrees gives 2 × cos 30 ≈
		// 1.73 and 2 × sin 30 = 1.0.
		assertEquals(0, v.getX());
		assertEquals(1.06, v.getY(), 0.01);
		assertEquals(1.06, v.getZ(), 0.01);
		// The shell carries the cannon's power, 4 by default, for its later explosion.
		assertEquals(4, shell().getMetadata("cannon_power").get(0).asDouble());
		// Removed so that shell() finds the next shell.
		shell().remove();

		build(10, 0, 1, 0, 2, true);
		run("perm rc.cannon.power", "/cannon power 2", "click 10 65 0", "/cannon charge 20", "click 10 65 0");
		run("/cannon elevation 30", "click 10 65 0", "place 14 65 0 COBBLESTONE", "click 10 65 0");
		v = shell().getVelocity();
		assertEquals(1.73, v.getX(), 0.01);
		assertEquals(1.0, v.getY(), 0.01);
		assertEquals(2, shell().getMetadata("cannon_power").get(0).asDouble());
	}

	@Test
	void clickRefusesACannonThatCannotFire() {
		build(0, 0, 0, 1, 4, true);
		String out = run("click 0 65 0");
		assertTrue(out.contains("sound FIZZ at 0 65 0") && out.contains("Cannon is not loaded"));
		// The first click applies the disable, and the second tries to fire.
		assertTrue(run("/cannon disable", "click 0 65 0", "click 0 65 0").contains("This cannon is Disabled!"));
		// The click re-enables, then stone replaces a wood block under the barrel, so the next
		// click finds the shape broken.
		assertTrue(run("/cannon", "click 0 65 0", "set 0 64 1 STONE", "click 0 65 0").contains("This cannon is Broken!"));
	}

	@Test
	void shellExplodesWhereItLands() {
		build(0, 0, 0, 1, 4, true);
		String out = run("perm rc.reload", "place 0 65 4 COBBLESTONE", "click 0 65 0", "tick 100");
		// The shell comes down 32 blocks past the muzzle and explodes there with the cannon's
		// power.
		assertTrue(out.contains("COBBLESTONE lands at 0 64 36\nexplosion at 0.0 64.4 36.1, power 4.00\n"));
		assertNull(shell());
		// A radius of 4 reaches 3 blocks down into the stone at y 61, and no cobblestone is left
		// on the landing cell.
		assertTrue(run("block 0 64 36", "block 0 61 36").matches("(?s).*AIR.*AIR.*"));
	}

	@Test
	void shellExplodesInTheAirNearALivingEntityOrAtAWall() {
		build(0, 0, 0, 1, 4, true);
		// The player stands in the path two ticks out, so the shell bursts beside them before it
		// lands.
		String out = run("perm rc.reload", "place 0 65 4 COBBLESTONE", "tp 0 66 5", "click 0 65 0", "tick 2");
		assertTrue(out.contains("explosion at 0.0 66.0 5.1, power 4.00"));
		assertNull(shell());

		build(20, 0, 1, 0, 2, true);
		// A two-high wall stands in the east cannon's path, and the player is moved off the path.
		run("set 26 65 0 STONE", "set 26 66 0 STONE", "tp 0 64 0");
		out = run("place 24 65 0 COBBLESTONE", "click 20 65 0", "tick 3");
		assertTrue(out.contains("explosion at 25.1 66.0 0.0, power 4.00"));
		assertFalse(out.contains("lands"));
	}

	@Test
	void plainFallingBlockLandsAsUsual() {
		server.world.spawnFallingBlock(new Location(server.world, 3, 70, 3), Material.SAND, (byte) 0);
		String out = run("tick 100", "block 3 64 3");
		// A falling block that no cannon fired is placed where it lands.
		assertTrue(out.contains("SAND lands at 3 64 3\nblock 3 64 3: SAND"));
	}

	@Test
	void breakingTheButtonRemovesTheCannon() throws Exception {
		build(0, 0, 0, 1, 4, true);
		// Waiting 300 ticks lets the save run with the cannon in it.
		run("tick 300");
		assertTrue(file("cannons.yml").contains("y: 65"));
		assertTrue(run("break 0 65 0").contains("Cannon Destroyed"));
		assertNull(cannon(0, 0));
		run("tick 300");
		assertFalse(file("cannons.yml").contains("y: 65"));
		start();
		assertTrue(plugin().cannons.cannons.isEmpty());
	}
}
