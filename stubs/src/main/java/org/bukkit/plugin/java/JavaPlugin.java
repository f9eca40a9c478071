// Stand-in for the Paper API.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.*;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private static File loadingFolder;

    // Known before the main class's own fields initialise.
    private final File dataFolder = loadingFolder;
    private final String name = dataFolder.getName();
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();
    private FileConfiguration config;

    private final Logger logger = new Logger(name, null) {
        @Override
        public void log(LogRecord record) {
            // The log level and any message parameters are dropped.
            Bukkit.getServer().print("[" + name + "] " + record.getMessage());
        }
    };

    public static JavaPlugin create(String mainClass, File dataFolder) throws ReflectiveOperationException {
        loadingFolder = dataFolder;
        return (JavaPlugin) Class.forName(mainClass).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public String getName() {
        return name;
    }

    // Copies the bundled config.yml into the data folder unless one is there.
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");

        if (!file.exists()) {
            dataFolder.mkdirs();

            try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
                Files.copy(bundled, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Reads only the data folder's file; Bukkit also falls back to the bundled config.yml for
     * missing keys.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(new File(dataFolder, "config.yml"));
        }

        return config;
    }

    public Logger getLogger() {
        return logger;
    }

    public LifecycleEventManager getLifecycleManager() {
        return lifecycleManager;
    }
}
