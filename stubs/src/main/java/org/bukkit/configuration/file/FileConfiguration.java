// Stand-in for the Paper API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Object root;

    public FileConfiguration(File file) {
        try {
            root = new Yaml().load(Files.readString(file.toPath()));
        } catch (IOException e) {
            // A missing or unreadable file leaves the settings empty.
        }
    }

    private Object get(String path) {
        Object value = root;

        for (String part : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(part) : null;
        }

        return value;
    }

    public String getString(String path, String def) {
        return Objects.toString(get(path), def);
    }

    public List<String> getStringList(String path) {
        // Keeps every non-null entry via toString; Bukkit keeps only strings and primitive
        // wrappers.
        return get(path) instanceof List<?> list ? list.stream().filter(Objects::nonNull).map(Object::toString).toList() : List.of();
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }
}
