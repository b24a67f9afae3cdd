/*
 * Keeps the set of cannons, keyed by the location of their button, in memory and in cannons.yml,
 * and reacts to player and entity events around them. Right-clicking a button either applies the
 * player's pending action from defining or fires the cannon. Breaking the button deletes the
 * cannon, and placing ammo into a cannon is refused without rc.reload. Every change goes through
 * set, which updates both the YAML tree and the map and then restarts a 300-tick timer that writes
 * the file, so a burst of edits costs one write. Fired shells are checked every tick in
 * flyingShells so they explode on hitting a wall or passing a living entity, and landing shells
 * explode through onShellLand.
 */
package me.brabevel.rc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public class CannonManager implements Listener {
	final BDCraftCannons plugin;
	/**
	 * Kinds of pending action a player can queue. DEFINE creates or re-enables a cannon, DISABLE
	 * turns one off, and the other three overwrite the matching cannon value.
	 */
	enum DefineType { DEFINE, POWER, CHARGE, ELEVATION, DISABLE }
	FileConfiguration db = null;
	File saveFile;
	/**
	 * Cannons by the location of their button block; event handlers look them up with the clicked
	 * or broken block's location.
	 */
	final HashMap<Location, Cannon> cannons = new HashMap<Location, Cannon>();
	/**
	 * At most one pending action per player; it is spent on that player's next right-click on any
	 * block.
	 */
	HashMap<Player, DefineValue> defining = new HashMap<Player, DefineValue>();
	/**
	 * Id of the pending delayed save, or -1 when none is scheduled.
	 */
	int saveTaskId = -1;
	protected Runnable saveTask = new Runnable() {
			public void run() {
				save();
			}
		};
	
	public CannonManager(BDCraftCannons plugin) {
		this.plugin = plugin;
	}
	
	/*
	 * Load the cannon database
	 */
	public void load() {
		saveFile = new File(plugin.getDataFolder(), "cannons.yml");
		// Clearing first lets load run again as a reload without keeping cannons whose entries
		// left the file.
		cannons.clear();
		try {
			db = YamlConfiguration.loadConfiguration(saveFile);
			// The layout is world name, then one section per cannon holding x, y, z, power, elev,
			// charge and an optional enabled flag.
			for (String worldName : db.getKeys(false)) {
				ConfigurationSection wc = db.getConfigurationSection(worldName);
				if (wc == null) continue;
				World w = plugin.getServer().getWorld(worldName);
				if (w == null) {
					plugin.getLogger().log(Level.WARNING, "World '" + worldName + "' was not found (will not be loaded into cannons)");
					continue;
				}
				for (String id : wc.getKeys(false)) {
					ConfigurationSection v = wc.getConfigurationSection(id);
					// Entries without integer coordinates are skipped silently.
					if (v == null || !v.isInt("x") || !v.isInt("y") || !v.isInt("z")) continue;
					Location l = new Location(w, v.getInt("x"), v.getInt("y"), v.getInt("z"));
					Cannon c = new Cannon(plugin, l);
					// The result is ignored, so it does not decide whether the cannon is loaded;
					// the stored values overwrite its fields afterwards.
					c.isValid();
					// A missing enabled key means enabled, which matches set writing the key only
					// for a disabled cannon or when it already exists. The other values fall back
					// to the cannon's own defaults.
					c.enabled = v.getBoolean("enabled", true);
					c.power = v.getDouble("power", c.power);
					c.elevation = v.getDouble("elev", c.elevation);
					c.charge = v.getDouble("charge", c.charge);
					cannons.put(l, c);
				}
			}
		} catch (Exception e) {
			plugin.getLogger().log(Level.SEVERE, "Failed to load spawner database from file", e);
		}
	}

	public void save() {
		// Cancelling the pending timer means a direct save replaces the delayed one.
		if (saveTaskId != -1) {
			plugin.getServer().getScheduler().cancelTask(saveTaskId);
			saveTaskId = -1;
		}
		try {
			db.save(saveFile);
		} catch (IOException ex) {
			plugin.getLogger().log(Level.SEVERE, "Could not save spawner database", ex);
		}
	}
	
	public void set(Location l, Cannon c) {
		if (saveTaskId != -1) {
			plugin.getServer().getScheduler().cancelTask(saveTaskId);
			saveTaskId = -1;
		}
		// Sections are keyed by the location's hash code, so the same block location maps to the
		// same entry and createSection replaces it rather than adding a second one.
		String w = l.getWorld().getName();
		if (!db.isConfigurationSection(w))
			db.createSection(w);
		ConfigurationSection sec = db.getConfigurationSection(w);
		if (c != null) {
			sec = sec.createSection(String.valueOf(l.hashCode()));
			sec.set("x", l.getBlockX());
			sec.set("y", l.getBlockY());
			sec.set("z", l.getBlockZ());
			sec.set("power", c.power);
			sec.set("elev", c.elevation);
			sec.set("charge", c.charge);
			// Once the flag is written it is kept, so re-enabling a cannon stores true instead of
			// leaving a stale false.
			if (!c.enabled || sec.contains("enabled"))
				sec.set("enabled", c.enabled);
			cannons.put(l, c);
		} else {
			// Passing null deletes both the YAML entry and the map entry.
			sec.set(String.valueOf(l.hashCode()), null);
			cannons.remove(l);
		}
		// 300 ticks is fifteen seconds at twenty ticks per second. Each further set restarts the
		// wait, so the file is written once edits stop.
		saveTaskId = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, saveTask, 300L);
	}
	
	/**
	 * Restarts the 300-tick save timer without touching the YAML tree or the map.
	 */
	void delaySave() {
		if (saveTaskId != -1) {
			plugin.getServer().getScheduler().cancelTask(saveTaskId);
			saveTaskId = -1;
		}
		saveTaskId = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, saveTask, 300L);
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	void onClick(PlayerInteractEvent event) {
		Action action = event.getAction();
		if (action == Action.RIGHT_CLICK_BLOCK) {
			Block b = event.getClickedBlock();
			Player p = event.getPlayer();
			// Removing the action here spends it on this click even when the block is not a
			// button, which is how clicking elsewhere cancels it.
			DefineValue define = defining.remove(p);
			
			if (b.getType() == Material.STONE_BUTTON || b.getType() == Material.WOOD_BUTTON) {
				if (cannons.containsKey(b.getLocation())) {
					Cannon c = cannons.get(b.getLocation());
					if (define != null) {
						// DEFINE on an existing cannon only re-enables a disabled one; if the
						// cannon is already enabled, the action is simply used up.
						if (define.type == DefineType.DEFINE) {
							if (c.enabled) {
								p.sendMessage(plugin.prefix + ChatColor.RED + "This is already a cannon! Define Canceled.");
							} else {
								c.enabled = true;
								p.sendMessage(plugin.prefix + ChatColor.AQUA + "Cannon Enabled!");
								set(b.getLocation(), c);
								delaySave();
							}
						} else {
							// The value replaces the field with no range check, and the cannon is
							// then rewritten into the YAML tree.
							if (define.type == DefineType.CHARGE) {
								c.charge = define.value;
								p.sendMessage(plugin.prefix + ChatColor.AQUA + "Charge changed!");
							} else if (define.type == DefineType.ELEVATION) {
								c.elevation = define.value;
								p.sendMessage(plugin.prefix + ChatColor.AQUA + "Elevation changed!");
							} else if (define.type == DefineType.POWER) {
								c.power = define.value;
								p.sendMessage(plugin.prefix + ChatColor.AQUA + "Power changed!");
							} else if (define.type == DefineType.DISABLE) {
								c.enabled = false;
								p.sendMessage(plugin.prefix + ChatColor.AQUA + "Cannon Disabled!");
							}
							set(b.getLocation(), c);
							delaySave();
						}
					} else {
						// The checks run in the order broken, disabled, unloaded, so a cannon that
						// is both broken and disabled reports broken.
						if (c.isBroken()) {
							p.sendMessage(plugin.prefix + ChatColor.RED + "This cannon is Broken!");
						} else if (!c.enabled) {
							p.sendMessage(plugin.prefix + ChatColor.RED + "This cannon is Disabled!");
						} else if (!c.isLoaded()) {
							event.getPlayer().getLocation().getWorld().playSound(event.getClickedBlock().getLocation(),
							                            Sound.FIZZ, 1f, 1f);
							p.sendMessage(plugin.prefix + "Cannon is not loaded");
						} else {
							c.fire();
						}
					}
				} else if (define != null) {
					if (define.type != DefineType.DEFINE) {
						p.sendMessage(plugin.prefix + ChatColor.RED + "This is not a cannon!");
					} else {
						// A new cannon is stored only when its layout passes isValid, and it keeps
						// the cannon's default values.
						Cannon c = new Cannon(plugin, b.getLocation());
						if (!c.isValid()) {
							event.getPlayer().sendMessage(plugin.prefix + ChatColor.RED + "This is not a valid cannon");
						} else {
							set(b.getLocation(), c);
							event.getPlayer().sendMessage(plugin.prefix + ChatColor.AQUA + "Cannon Added!");
						}
					}
				}
			} else if (define != null) {
				p.sendMessage(plugin.prefix + ChatColor.RED + "Define Canceled");
			}
		}
    }
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onShellLand(EntityChangeBlockEvent event) {
		// Every falling block passes here, but explode returns false without cannon_power
		// metadata, so ordinary falling blocks still land. A shell explodes instead, and the
		// cancel stops it from becoming a block.
		if (!event.isCancelled() && event.getEntityType() == EntityType.FALLING_BLOCK) {
			if (explode((FallingBlock) event.getEntity())) {
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCannonBreak(BlockBreakEvent event) {
		if (!event.isCancelled()) {
			Block b = event.getBlock();
			Player p = event.getPlayer();
			// Only the button counts; breaking other blocks of a cannon leaves its record in
			// place.
			if ((b.getType() == Material.STONE_BUTTON || b.getType() == Material.WOOD_BUTTON) && cannons.containsKey(b.getLocation())) {
				set(b.getLocation(), null);
				p.sendMessage(plugin.prefix + "Cannon Destroyed");
				// Also drops the breaker's pending action so it cannot apply to a later click.
				defining.remove(p);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onCannonLoad(BlockPlaceEvent event) {
		if (event.getBlockPlaced().getType() == Cannon.ammoType) {
			// Players with rc.reload skip the check entirely.
			if (!event.getPlayer().hasPermission("rc.reload")) {
				Block target = event.getBlock();
				for (Cannon c : cannons.values()) {
					// A null ammo block is skipped. Otherwise the match is by world UID and block
					// coordinates, so only the exact ammo block of some cannon is refused.
					Block cb = c.getAmmoBlock();
					if (cb != null && cb.getWorld().getUID().equals(target.getWorld().getUID())
							&& cb.getX() == target.getX() && cb.getY() == target.getY() && cb.getZ() == target.getZ()) {
						event.setCancelled(true);
						event.getPlayer().sendMessage(plugin.prefix + ChatColor.RED + "You cannot reload a cannon!");
						return;
					}
				}
			}
		}
	}
	
	int shellTaskId = -1;
	final ArrayList<Shell> flyingShells = new ArrayList<Shell>();
	
	static class Shell {
		FallingBlock shell;
		Vector initial;
		Shell(FallingBlock shell) {
			this.shell = shell;
			// The launch velocity is kept so ShellTask can tell when horizontal motion has stopped
			// or turned back.
			this.initial = shell.getVelocity();
		}
	}
	
	protected void shellFired(FallingBlock shot) {
		flyingShells.add(new Shell(shot));
		// The repeating task is started on the first shot and runs every tick after a one-tick
		// delay.
		if (shellTaskId == -1) {
			shellTaskId = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new ShellTask(), 1, 1);
		}
	}
	
	class ShellTask implements Runnable {

		@Override
		public void run() {
			if (!flyingShells.isEmpty()) {
				synchronized(flyingShells) {
					// Walking from the end lets entries be removed by index without skipping the
					// next one.
					for (int i = flyingShells.size() - 1; i >= 0; i--) {
						Shell shell = flyingShells.get(i);

						//check stopped
						if (!shell.shell.isValid()) {
							flyingShells.remove(i);
							continue;
						}
						
						// Example: an initial x velocity of 0.8 and a current x of 0.0 or -0.1
						// means the shell was stopped sideways. An axis whose initial velocity was
						// exactly 0 is never checked.
						Vector vel = shell.shell.getVelocity();

						//check horizontal movement stopped or reversed
						if ((shell.initial.getX() > 0 && vel.getX() <= 0)
								|| (shell.initial.getX() < 0 && vel.getX() >= 0)
								|| (shell.initial.getZ() > 0 && vel.getZ() <= 0)
								|| (shell.initial.getZ() < 0 && vel.getZ() >= 0)) {
							
							tryExplode(shell.shell, true);
							flyingShells.remove(i);
							continue;
						}
						
						// Checks half a block on each axis, and only the first living entity
						// matters. The shell stays listed if tryExplode returns false.
						List<Entity> near = shell.shell.getNearbyEntities(.5, .5, .5);
						for (Entity e : near) {
							if (e instanceof LivingEntity) {
								//Explode in air
								if (tryExplode(shell.shell, false))
									flyingShells.remove(i);
								break;
							}
						}
					}
				}
			}
		}
		
	}
	
	protected boolean tryExplode(FallingBlock shell, boolean place) {
		// A block-change event for the shell's current block lets listeners veto the explosion.
		// onShellLand also receives it; for a shell with cannon_power it explodes and removes the
		// shell there and cancels the event.
		EntityChangeBlockEvent event = new EntityChangeBlockEvent(shell, shell.getLocation().getBlock(), shell.getMaterial(), shell.getBlockData());
		plugin.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			explode(shell);
			return true;
		} else if (place && shell.isValid()) {
			shell.getLocation().getBlock().setTypeIdAndData(shell.getBlockId(), shell.getBlockData(), true);
			shell.remove();
			return true;
		}
		return false;
	}
	
	boolean explode(FallingBlock shell) {
		double power = 0;
		List<MetadataValue> meta = shell.getMetadata("cannon_power");
		if (meta.isEmpty()) {
			return false;
		}
		// Several plugins may attach values under this key. The first positive one wins; otherwise
		// the last one read is used.
		for (MetadataValue v : meta) {
			power = v.asDouble();
			if (power > 0)
				break;
		}
		
		Location l = shell.getLocation();
		// The explosion sets no fire but breaks blocks.
		shell.getWorld().createExplosion(l.getX(), l.getY(), l.getZ(), (float) power, false, true);
		shell.remove();
		return true;
	}
	
	/**
	 * Pending action for one player, held in defining; value is read only for CHARGE, ELEVATION
	 * and POWER.
	 */
	static class DefineValue {
		DefineType type = DefineType.DEFINE;
		double value;
		DefineValue() {}
		public DefineValue(DefineType type) {
			this.type = type;
		}
		public DefineValue(DefineType type, double value) {
			this.type = type;
			this.value = value;
		}
	}
}
