/*
 * Handles the gsb command, which builds tagged boost boots and hands them to a player. The
 * arguments are resolved into a target player and a boots material, with the player as the command
 * sender and netherite as the defaults. createBoots then copies the display name and lore from the
 * config and writes the plugin's marker and level keys, which are the only thing the plugin later
 * checks to recognise the boots. The boots go into the target's inventory, or are dropped at their
 * feet when no slot is empty.
 */
package me.brilato.command;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.brilato.BrilaToPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jspecify.annotations.Nullable;

public class GiveBrilaToCommand implements BasicCommand {

    private final BrilaToPlugin plugin;

    public GiveBrilaToCommand(BrilaToPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Parses the arguments by count. With none, the target is the sender if the sender is a
     * player. With one, the argument is tried as a player and then as a boot type. With two or
     * more, the first is the player and the second the type; anything after that is ignored.
     */
    @Override
    public void execute(CommandSourceStack source, String[] args) {
        CommandSender sender = source.getSender();

        Player target = null;
        // Default type; it is kept when the first argument names a player, and also when a second
        // argument does not parse.
        Material bootsMaterial = Material.NETHERITE_BOOTS;

        if (args.length == 0) {
            if (sender instanceof Player) {
                target = (Player) sender;
            }
        } else if (args.length == 1) {
            target = resolveTarget(sender, args[0]);

            // With one argument that is neither a player nor a type, the material becomes null and
            // the target stays null, so the usage message is sent. An example is "/gsb foo".
            if (target == null) {
                // If first arg was not a player, maybe it was a boot type.
                bootsMaterial = parseBootMaterial(args[0]);

                // A boot type alone from the console still leaves no target, because the console
                // cannot receive items. For example, "/gsb iron" from the console shows usage.
                if (bootsMaterial != null && sender instanceof Player) {
                    target = (Player) sender;
                }
            }
        } else {
            target = resolveTarget(sender, args[0]);

            Material parsedMaterial = parseBootMaterial(args[1]);

            // An unknown second argument falls back to netherite and does not fail. "/gsb Steve
            // wood" gives Steve netherite boots.
            if (parsedMaterial != null) {
                bootsMaterial = parsedMaterial;
            }
        }

        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Usage: /gsb [player] [bootsType]");
            sender.sendMessage(ChatColor.RED + "Boot types: leather, chainmail, iron, gold, diamond, netherite");
            return;
        }

        ItemStack boots = createBoots(bootsMaterial);

        if (boots == null) {
            sender.sendMessage(ChatColor.RED + "Could not create the Slime Boost boots.");
            return;
        }

        // firstEmpty returns -1 when no slot is free. In that case the boots are dropped at the
        // target's location, because addItem's leftover return value is not used here and the item
        // would be lost.
        if (target.getInventory().firstEmpty() == -1) {
            target.getWorld().dropItemNaturally(target.getLocation(), boots);
        } else {
            target.getInventory().addItem(boots);
        }

        sender.sendMessage(ChatColor.GREEN + "Gave Slime Boost Boots to " + target.getName() + ".");

        // Comparing names avoids a second message when players give to themselves; a console
        // sender's name never equals a player name here.
        if (!sender.getName().equalsIgnoreCase(target.getName())) {
            target.sendMessage(ChatColor.GREEN + "You received Slime Boost Boots.");
        }
    }

    @Override
    public @Nullable String permission() {
        return "brilato.give";
    }

    /**
     * For the first argument, every online name and every short type name is offered, without
     * filtering by the text typed so far. Later arguments get an empty list.
     */
    @Override
    public Collection<String> suggest(CommandSourceStack source, String[] args) {
        List<String> suggestions = new ArrayList<>();

        if (args.length <= 1) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                suggestions.add(player.getName());
            }

            suggestions.add("netherite");
            suggestions.add("diamond");
            suggestions.add("iron");
            suggestions.add("gold");
            suggestions.add("chainmail");
            suggestions.add("leather");
        }

        return suggestions;
    }

    private Player resolveTarget(CommandSender sender, String input) {
        if (input == null) {
            return null;
        }

        String cleaned = input;

        // One leading dot is removed, so ".Steve" resolves like "Steve" and ".me" like "me".
        if (cleaned.startsWith(".")) {
            cleaned = cleaned.substring(1);
        }

        if (cleaned.equalsIgnoreCase("me") || cleaned.equalsIgnoreCase("self") || cleaned.equalsIgnoreCase("@s")) {
            if (sender instanceof Player) {
                return (Player) sender;
            }

            return null;
        }

        return Bukkit.getPlayerExact(cleaned);
    }

    /**
     * Lowercases the input and accepts either the short name or the full material name. For
     * example, "IRON" and "iron_boots" both give IRON_BOOTS, and "golden" is also accepted for
     * gold. Any other text returns null.
     */
    private Material parseBootMaterial(String input) {
        if (input == null) {
            return null;
        }

        String value = input.toLowerCase();

        if (value.equals("leather") || value.equals("leather_boots")) {
            return Material.LEATHER_BOOTS;
        }

        if (value.equals("chainmail") || value.equals("chainmail_boots")) {
            return Material.CHAINMAIL_BOOTS;
        }

        if (value.equals("iron") || value.equals("iron_boots")) {
            return Material.IRON_BOOTS;
        }

        if (value.equals("gold") || value.equals("golden") || value.equals("golden_boots")) {
            return Material.GOLDEN_BOOTS;
        }

        if (value.equals("diamond") || value.equals("diamond_boots")) {
            return Material.DIAMOND_BOOTS;
        }

        if (value.equals("netherite") || value.equals("netherite_boots")) {
            return Material.NETHERITE_BOOTS;
        }

        return null;
    }

    /**
     * Every created item carries the flag byte 1 and level 1; isBrilaToItem only checks the
     * flag.
     */
    private ItemStack createBoots(Material material) {
        // Unreachable from execute with a null material, because a null material there always
        // leaves the target null; the fallback keeps the method total.
        if (material == null) {
            material = Material.NETHERITE_BOOTS;
        }

        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();

        // A null meta makes the method return null, which execute reports as a failure to create
        // the boots.
        if (meta == null) {
            return null;
        }

        String name = plugin.getConfig().getString("boots.name", "&aSlime Boost Boots");

        // Ampersand colour codes from the config are turned into section-sign codes, so "&a"
        // becomes green text.
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));

        List<String> lore = new ArrayList<>();

        // A missing "boots.lore" key gives an empty list, so the boots get an empty lore.
        List<String> configLore = plugin.getConfig().getStringList("boots.lore");

        if (configLore != null) {
            for (String line : configLore) {
                lore.add(ChatColor.translateAlternateColorCodes('&', line));
            }
        }

        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        // These two keys are what the plugin reads back to recognise boots and their level. The
        // display name and lore play no part in recognition, so renamed boots still work.
        meta.getPersistentDataContainer().set(
                plugin.getBrilaToKey(),
                PersistentDataType.BYTE,
                (byte) 1
        );

        meta.getPersistentDataContainer().set(
                plugin.getBrilaToLevelKey(),
                PersistentDataType.INTEGER,
                1
        );

        // getItemMeta returns a copy, so none of the changes above reach the item until the meta
        // is set back.
        item.setItemMeta(meta);

        return item;
    }
}
