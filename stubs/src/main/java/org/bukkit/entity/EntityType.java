// Stand-in for the Bukkit API and server.
package org.bukkit.entity;

public enum EntityType { FALLING_BLOCK, PLAYER }
