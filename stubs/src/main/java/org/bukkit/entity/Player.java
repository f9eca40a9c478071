// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player implements CommandSender {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean op;
    private boolean allowFlight;
    private boolean flying;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Grants every permission to an op and none otherwise; Bukkit weighs each permission's
        // default and any attachments.
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public UUID getUniqueId() {
        // Built from the name alone, so a rejoining player keeps the same id; Bukkit uses the
        // account's id.
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public boolean isOnline() {
        return Bukkit.getPlayerExact(name) == this;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    // Creative and spectator players may fly, spectators always do.
    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        allowFlight = gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR;
        flying = gameMode == GameMode.SPECTATOR;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        flying = flying && allowFlight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public Vector getVelocity() {
        return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print(name + " hears " + sound + " (volume " + volume + ", pitch " + pitch + ")");
    }
}
