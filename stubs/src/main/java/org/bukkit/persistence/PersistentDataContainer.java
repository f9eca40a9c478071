// Stand-in for the Paper API.
package org.bukkit.persistence;

import java.util.*;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public boolean has(NamespacedKey key, PersistentDataType<?> type) {
        return type.type.isInstance(values.get(key));
    }

    /**
     * Null for a value of another type, where Bukkit throws IllegalArgumentException.
     */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        return has(key, type) ? type.type.cast(values.get(key)) : null;
    }

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
