// Stand-in for the Bukkit API and server.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_BLOCK }
