package me.brabevel.rc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import server.Main;

// Starts the plug-in through the stand-in host and plays host lines as the player would
abstract class ServerTest {
	@TempDir
	File dir;
	Main server;

	@BeforeEach
	void start() throws Exception {
		if (server != null) server.plugin.onDisable();
		server = new Main(getClass().getClassLoader(), dir);
	}

	BDCraftCannons plugin() {
		return (BDCraftCannons) server.plugin;
	}

	Cannon cannon(int x, int z) {
		return plugin().cannons.cannons.get(new Location(server.world, x, 65, z));
	}

	Path path(String name) {
		return new File(dir, "plugins/Cannons/" + name).toPath();
	}

	String file(String name) throws Exception {
		return Files.readString(path(name));
	}

	// What the lines print
	String run(String... lines) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out));
		try {
			for (String line : lines) server.run(line);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	// A cannon with its button at (x, 65, z) attached by data toward (dx, dz), defined when asked
	void build(int x, int z, int dx, int dz, int data, boolean define) {
		run("set " + x + " 65 " + z + " STONE_BUTTON " + data);
		for (int i = 0; i < 4; i++) {
			if (i < 3) run("set " + (x + dx * i) + " 64 " + (z + dz * i) + " WOOD");
			if (i > 0) run("set " + (x + dx * i) + " 65 " + (z + dz * i) + " IRON_BLOCK");
		}
		if (define) run("/cannon", "click " + x + " 65 " + z);
	}
}
