// Stand-in for the Paper API.
package org.bukkit;

/**
 * Only world and yaw; Bukkit's Location also has coordinates and pitch.
 */
public class Location {

    private final World world;
    private final float yaw;

    public Location(World world, float yaw) {
        this.world = world;
        this.yaw = yaw;
    }

    public World getWorld() {
        return world;
    }

    public float getYaw() {
        return yaw;
    }
}
