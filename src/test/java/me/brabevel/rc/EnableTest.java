package me.brabevel.rc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import server.Main;

class EnableTest extends ServerTest {

	@Test
	void enableWritesConfigAndAppliesIt() throws Exception {
		assertTrue(file("config.yml").contains("maxElevation: 60"));
		assertEquals(15, plugin().default_charge);
		File config = new File(dir, "plugins/Cannons/config.yml");
		Files.writeString(config.toPath(), "defaultPower: -3\ndefaultElevation: 120\nammo: 999\n");
		server = new Main(getClass().getClassLoader(), dir);
		assertEquals(3, plugin().default_power);
		assertEquals(90, plugin().default_elevation);
		assertEquals(Material.COBBLESTONE, Cannon.ammoType);
		Files.writeString(config.toPath(), "ammo: 12\n");
		server = new Main(getClass().getClassLoader(), dir);
		assertEquals(Material.SAND, Cannon.ammoType);
	}
}
