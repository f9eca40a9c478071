// Stand-in for the Paper API.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long currentTick;

    public void runTask(JavaPlugin plugin, Runnable task) {
        runTaskLater(plugin, task, 1L);
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        // Tasks are keyed by Runnable, so rescheduling one replaces it, unlike Paper.
        tasks.put(task, currentTick + Math.max(1L, delay));
    }

    public void tick() {
        currentTick++;
        List<Runnable> due = new ArrayList<>();
        tasks.entrySet().removeIf(task -> task.getValue() <= currentTick && due.add(task.getKey()));

        for (Runnable task : due) {
            task.run();
        }
    }
}
