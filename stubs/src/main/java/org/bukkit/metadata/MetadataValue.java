// Stand-in for the Bukkit API and server.
package org.bukkit.metadata;

public interface MetadataValue {
	double asDouble();
}
