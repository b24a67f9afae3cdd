// Stand-in for the Bukkit API and server.
package org.bukkit.event;

// Handlers run in this order
public enum EventPriority { LOWEST, HIGH, HIGHEST }
