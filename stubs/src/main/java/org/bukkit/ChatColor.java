// Stand-in for the Bukkit API and server.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), DARK_GRAY('8'), BLUE('9'), AQUA('b'), RED('c'), YELLOW('e');

	final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
