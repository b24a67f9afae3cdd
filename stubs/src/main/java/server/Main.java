// Stand-in for the Bukkit API and server: the host. It loads a plug-in jar as a server does and
// plays one player, Steve, in "world", one action a line from standard input (see README.md).
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class Main {
	public final Server server = new Server();
	public final World world = server.getWorld("world");
	public final Player player = new Player("Steve", new Location(world, 0, 64, 0));
	final CommandSender console = m -> System.out.println("Console: " + m.replaceAll("\u00a7.", ""));
	public final JavaPlugin plugin;
	final Map<String, Map<String, Object>> commands;

	// Reads plugin.yml, creates the main class with its data folder plugins/<name>/ and enables it
	public Main(ClassLoader loader, File root) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>) yml.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
		plugin.init(server, new File(root, "plugins/" + yml.get("name")));
		// Unlike a real server, which calls onLoad on the main class before onEnable, this host
		// never calls onLoad.
		plugin.onEnable();
	}

	public void run(String line) {
		String[] a = line.trim().split("\\s+");
		switch (a[0]) {
		case "console" -> command(console, Arrays.copyOfRange(a, 1, a.length));
		case "set" -> block(a).setTypeIdAndData(Material.valueOf(a[4]).getId(), a.length > 5 ? Byte.parseByte(a[5]) : 0, false);
		case "place" -> {
			Block b = block(a);
			Material old = b.getType();
			byte data = b.getData();
			b.setTypeId(Material.valueOf(a[4]).getId());
			BlockPlaceEvent event = new BlockPlaceEvent(b, player);
			server.getPluginManager().callEvent(event);
			if (event.isCancelled()) b.setTypeIdAndData(old.getId(), data, false);
		}
		case "break" -> {
			BlockBreakEvent event = new BlockBreakEvent(block(a), player);
			server.getPluginManager().callEvent(event);
			// Only the block's type is set to air; a real server also drops the block's items when
			// a break goes through, which never happens here.
			if (!event.isCancelled()) event.getBlock().setTypeId(0);
		}
		case "click" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(a)));
		case "perm" -> player.permissions.add(a[1]);
		case "tp" -> player.teleport(new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])));
		case "tick" -> {
			// Time stands still between actions: the server ticks only as many times as a tick
			// line asks, where a real server ticks about 20 times a second by itself.
			for (int i = Integer.parseInt(a[1]); i > 0; i--) server.tick();
		}
		case "block" -> System.out.println(block(a));
		default -> {
			if (a[0].startsWith("/")) command(player, a);
			else if (!a[0].isEmpty()) System.out.println("Unknown action: " + line);
		}
		}
	}

	Block block(String[] a) {
		return world.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
	}

	// Runs a command that plugin.yml names; when onCommand returns false the sender gets its usage
	void command(CommandSender sender, String[] a) {
		String label = a[0].substring(1);
		Map<String, Object> c = commands.get(label);
		if (c == null) sender.sendMessage("Unknown command");
		else if (!plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(a, 1, a.length)))
			sender.sendMessage(((String) c.get("usage")).replace("<command>", label));
	}

	// java -jar <stand-in>.jar <plug-in>.jar
	public static void main(String[] args) throws Exception {
		URL jar = new File(args[0]).toURI().toURL();
		Main main = new Main(new URLClassLoader(new URL[] {jar}, Main.class.getClassLoader()), new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				main.run(line);
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		// End of input stops the server, which disables the plug-in
		main.plugin.onDisable();
	}
}
