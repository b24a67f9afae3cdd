/*
 * Drives the /cannon words (define, disable, remove, power, charge, elevation) through host
 * command and click lines, and checks both the player's replies and the stored Cannon fields. A
 * word typed alone only arms a choice, and the next click on the button applies it, so most checks
 * pair a command with a click. A refused value is answered at once, with no click. The last test
 * restarts the plug-in to show the 300-tick save and the reload from cannons.yml.
 */
package me.brabevel.rc;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class DefineTest extends ServerTest {

	@Test
	void defineAddsACannonFacingEachWay() {
		// Each row is dx, dz and the button data whose attached face points that way: data 4 faces
		// +z, 2 +x, 1 −x and 3 −z. So one cannon of each facing is tried, ten blocks apart on x.
		int[][] faces = {{0, 1, 4}, {1, 0, 2}, {-1, 0, 1}, {0, -1, 3}};
		for (int i = 0; i < 4; i++) {
			build(i * 10, 0, faces[i][0], faces[i][1], faces[i][2], false);
			assertTrue(run("/cannon define", "click " + i * 10 + " 65 0").contains("Cannon Added!"));
			assertNotNull(cannon(i * 10, 0));
		}
	}

	@Test
	void defineRefusesWhatIsNoNewCannonForOneClick() {
		build(0, 0, 0, 1, 4, false);
		run("set 0 65 2 STONE");
		// The middle barrel block at z 2 is now stone, so the shape check fails.
		assertTrue(run("/cannon", "click 0 65 0").contains("This is not a valid cannon"));
		run("set 0 65 2 IRON_BLOCK", "/cannon", "click 0 65 0");
		assertTrue(run("/cannon", "click 0 65 0").contains("This is already a cannon! Define Canceled."));
		assertTrue(run("/cannon", "click 0 64 0").contains("Define Canceled"));
		// This plain click tries to fire instead of defining, so the define armed just before was
		// dropped when the wood was clicked.
		assertTrue(run("click 0 65 0").contains("Cannon is not loaded"));
	}

	@Test
	void disableAndEnableAgain() {
		build(0, 0, 0, 1, 4, true);
		assertTrue(run("/cannon disable", "click 0 65 0").contains("Cannon Disabled!"));
		assertFalse(cannon(0, 0).enabled);
		assertTrue(run("/cannon define", "click 0 65 0").contains("Cannon Enabled!"));
		assertTrue(cannon(0, 0).enabled);
		build(5, 0, 0, 1, 4, false);
		assertTrue(run("/cannon remove", "click 5 65 0").contains("This is not a cannon!"));
	}

	@Test
	void settingsAreCheckedThenKept() {
		build(0, 0, 0, 1, 4, true);
		assertTrue(run("/cannon power 2").contains("You cannot change the power!"));
		run("perm rc.cannon.power");
		assertTrue(run("/cannon power 2", "click 0 65 0").contains("Power changed!"));
		assertTrue(run("/cannon charge 12", "click 0 65 0").contains("Charge changed!"));
		assertTrue(run("/cannon elevation 30", "click 0 65 0").contains("Elevation changed!"));
		assertTrue(run("/cannon power x").contains("Invalid power!"));
		// A charge of 0 and a NaN power are refused, and 61 is over the 60-degree limit.
		assertTrue(run("/cannon charge 0").contains("Invalid charge!"));
		assertTrue(run("/cannon elevation 61").contains("Elevation cannot be greater than 60.0"));
		assertTrue(run("/cannon power NaN").contains("Invalid power!"));
		Cannon c = cannon(0, 0);
		// The refused values leave the last accepted ones in place.
		assertEquals(2, c.power);
		assertEquals(12, c.charge);
		assertEquals(30, c.elevation);
		// A charge word with no number sets the default of 15.
		run("/cannon charge", "click 0 65 0");
		assertEquals(15, c.charge);
	}

	@Test
	void consoleAndUnknownWords() {
		assertTrue(run("console /cannon").contains("Console: Must be used as a player"));
		assertTrue(run("/cannon fly").contains("Steve: /cannon [define|remove|disable|power|charge|elevation]"));
	}

	@Test
	void cannonsAreSavedAfter300TicksAndLoadedAgain() throws Exception {
		Files.writeString(path("cannons.yml"), "nether:\n  '1': {x: 1, y: 2, z: 3}\n");
		start();
		build(0, 0, 0, 1, 4, true);
		run("/cannon elevation 20", "click 0 65 0", "/cannon disable", "click 0 65 0", "tick 299");
		// After 299 ticks nothing from world has been written; the 300th tick writes it.
		assertFalse(file("cannons.yml").contains("world"));
		run("tick 1");
		String yml = file("cannons.yml");
		// The nether entry is kept as it was read, though the host has no world of that name.
		for (String s : new String[] {"world:", "x: 0", "y: 65", "z: 0", "power: 4.0", "elev: 20.0", "charge: 15.0", "enabled: false", "nether:"})
			assertTrue(yml.contains(s), s);
		start();
		// The fresh host has no blocks, yet the cannon comes back from the file with its elevation
		// and disabled state.
		assertEquals(20, cannon(0, 0).elevation);
		assertFalse(cannon(0, 0).enabled);
		// A change within 300 ticks of a stop is saved, and a loaded cannon fires once rebuilt
		build(0, 0, 0, 1, 4, false);
		run("/cannon define", "click 0 65 0");
		start();
		build(0, 0, 0, 1, 4, false);
		assertTrue(cannon(0, 0).enabled);
		assertTrue(run("click 0 65 0").contains("Cannon is not loaded"));
	}
}
