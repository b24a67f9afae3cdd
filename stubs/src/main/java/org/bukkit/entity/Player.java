// Stand-in for the Bukkit API and server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
	final String name;
	public final Set<String> permissions = new HashSet<>();

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	// Printed without colour codes
	public void sendMessage(String message) {
		System.out.println(name + ": " + message.replaceAll("\u00a7.", ""));
	}

	/**
	 * Only added nodes count; Bukkit also weighs defaults and ops.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}
}
