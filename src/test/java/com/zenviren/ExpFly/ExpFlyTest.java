/*
 * Drives the ExpFly plugin end to end through ConsoleServer: each test loads it into a temporary
 * plugins folder, joins players, types command lines and ticks, then checks player state and the
 * text captured from standard output. The xpfly flyer set is static, so it is cleared before each
 * load to keep tests apart.
 */
package com.zenviren.ExpFly;

import static org.junit.jupiter.api.Assertions.*;

import com.zenviren.ExpFly.Commands.xpfly;
import com.zenviren.ExpFly.Utils.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.ConsoleServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs each job through the stand-in server, as its console does. */
class ExpFlyTest {

    @TempDir File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ConsoleServer server = new ConsoleServer();

    @BeforeEach
    void enable() throws Exception {
        xpfly.getFlyers().clear();
        // Captured output is never reset within a test, so said also matches lines printed
        // earlier.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server.load(plugins);
    }

    private void edit(String exp) throws Exception {
        // Overwrites the whole file with just Exp and one message text.
        Files.write(new File(plugins, "ExpFly/options.yml").toPath(),
                ("Exp: " + exp + "\nMessages: {PluginReloaded: '&bNew'}").getBytes());
    }

    private void said(String text) throws Exception {assertTrue(out.toString("UTF-8").contains(text), text);}

    private void told(String name, String key) throws Exception {
        // Looks the text up when called, so it uses whatever settings are loaded at that moment.
        said("[" + name + "] " + Color.add(Main.getSettings().getString("Messages." + key)));
    }

    private Player flyer(String name, int level, float exp, String... permissions) throws Exception {
        Player player = server.join(name, level, exp, permissions);
        // A leading player name makes ConsoleServer.run send the command as that player.
        server.run(name + " xpfly");
        return player;
    }

    private static void assertGrounded(Player player){
        assertFalse(player.isFlying() || player.getAllowFlight() || xpfly.getFlyers().contains(player));
    }

    @Test
    void firstStartWritesDefaultOptionsAndLaterStartsKeepEdits() throws Exception {
        assertEquals(0.001, Main.getSettings().getDouble("Exp"));
        edit("0.5");
        // A second server loading the same folder must read 0.5, so enabling again must keep an
        // existing options file.
        new ConsoleServer().load(plugins);
        assertEquals(0.5, Main.getSettings().getDouble("Exp"));
    }

    @Test
    void xpflyTurnsFlightOnAndExpflyTurnsItOff() throws Exception {
        Player steve = flyer("Steve", 1, 0.5f, "ExpFly.Use");
        assertTrue(steve.isFlying() && steve.getAllowFlight());
        said("[Steve] \u00a7aYou can fly now, at a cost in experience.");
        server.run("Steve expfly");
        told("Steve", "FlyDisabled");
        assertGrounded(steve);
    }

    @Test
    void consoleUnpermittedPoorAndUnknownArgumentsAreRefused() throws Exception {
        server.run("xpfly");
        said("\u00a7cOnly players can use this.");
        assertGrounded(flyer("Guest", 5, 0.5f));
        told("Guest", "NoPermission");
        assertGrounded(flyer("Poor", 0, 0.01f, "ExpFly.Use"));
        told("Poor", "NotEnoughExp");
        // Expects onCommand to return false here, which the stub PluginCommand reports as /xpfly.
        server.run("Poor xpfly foo");
        said("[Poor] /xpfly");
    }

    @Test
    void eachTickDrainsBorrowsALevelOrGroundsAtLevelZero() throws Exception {
        Player full = flyer("Full", 2, 0.5f, "ExpFly.Use");
        Player low = flyer("Low", 1, 0.0005f, "ExpFly.Use");
        Player empty = flyer("Empty", 0, 0.5f, "ExpFly.Use");
        // Joining with 0.5 lets xpfly accept Empty; the bar then drops below the 0.001 cost at
        // level 0.
        empty.setExp(0.0005f);
        server.tick(1);
        // With the default cost 0.001, Full goes 0.5 - 0.001 = 0.499, while Low borrows a level: 1
        // + 0.0005 - 0.001 = 0.9995 at level 0.
        assertEquals(0.499f, full.getExp());
        assertEquals(0, low.getLevel());
        assertEquals(0.9995f, low.getExp());
        told("Empty", "RanOutOfExp");
        assertGrounded(empty);
    }

    @Test
    void reloadNeedsReloadOrWildcardPermissionAndAnswersWithNewText() throws Exception {
        server.join("Alex", 5, 0.5f, "ExpFly.Use");
        server.join("Op", 5, 0.5f, "ExpFly.*");
        Player steve = flyer("Steve", 5, 0.5f, "ExpFly.Use", "ExpFly.Reload");
        edit("0.25");
        server.run("Alex xpfly reload");
        told("Alex", "NoPermission");
        // Alex lacks ExpFly.Reload, so the edited 0.25 must not be loaded yet.
        assertEquals(0.001, Main.getSettings().getDouble("Exp"));
        server.run("Steve xpfly reload");
        said("[Steve] \u00a7bNew");
        server.tick(1);
        // One tick at the new cost gives 0.5 - 0.25 = 0.25, and after the next reload 0.25 - 0.125
        // = 0.125.
        assertEquals(0.25f, steve.getExp());
        edit("0.125");
        server.run("Op xpfly reload");
        server.tick(1);
        assertEquals(0.125f, steve.getExp());
    }

    @Test
    void aFlyerWhoQuitsIsGrounded() throws Exception {
        Player steve = flyer("Steve", 1, 0.5f, "ExpFly.Use");
        server.quit("Steve");
        assertGrounded(steve);
    }

}
