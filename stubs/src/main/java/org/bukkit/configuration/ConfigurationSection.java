// Stand-in for the server's API: a section of a config, kept as nested maps, with the same
// section of the defaults behind it.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A concrete class here; in the API ConfigurationSection is an interface.
 */
public class ConfigurationSection {
    protected final Map<String, Object> map;
    protected final ConfigurationSection defaults;

    public ConfigurationSection(Map<String, Object> map, ConfigurationSection defaults) {
        this.map = map;
        this.defaults = defaults;
    }

    /** A section for a section's path, else the value, else the default. */
    @SuppressWarnings("unchecked")
    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
        }
        if (value instanceof Map) {
            return new ConfigurationSection((Map<String, Object>) value,
                    defaults == null ? null : defaults.getConfigurationSection(path));
        }
        return value != null || defaults == null ? value : defaults.get(path);
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        // A null value is stored as an entry here, whereas the API's set removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }
}
