// Stand-in for the Paper API.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only prints; Bukkit spawns the item and returns its entity.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.getServer().print("Dropped in " + name + ": " + item);
    }
}
