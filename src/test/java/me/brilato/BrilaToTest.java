/*
 * Plays comma-separated script lines through StandInServer against the BrilaTo plug-in and checks
 * the printed text, the player state and the public calls. Each test gets a fresh temporary
 * plugins folder and a new server, which Bukkit then points at. The plug-in loads on the first run
 * call only, so a test can write config.yml or join players beforehand and have enable see them.
 */
package me.brilato;

import static org.junit.jupiter.api.Assertions.*;

import io.papermc.paper.server.StandInServer;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class BrilaToTest {

    /**
     * Joins Alice, has the console give her boots, puts them in the boot slot and fires a move so
     * flight is checked again.
     */
    private static final String BOOTED = "join Alice,/gsb Alice,wear Alice,move Alice,";

    @TempDir
    File plugins;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;
    private BrilaToPlugin plugin;

    @BeforeEach
    void createServer() {
        server = new StandInServer(new PrintStream(output, true, StandardCharsets.UTF_8), plugins);
    }

    // Loads the plug-in on the first call, then returns what the lines print.
    private String run(String lines) {
        output.reset();

        if (plugin == null) {
            plugin = (BrilaToPlugin) server.load();
        }

        // An empty script splits into one blank line, which handle skips, so run("") just loads
        // the plug-in.
        for (String line : lines.split(",")) {
            server.handle(line);
        }

        return output.toString(StandardCharsets.UTF_8);
    }

    private Player alice() {
        return Bukkit.getPlayerExact("Alice");
    }

    @Test
    void loadWritesConfigAndLogs() {
        assertEquals("[BrilaTo] BrilaTo enabled.\n", run(""));
        assertTrue(new File(plugins, "BrilaTo/config.yml").isFile());
    }

    @Test
    void gsbGivesTaggedBoots() {
        run("join Alice,op Alice");
        assertEquals("[Alice] \u00a7aGave Slime Boost Boots to Alice.\n", run("Alice /gsb diamond"));
        ItemStack boots = alice().getInventory().getContents()[0];
        assertTrue(boots.toString().startsWith("1 DIAMOND_BOOTS {name=\u00a7aSlime Boost Boots"));
        assertEquals(1, plugin.getBrilaToLevel(boots));
    }

    @Test
    void gsbSuggestsForTheFirstArgumentOnly() {
        run("join Alice");
        assertEquals("Suggestions: Alice, netherite, diamond, iron, gold, chainmail, leather\n", run("tab /gsb"));
        assertEquals("Suggestions: \n", run("tab /gsb Alice iron"));
    }

    @Test
    void flightNeedsBootsInABoostWorldButCreativeIsLeftAlone() {
        run("join Alice,/gsb Alice,move Alice");
        // Boots held in the inventory are not enough; flight is allowed only once they are worn
        // and a move follows.
        assertFalse(alice().getAllowFlight());
        run("wear Alice,move Alice");
        assertTrue(alice().getAllowFlight());
        run("tp Alice hub_2");
        assertFalse(alice().getAllowFlight());
        run("mode Alice creative,move Alice");
        assertTrue(alice().getAllowFlight());
    }

    @Test
    void noBoostWithoutBootsAndRespawnOrTeleportRefreshOneTickLater() {
        for (String action : new String[] {"respawn Alice", "tp Alice world"}) {
            run(BOOTED);
            alice().getInventory().setBoots(null);
            // Flight is still allowed from before, so the jump reaches the plug-in, which cancels
            // it without a sound; the stale flag stays until one tick after the action.
            assertEquals("", run("jump Alice," + action));
            assertTrue(alice().getAllowFlight() && !alice().isFlying());
            run("tick");
            assertFalse(alice().getAllowFlight());
        }
    }

    @Test
    void jumpBoostsOnceUntilTheCooldownEndsOrThePlayerQuits() {
        assertTrue(run(BOOTED + "jump Alice").endsWith("\nAlice hears ENTITY_SLIME_JUMP (volume 1.0, pitch 1.0)\n"));
        assertEquals("(0.0, 0.6, 1.2)", alice().getVelocity().toString());
        // No output at tick 39 after the boost, then a boost after the next tick, puts the default
        // cooldown at 40 ticks.
        assertEquals("", run("jump Alice,tick 39,jump Alice"));
        // Yaw 90 turns the 1.2 forward push, which is +z at yaw 0, into -x.
        run("tick,move Alice 90,jump Alice");
        assertEquals(-1.2, alice().getVelocity().getX(), 1e-9);
        // The rejoined Alice keeps her name-based UUID and no tick has passed, so the sound shows
        // that quitting cleared her cooldown.
        assertTrue(run("quit Alice," + BOOTED + "jump Alice").contains("hears"));
    }

    @Test
    void publicCalls() {
        run("");
        assertFalse(plugin.isBrilaToItem(new ItemStack(Material.IRON_BOOTS, 1)));
        assertEquals(0, plugin.getBrilaToLevel(new ItemStack(Material.AIR, 1)));
        assertTrue(plugin.isDisabledWorld("HUB"));
        assertFalse(plugin.isDisabledWorld("Hub_1"));
        assertFalse(plugin.isDisabledWorld(null));
        assertFalse(plugin.canUseBoostWorld(null));
    }

    @Test
    void configEditsShowOnTheNextStart() throws IOException {
        Files.writeString(Files.createDirectories(plugins.toPath().resolve("BrilaTo")).resolve("config.yml"),
                "boots: {name: '&cHop', lore: ['&7Up']}\nboost: {vertical: 1, cooldown-ticks: 5}\ndisabled-worlds: [arena]");
        run(BOOTED + "jump Alice,tick 5,jump Alice");
        // Two boosts summed: 2 × 1 up and 2 × 1.2 forward, the forward strength left at its
        // default.
        assertEquals("(0.0, 2.0, 2.4)", alice().getVelocity().toString());
        assertTrue(alice().getInventory().getBoots().toString().contains("name=\u00a7cHop, lore=[\u00a77Up]"));
        // The list says arena, so world names match without regard to case.
        run("tp Alice Arena");
        assertFalse(alice().getAllowFlight());
    }

    @Test
    void gsbArgumentForms() {
        run("join Alice,op Alice");
        assertTrue(run("/gsb diamond,Alice /gsb nobody").matches("(?s)(.*Usage.*){2}"));
        run("Alice /gsb me,/gsb .alice wooden");
        // Slot 0 took the boots from "me"; slot 1 shows .alice reaching Alice and the unknown
        // wooden falling back to netherite.
        assertEquals(Material.NETHERITE_BOOTS, alice().getInventory().getContents()[1].getType());
    }

    @Test
    void gsbNeedsPermissionAndDropsWhenFull() {
        assertTrue(run("join Bob,Bob /gsb").contains("needs brilato.give"));
        // With every slot holding stone, the gold boots are dropped in the world before the
        // message is sent.
        assertTrue(run("fill Bob,/gsb Bob gold").matches("(?s)Dropped in world: 1 GOLDEN_BOOTS .*\\[Bob] \u00a7aYou received.*"));
    }

    @Test
    void enablingRefreshesPlayersAlreadyOnline() {
        // Joined through handle before any run, so the plug-in is not loaded yet and only enable
        // can clear the flight set next.
        server.handle("join Alice");
        alice().setAllowFlight(true);
        run("");
        assertFalse(alice().getAllowFlight());
    }
}
