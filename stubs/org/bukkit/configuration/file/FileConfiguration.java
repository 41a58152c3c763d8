// Stand-in of the Bukkit API, written for this project.
// The values of a YAML file, found by dotted paths.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Map<?, ?> root;

    public FileConfiguration(Map<?, ?> root) {
        this.root = root;
    }

    /** The value at the path, or the default when it is missing or of another kind. */
    private <T> T get(String path, Class<T> type, T def) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return type.isInstance(node) ? type.cast(node) : def;
    }

    public int getInt(String path, int def) {
        return get(path, Number.class, def).intValue();
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, Boolean.class, def);
    }

    public double getDouble(String path, double def) {
        return get(path, Number.class, def).doubleValue();
    }

    public String getString(String path, String def) {
        // A non-text value gives def here; Bukkit gives its text.
        return get(path, String.class, def);
    }
}
