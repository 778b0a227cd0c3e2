/*
 * Runs the LevelSystem plug-in end to end through this program's Server class: before each test
 * the plug-in is loaded and enabled over a fresh temporary plugins folder, and tests feed
 * Server.run console lines such as "join alice" or "alice /LevelSystem add". Standard output is
 * swapped for a byte buffer around each test, so what players and the console are sent can be
 * matched as text. Results are also read as the xp and level under players.<name> in the plug-in's
 * config, and settings are changed by writing into that same cached getConfig() object before
 * lines run.
 */
package com.draririo.LevelSystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LevelSystemTest {
    /**
     * Fresh per test, so no saved config.yml carries over from one test to the next.
     */
    @TempDir
    File plugins;
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private JavaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server();
        plugin = server.load(plugins);
    }

    @AfterEach
    void restoreOut() {
        System.setOut(stdout);
    }

    /**
     * Clears the buffer first, so the result holds only what these lines printed.
     */
    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString("UTF-8");
    }

    private int stored(String path) {
        return plugin.getConfig().getInt("players." + path);
    }

    @Test
    void enableWritesDefaultsAndDisableSendsNotice() throws Exception {
        // The data folder takes its name from plugin.yml, hence LevelSystem here.
        String config = new String(Files.readAllBytes(new File(plugins, "LevelSystem/config.yml").toPath()), "UTF-8");
        assertTrue(config.contains("onItemPickup:") && config.contains("XpBar: true"), config);
        out.reset();
        plugin.onDisable();
        assertTrue(out.toString("UTF-8").contains("Level system has been disabled"));
    }

    @Test
    void joinStoresNewPlayer() throws Exception {
        String output = run("join alice");
        assertTrue(output.contains("alice§6 has been added to Config!"), output);
        assertTrue(output.contains("to alice: §6You earned §a10 §6xp for joining. Total: §a10"), output);
        assertEquals(10, stored("alice.xp"));
        assertEquals(1, stored("alice.level"));
    }

    @Test
    void killerEarnsAndDeathWithoutKillerChangesNothing() throws Exception {
        // Alice ends at 10 for joining plus 50 for killing bob; bob's death without a killer
        // leaves him at his 10.
        run("join alice", "join bob", "kill alice bob", "die bob");
        assertEquals(60, stored("alice.xp"));
        assertEquals(10, stored("bob.xp"));
    }

    @Test
    void respawnAndPickupEarn() throws Exception {
        run("join alice", "respawn alice", "pickup alice", "mobpickup zombie");
        assertEquals(16, stored("alice.xp"));
        // mobpickup fires the pickup event for a plain Entity, which must get no players entry.
        assertEquals(null, plugin.getConfig().get("players.zombie"));
    }

    @Test
    void levelUp() throws Exception {
        plugin.getConfig().set("players.alice.xp", 900);
        plugin.getConfig().set("players.alice.level", 1);
        plugin.getConfig().set("onJoin.value", 200);
        String output = run("join alice");
        assertEquals(1100, stored("alice.xp"));
        assertEquals(2, stored("alice.level"));
        assertTrue(output.contains("to alice: §6Level up! You have reached level §a2§6."), output);
        plugin.getConfig().set("onKill.value", 4000);
        // 4000 more xp must announce level 3 and then level 4, one message each, before the status
        // line Server.run prints for alice.
        output = run("kill alice bob");
        assertEquals(4, stored("alice.level"));
        assertTrue(output.matches("(?s).*reached level §a3.*reached level §a4.*alice: level 4.*"), output);
    }

    @Test
    void xpBarShowsStoredXpFraction() throws Exception {
        plugin.getConfig().set("players.alice.xp", 590);
        plugin.getConfig().set("players.alice.level", 1);
        assertTrue(run("pickup alice").contains("alice: level 1, xp bar 0.59"));
        // Near 3,000,000 xp at level 24, one pickup must reach level 25 with an empty bar.
        plugin.getConfig().set("players.alice.xp", 2999999);
        plugin.getConfig().set("players.alice.level", 24);
        assertTrue(run("pickup alice").contains("alice: level 25, xp bar 0.0"));
    }

    @Test
    void commandAnswersPlayersAndRefusesConsole() throws Exception {
        assertEquals("to alice: §6You are§a adding§6 !", run("alice /LevelSystem add").split("\n")[0]);
        assertEquals("to alice: §6You are§c removing§6 !", run("alice /LevelSystem remove").split("\n")[0]);
        assertEquals("to alice: §6Missing arguments!", run("alice /LevelSystem other").split("\n")[0]);
        assertFalse(run("alice /LevelSystem").contains("to alice"));
        // The console gets the refusal, then the "/LevelSystem" usage line that Command.execute
        // sends when the executor returns false.
        assertEquals("§cOnly players can use this command!\n/LevelSystem\n", run("/LevelSystem add"));
    }

    @Test
    void disabledEventGivesNoXp() throws Exception {
        for (String event : new String[] {"onJoin", "onKill", "onDeath", "onItemPickup"}) {
            plugin.getConfig().set(event + ".enabled", false);
        }
        run("join alice", "kill alice bob", "respawn alice", "pickup alice");
        assertEquals(0, stored("alice.xp"));
    }

    @Test
    void storedXpSurvivesRestart() throws Exception {
        run("join alice");
        // A second join reaching 20 on a new Server over the same folder shows the first 10 was
        // saved to disk and read back.
        plugin.onDisable();
        server = new Server();
        plugin = server.load(plugins);
        run("join alice");
        assertEquals(20, stored("alice.xp"));
        assertEquals(1, stored("alice.level"));
    }
}
