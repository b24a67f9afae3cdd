/*
 * Runs the plugin: on enable it writes the default config if absent, reads defaults and limits
 * from it, then has the cannon manager load and receive server events. Each accepted command puts
 * a pending DefineValue for the player into the manager's defining map and asks the player to
 * click a cannon button. The defaults fill new cannons and the reset forms of the commands, while
 * the maxima bound what a player may set.
 */
package me.brabevel.rc;

import me.brabevel.rc.CannonManager.DefineType;
import me.brabevel.rc.CannonManager.DefineValue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BDCraftCannons extends JavaPlugin {

	final CannonManager cannons = new CannonManager(this);

	String prefix = ChatColor.GRAY + "[" + ChatColor.DARK_GRAY + "Realistic Cannons" + ChatColor.GRAY + "] " + ChatColor.BLUE;

	/**
	 * Copied by the Cannon constructor and sent by the bare power, charge and elevation commands;
	 * load replaces them from the config.
	 */
	double default_power = 4;
	double default_charge = 15;
	double default_elevation = 45;

	/**
	 * Upper bounds checked in onCommand; values at or below zero are refused there separately.
	 */
	double max_power = 4;
	double max_charge = 20;
	double max_elevation = 60;

	public void onEnable(){
		saveDefaultConfig();
		load();
		cannons.load();
		getServer().getPluginManager().registerEvents(cannons, this);
	}

	// The server cancels the pending delayed save on disable, so it is written now
	public void onDisable(){
		if (cannons.saveTaskId != -1) cannons.save();
	}

	void load(){
		reloadConfig();
		FileConfiguration conf = getConfig();
		// Math.abs turns a negative config value positive, so defaultPower -3 becomes 3;
		// elevations are only capped at 90 from above, so a negative one stays negative.
		default_power = Math.abs(conf.getDouble("defaultPower", default_power));
		default_charge = Math.abs(conf.getDouble("defaultCharge", default_charge));
		default_elevation = Math.min(conf.getDouble("defaultElevation", default_elevation), 90);
		
		max_power = Math.abs(conf.getDouble("maxPower", max_power));
		max_charge = Math.abs(conf.getDouble("maxCharge", max_charge));
		max_elevation = Math.min(conf.getDouble("maxElevation", max_elevation), 90);
		
		// The ammo is read as a numeric block id, falling back to the current type's id; an
		// unknown id yields null and the type stays as it was. The field is static, so the choice
		// applies to every cannon.
		Material ammo = Material.getMaterial(conf.getInt("ammo", Cannon.ammoType.getId()));
		if (ammo != null) {
			Cannon.ammoType = ammo;
		}
	}

	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args){
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.YELLOW + "Must be used as a player");
			return true;
		}
		Player p = (Player) sender;
		// No argument counts as define; the length test comes first so args[0] is never read from
		// an empty array.
		if (args.length < 1 || args[0].equalsIgnoreCase("define")) {
			cannons.defining.put(p, new DefineValue());
			p.sendMessage(prefix + "Click a cannon button to define");
			return true;
		}
		else if (args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("disable")) {
			p.sendMessage(prefix + "Click a cannon button to disable");
			cannons.defining.put(p, new DefineValue(DefineType.DISABLE));
			return true;
		}
		else if (args[0].equalsIgnoreCase("power")) {
			// Only the power sub-command checks a permission.
			if (!p.hasPermission("rc.cannon.power")) {
				p.sendMessage(prefix + ChatColor.RED + "You cannot change the power!");
				return true;
			}
			// With no value the pending change is the configured default, which is how a reset
			// works.
			if (args.length < 2) {
				p.sendMessage(prefix + "Click a cannon button to reset power");
				cannons.defining.put(p, new DefineValue(DefineType.POWER, default_power));
				return true;
			}
			// Unparseable text becomes -1 and so fails the v <= 0 test; with max_power 4, "5" is
			// refused by the second test and "2.5" is queued.
			double v = getDouble(args[1]);
			if (v <= 0) {
				p.sendMessage(prefix + ChatColor.RED + "Invalid power!");
			}
			else if (v > max_power) {
				p.sendMessage(prefix + ChatColor.RED + "Power cannot be greater than " + max_power);
			}
			else {
				cannons.defining.put(p, new DefineValue(DefineType.POWER, v));
				p.sendMessage(prefix + "Click a cannon button to set power");
			}
			return true;
		}
		else if (args[0].equalsIgnoreCase("charge")) {
			if (args.length < 2) {
				p.sendMessage(prefix + "Click a cannon button to reset charge");
				cannons.defining.put(p, new DefineValue(DefineType.CHARGE, default_charge));
				return true;
			}
			double v = getDouble(args[1]);
			if (v <= 0) {
				p.sendMessage(prefix + ChatColor.RED + "Invalid charge!");
			}
			else if (v > max_charge) {
				p.sendMessage(prefix + ChatColor.RED + "Charge cannot be greater than " + max_charge);
			}
			else {
				cannons.defining.put(p, new DefineValue(DefineType.CHARGE, v));
				p.sendMessage(prefix + "Click a cannon button to set charge");
			}
			return true;
		}
		else if (args[0].equalsIgnoreCase("elevation")) {
			if (args.length < 2) {
				p.sendMessage(prefix + "Click a cannon button to reset elevation");
				cannons.defining.put(p, new DefineValue(DefineType.ELEVATION, default_elevation));
				return true;
			}
			double v = getDouble(args[1]);
			// Zero is refused too, so the accepted range is above 0 up to max_elevation.
			if (v <= 0) {
				p.sendMessage(prefix + ChatColor.RED + "Invalid elevation!");
			}
			else if (v > max_elevation) {
				p.sendMessage(prefix + ChatColor.RED + "Elevation cannot be greater than " + max_elevation);
			}
			else {
				cannons.defining.put(p, new DefineValue(DefineType.ELEVATION, v));
				p.sendMessage(prefix + "Click a cannon button to set elevation");
			}
			return true;
		}
		// Any other sub-command returns false, which makes Bukkit show the command's usage to the
		// sender.
		return false;
	}

	// Returns -1 when the text is not a number, "NaN" included
	double getDouble(String s){
		try {
			double v = Double.parseDouble(s);
			// Double.parseDouble also accepts "Infinity", which is returned as is and then fails
			// the maximum checks.
			return Double.isNaN(v) ? -1 : v;
		}
		catch (Exception e) {
			return -1;
		}
	}

}
