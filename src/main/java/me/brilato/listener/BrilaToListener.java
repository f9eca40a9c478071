/*
 * Turns the vanilla flight toggle into a double-jump boost. Join, world change, teleport, respawn
 * and every move event re-run the plugin's refreshFlightAllowance, so allowFlight follows the
 * boots and the world. A midair jump press fires the toggle event, which is cancelled and replaced
 * by a velocity push. A per-player cooldown set then blocks repeats until a delayed task removes
 * the entry. Quitting also removes the entry, so a fresh login starts without a cooldown.
 */
package me.brilato.listener;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.brilato.BrilaToPlugin;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.util.Vector;

public class BrilaToListener implements Listener {

    private final BrilaToPlugin plugin;

    /**
     * Holds the UUIDs of players whose boost is on cooldown. It is only touched from event
     * handlers and scheduler tasks, which run on the server thread.
     */
    private final Set<UUID> cooldown = new HashSet<>();

    public BrilaToListener(BrilaToPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        plugin.refreshFlightAllowance(event.getPlayer());
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
        plugin.refreshFlightAllowance(event.getPlayer());
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();

        // The check is deferred one tick so it runs after the move has completed, when the
        // player's new world is in place.
        Bukkit.getScheduler().runTask(plugin, new Runnable() {
            @Override
            public void run() {
                if (player.isOnline()) {
                    plugin.refreshFlightAllowance(player);
                }
            }
        });
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();

        // Deferred for the same reason as teleport: the respawn location is applied only after
        // this event.
        Bukkit.getScheduler().runTask(plugin, new Runnable() {
            @Override
            public void run() {
                if (player.isOnline()) {
                    plugin.refreshFlightAllowance(player);
                }
            }
        });
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        cooldown.remove(event.getPlayer().getUniqueId());
    }

    /**
     * HIGH priority with ignoreCancelled means toggles already cancelled by another handler are
     * skipped.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onToggleFlight(PlayerToggleFlightEvent event) {
        Player player = event.getPlayer();

        if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) {
            return;
        }

        // In disabled worlds the event is left alone; refreshFlightAllowance already withholds
        // allowFlight there for boot wearers.
        if (!plugin.canUseBoostWorld(player.getWorld())) {
            return;
        }

        // Only the start of flight matters; the toggle that stops flight passes through unchanged.
        if (!event.isFlying()) {
            return;
        }

        // Cancelling keeps the player from actually entering flight. Every path below this line
        // stays grounded, with or without a boost.
        event.setCancelled(true);

        UUID id = player.getUniqueId();

        if (cooldown.contains(id)) {
            player.setFlying(false);
            return;
        }

        if (!hasBrilaToBoots(player)) {
            player.setFlying(false);
            return;
        }

        applyBoost(player);

        cooldown.add(id);

        // The delay is read from the config on each boost. With the default 40 ticks, the next
        // boost is possible about 2 seconds later at 20 ticks per second.
        long cooldownTicks = plugin.getConfig().getLong("boost.cooldown-ticks", 40L);

        Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            @Override
            public void run() {
                // Removes the cooldown entry and, if the player is still in an enabled world,
                // switches the toggle back on. Boots are not checked here, but the next move
                // refresh applies that check again.
                cooldown.remove(id);

                if (player.isOnline() && plugin.canUseBoostWorld(player.getWorld())) {
                    player.setFlying(false);
                    player.setAllowFlight(true);
                }
            }
        }, cooldownTicks);

        // One tick after the boost, this clears any flying state the client set and restores
        // allowFlight, so the toggle is ready again once the cooldown ends.
        Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            @Override
            public void run() {
                if (player.isOnline()) {
                    player.setFlying(false);

                    if (plugin.canUseBoostWorld(player.getWorld())) {
                        player.setAllowFlight(true);
                    }
                }
            }
        }, 1L);
    }
    /**
     * Runs a full refresh on every move event, so taking off the boots or entering a disabled
     * world revokes the toggle almost at once.
     */
    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        plugin.refreshFlightAllowance(event.getPlayer());
    }
    private boolean hasBrilaToBoots(Player player) {
        if (player.getInventory().getBoots() == null) {
            return false;
        }

        if (player.getInventory().getBoots().getType() == Material.AIR) {
            return false;
        }

        return plugin.isBrilaToItem(player.getInventory().getBoots());
    }

    /**
     * Adds a push to the current velocity instead of replacing it, so existing momentum is kept.
     * Pitch is ignored, which means looking up or down does not change the push.
     */
    private void applyBoost(Player player) {
        double boostPower = plugin.getConfig().getDouble("boost.horizontal", 1.2D);
        double jumpHeight = plugin.getConfig().getDouble("boost.vertical", 0.6D);

        // With yaw 0, -sin is 0 and cos is 1, so a still player with default settings gets (0,
        // 0.6, 1.2) toward +Z. With yaw 90 the push is 1.2 toward -X.
        double yawRadians = Math.toRadians(player.getLocation().getYaw());

        Vector velocity = player.getVelocity();

        velocity.setX(velocity.getX() + (-Math.sin(yawRadians) * boostPower));
        velocity.setZ(velocity.getZ() + (Math.cos(yawRadians) * boostPower));
        velocity.setY(velocity.getY() + jumpHeight);

        player.setVelocity(velocity);

        player.playSound(player.getLocation(), Sound.ENTITY_SLIME_JUMP, 1.0F, 1.0F);
    }
}
