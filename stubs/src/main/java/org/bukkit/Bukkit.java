// Stand-in for the Paper API.
package org.bukkit;

import io.papermc.paper.server.StandInServer;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static StandInServer server;

    /**
     * Replaces any server already set, where Bukkit's setServer throws once one exists.
     */
    public static void setServer(StandInServer running) {
        server = running;
    }

    public static StandInServer getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }
}
