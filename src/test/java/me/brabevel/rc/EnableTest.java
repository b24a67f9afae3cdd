/*
 * Checks that enabling writes the default config.yml and applies it: a default power of -3 comes
 * out as 3, an elevation of 120 as 90, an ammo id with no material as cobblestone, and 12 as sand.
 */
package me.brabevel.rc;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

	@Test
	void enableWritesConfigAndAppliesIt() throws Exception {
		assertTrue(file("config.yml").contains("maxElevation: 60"));
		assertEquals(15, plugin().default_charge);
		Files.writeString(path("config.yml"), "defaultPower: -3\ndefaultElevation: 120\nammo: 999\n");
		start();
		assertEquals(3, plugin().default_power);
		assertEquals(90, plugin().default_elevation);
		assertEquals(Material.COBBLESTONE, Cannon.ammoType);
		Files.writeString(path("config.yml"), "ammo: 12\n");
		start();
		assertEquals(Material.SAND, Cannon.ammoType);
	}
}
