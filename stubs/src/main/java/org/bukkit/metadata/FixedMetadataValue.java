// Stand-in for the Bukkit API and server.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue implements MetadataValue {
	final Object value;

	public FixedMetadataValue(JavaPlugin owner, Object value) {
		this.value = value;
	}

	public double asDouble() {
		return ((Number) value).doubleValue();
	}
}
