// Stand-in for the Paper server: loads the plug-in as Paper does, then plays lines typed on standard input.
package io.papermc.paper.server;

import io.papermc.paper.command.brigadier.*;
import io.papermc.paper.plugin.bootstrap.*;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements CommandSender {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, BasicCommand> commands = new HashMap<>();
    private final PrintStream out;
    private final File pluginsFolder;

    public StandInServer(PrintStream out, File pluginsFolder) {
        this.out = out;
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) {
        StandInServer server = new StandInServer(System.out, new File("plugins"));
        server.load();
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> {
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                server.print("Could not run '" + line + "': " + e.getMessage());
            }
        });
    }

    // paper-plugin.yml, the bootstrapper, the main class with its data folder, onEnable, then COMMANDS.
    public JavaPlugin load() {
        Map<String, String> description = new Yaml().load(getClass().getResourceAsStream("/paper-plugin.yml"));
        JavaPlugin plugin;

        try {
            Class<?> bootstrapper = Class.forName(description.get("bootstrapper"));
            ((PluginBootstrap) bootstrapper.getDeclaredConstructor().newInstance()).bootstrap(new BootstrapContext() {
            });
            plugin = JavaPlugin.create(description.get("main"), new File(pluginsFolder, description.get("name")));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }

        plugin.onEnable();
        plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, () -> commands::put);
        return plugin;
    }

    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        int at = words[0].equals("tab") ? 1 : 0;

        if (words.length > at && words[at].startsWith("/")) {
            command(this, words, at);
        } else if (words.length > at + 1 && words[at + 1].startsWith("/")) {
            command(player(words[at]), words, at + 1);
        } else if (words[0].equals("tick")) {
            for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
                scheduler.tick();
            }
        } else if (words[0].equals("join")) {
            Player player = new Player(words[1], new Location(new World(words.length > 2 ? words[2] : "world"), 0));
            players.put(words[1].toLowerCase(Locale.ROOT), player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (!line.isBlank()) {
            act(player(words[1]), words);
        }
    }

    private Player player(String name) {
        return Objects.requireNonNull(getPlayerExact(name), "no player " + name);
    }

    private void command(CommandSender sender, String[] words, int at) {
        BasicCommand command = Objects.requireNonNull(commands.get(words[at].substring(1)), "no command " + words[at]);
        String[] args = Arrays.copyOfRange(words, at + 1, words.length);
        CommandSourceStack source = () -> sender;

        if (command.permission() != null && !sender.hasPermission(command.permission())) {
            sender.sendMessage("You may not use " + words[at] + ": it needs " + command.permission() + ".");
        } else if (words[0].equals("tab")) {
            print("Suggestions: " + String.join(", ", command.suggest(source, args)));
        } else {
            command.execute(source, args);
        }
    }

    private void act(Player player, String[] words) {
        PlayerInventory inventory = player.getInventory();
        World from = player.getWorld();

        switch (words[0]) {
            case "op" -> player.setOp(true);
            // Unlike Bukkit's, this move event has no from or to location and cannot be cancelled;
            // a given yaw is applied before it fires.
            case "move" -> {
                if (words.length > 2) {
                    player.teleport(new Location(from, Float.parseFloat(words[2])));
                }

                pluginManager.callEvent(new PlayerMoveEvent(player));
            }
            case "jump" -> {
                // Flight toggles only where it is allowed.
                PlayerToggleFlightEvent event = new PlayerToggleFlightEvent(player, true);

                if (player.getAllowFlight()) {
                    pluginManager.callEvent(event);
                    player.setFlying(!event.isCancelled());
                }
            }
            case "tp" -> {
                // Bukkit's teleport event is cancellable and carries both locations; this one has
                // neither, so nothing can stop the move.
                pluginManager.callEvent(new PlayerTeleportEvent(player));
                player.teleport(new Location(new World(words[2]), player.getLocation().getYaw()));

                if (!words[2].equals(from.getName())) {
                    pluginManager.callEvent(new PlayerChangedWorldEvent(player));
                }
            }
            case "respawn" -> pluginManager.callEvent(new PlayerRespawnEvent(player));
            case "mode" -> player.setGameMode(GameMode.valueOf(words[2].toUpperCase(Locale.ROOT)));
            case "fill" -> {
                while (inventory.firstEmpty() >= 0) {
                    inventory.addItem(new ItemStack(Material.STONE, 64));
                }
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.values().remove(player);
            }
            case "wear" -> {
                ItemStack[] contents = inventory.getContents();

                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] != null && contents[slot].getType().name().endsWith("_BOOTS")) {
                        ItemStack worn = inventory.getBoots();
                        inventory.setBoots(contents[slot]);
                        contents[slot] = worn;
                        break;
                    }
                }
            }
            case "show" -> print(player.getName() + ": world=" + from.getName() + " mode=" + player.getGameMode()
                    + " allowFlight=" + player.getAllowFlight() + " flying=" + player.isFlying()
                    + " velocity=" + player.getVelocity() + " boots=" + inventory.getBoots()
                    + " inventory=" + Arrays.stream(inventory.getContents()).filter(Objects::nonNull).toList());
            default -> print("Unknown line: " + String.join(" ", words));
        }
    }

    @Override
    public void sendMessage(String message) {
        print("[CONSOLE] " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    public void print(String line) {
        out.println(line);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * A snapshot copy, where Bukkit returns an unmodifiable live view of the online players.
     */
    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }
}
