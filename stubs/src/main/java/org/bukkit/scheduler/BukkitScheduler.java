// Stand-in for the Bukkit API and server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

// Runs tasks on server ticks
public class BukkitScheduler {
	static class Task {
		Runnable run;
		long due, period;
	}

	long now;
	int lastId;
	final Map<Integer, Task> tasks = new TreeMap<>();

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable run, long delay) {
		return scheduleSyncRepeatingTask(plugin, run, delay, 0);
	}

	/**
	 * The plugin is ignored; Bukkit refuses disabled plugins and cancels their tasks on disable.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period) {
		Task t = new Task();
		t.run = run;
		t.due = now + delay;
		t.period = period;
		tasks.put(++lastId, t);
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void tick() {
		now++;
		for (int id : new ArrayList<>(tasks.keySet())) {
			Task t = tasks.get(id);
			if (t == null || t.due > now) continue;
			if (t.period > 0) t.due = now + t.period;
			else tasks.remove(id);
			t.run.run();
		}
	}
}
