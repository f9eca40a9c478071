/*
 * Decides, per player, whether the vanilla flight toggle is switched on, and holds the two
 * persistent-data keys that mark boost boots. On enable it writes the default config, registers
 * the listener and the gsb command, then refreshes every player already online, since no join
 * event will fire for them. The command writes the keys onto new boots. The listener calls
 * refreshFlightAllowance and canUseBoostWorld on player events and then turns an allowed flight
 * toggle into a boost. Flight is allowed only for non-creative, non-spectator players who wear
 * tagged boots in a world that is not disabled.
 */
package me.brilato;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.List;

import me.brilato.command.GiveBrilaToCommand;
import me.brilato.listener.BrilaToListener;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class BrilaToPlugin extends JavaPlugin {

    /**
     * Marker key; an item counts as boost boots only when it holds a byte under this key.
     */
    private final NamespacedKey brilaToKey = new NamespacedKey(this, "slime_boost");
    /**
     * Level key, read back by getBrilaToLevel; created boots store 1 here.
     */
    private final NamespacedKey brilaToLevelKey = new NamespacedKey(this, "slime_boost_level");

    @Override
    public void onEnable() {
        saveDefaultConfig();

        Bukkit.getPluginManager().registerEvents(new BrilaToListener(this), this);

        getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            event.registrar().register(
                    "gsb",
                    new GiveBrilaToCommand(this)
            );
        });

        // Covers players who are online at the moment of enabling, such as after a plugin reload.
        for (Player player : Bukkit.getOnlinePlayers()) {
            refreshFlightAllowance(player);
        }

        getLogger().info("BrilaTo enabled.");
    }

    public NamespacedKey getBrilaToKey() {
        return brilaToKey;
    }

    public NamespacedKey getBrilaToLevelKey() {
        return brilaToLevelKey;
    }

    public boolean isBrilaToItem(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return false;
        }

        ItemMeta meta = item.getItemMeta();

        if (meta == null) {
            return false;
        }

        PersistentDataContainer pdc = meta.getPersistentDataContainer();

        // Only the presence of a byte under the key is tested; the stored value is never read.
        return pdc.has(brilaToKey, PersistentDataType.BYTE);
    }

    /**
     * Returns 0 for a null or air item, for missing meta, or when no integer is stored under the
     * level key, so untagged items read as level 0.
     */
    public int getBrilaToLevel(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return 0;
        }

        ItemMeta meta = item.getItemMeta();

        if (meta == null) {
            return 0;
        }

        Integer level = meta.getPersistentDataContainer().get(
                brilaToLevelKey,
                PersistentDataType.INTEGER
        );

        if (level == null) {
            return 0;
        }

        return level;
    }

    public boolean isDisabledWorld(String worldName) {
        // A null name counts as not disabled, so canUseBoostWorld can still allow boosting there.
        if (worldName == null) {
            return false;
        }

        // Always disable flight in ANY hub world.
        if (worldName.equalsIgnoreCase("hub")) {
            return true;
        }

        if (worldName.startsWith("hub_")) {
            return true;
        }

        // A missing "disabled-worlds" key gives an empty list, which leaves every other world
        // enabled; entries match case-insensitively.
        List<String> disabledWorlds = getConfig().getStringList("disabled-worlds");

        for (String disabledWorld : disabledWorlds) {
            if (worldName.equalsIgnoreCase(disabledWorld)) {
                return true;
            }
        }

        return false;
    }

    public boolean canUseBoostWorld(World world) {
        if (world == null) {
            return false;
        }

        return !isDisabledWorld(world.getName());
    }

    /**
     * Both branches clear the flying state. Only allowFlight differs, and it is what lets a midair
     * jump press fire the toggle event that the listener turns into a boost.
     */
    public void refreshFlightAllowance(Player player) {
        if (player == null || !player.isOnline()) {
            return;
        }

        // Creative and spectator players keep their own flight rules and are never changed here.
        if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) {
            return;
        }

        boolean hasBoostBoots = false;

        if (player.getInventory().getBoots() != null &&
                player.getInventory().getBoots().getType() != Material.AIR) {
            hasBoostBoots = isBrilaToItem(player.getInventory().getBoots());
        }

        // The world check and the boots check must both pass; removing the boots or entering a
        // disabled world revokes the toggle on the next refresh.
        if (canUseBoostWorld(player.getWorld()) && hasBoostBoots) {
            player.setAllowFlight(true);
            player.setFlying(false);
        } else {
            player.setAllowFlight(false);
            player.setFlying(false);
        }
    }
}
