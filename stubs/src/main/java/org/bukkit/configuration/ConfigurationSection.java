// Stand-in for the Bukkit API and server.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// A view on one map of the YAML tree; a section is a nested map
@SuppressWarnings("unchecked")
public class ConfigurationSection {
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}

	/**
	 * A path is one plain key in this stub; Bukkit reads dots in a path as nested sections.
	 */
	public boolean contains(String path) {
		return map.containsKey(path);
	}

	public void set(String path, Object value) {
		if (value == null) map.remove(path);
		else map.put(path, value);
	}

	public boolean isConfigurationSection(String path) {
		return map.get(path) instanceof Map;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return isConfigurationSection(path) ? new ConfigurationSection((Map<String, Object>) map.get(path)) : null;
	}

	public ConfigurationSection createSection(String path) {
		Map<String, Object> section = new LinkedHashMap<>();
		map.put(path, section);
		return new ConfigurationSection(section);
	}

	public boolean isInt(String path) {
		return map.get(path) instanceof Integer;
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		return map.get(path) instanceof Number n ? n.intValue() : def;
	}

	public double getDouble(String path, double def) {
		return map.get(path) instanceof Number n ? n.doubleValue() : def;
	}

	public boolean getBoolean(String path, boolean def) {
		return map.get(path) instanceof Boolean b ? b : def;
	}
}
