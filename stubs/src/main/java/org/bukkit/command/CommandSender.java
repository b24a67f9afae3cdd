// Stand-in for the Bukkit API and server.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
