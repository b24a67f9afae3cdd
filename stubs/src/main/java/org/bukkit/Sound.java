// Stand-in for the Bukkit API and server.
package org.bukkit;

public enum Sound { FIZZ }
