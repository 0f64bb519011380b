// Stand-in for a Bukkit configuration section: a YAML mapping in the file's order.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
	private final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	/**
	 * The deep flag is ignored; Bukkit also lists nested paths when it is true.
	 */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}

	public boolean contains(String path) {
		return map.containsKey(path);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = map.get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public List<String> getStringList(String path) {
		Object value = map.get(path);
		return value instanceof List ? (List<String>) value : new ArrayList<String>();
	}
}
