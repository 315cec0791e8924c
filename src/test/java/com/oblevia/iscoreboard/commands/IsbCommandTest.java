/*
 * Runs /isb through the server as the console and as Steve, who joins with no permissions, and
 * checks each subcommand's replies. It covers help and refusals by permission, toggling one's own
 * sidebar, give with its saved layout and reset, reload of edited files, and tab completion. Each
 * test gets a freshly started server with Steve online, stopped afterwards.
 */
package com.oblevia.iscoreboard.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblevia.iscoreboard.StandIn;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class IsbCommandTest {

    @TempDir Path root;
    private StandInServer server;
    private Player        steve;

    @BeforeEach
    void start() throws IOException {
        server = StandIn.start(root, null);
        steve  = server.join("Steve", "world", false, Set.of());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Both helpers return only the messages the command sent back, with colour codes stripped.
     */
    private List<String> console(final String line) { return StandIn.run(server, server.getConsoleSender(), line); }
    private List<String> steve(final String line)   { return StandIn.run(server, steve, line); }

    @Test
    void helpListsWhatTheSenderMayUseAndRefusesTheRest() {
        List<String> help = console("isb");
        assertEquals("iScoreBoard - Commands", help.get(0));
        // The console sees all seven subcommands, so the help is the header plus seven lines in
        // registration order, and give comes at index 3 after about and debug.
        assertEquals(8, help.size());
        assertEquals("/isb give <player> <layout|reset> - Assign a scoreboard layout to a player.", help.get(3));

        // Steve sees only the four subcommands his empty permission set allows; debug, give and
        // reload are left out of his help.
        assertEquals(List.of("iScoreBoard - Commands",
                "/isb about - Show information about the plugin.",
                "/isb report - Show how to report a bug.",
                "/isb toggle <on|off> - Show or hide your scoreboard.",
                "/isb version - Show the plugin version."), steve("isb"));

        // An unknown word sends the error first and the help after it.
        List<String> unknown = steve("isb fly");
        assertEquals("Unknown subcommand: fly", unknown.get(0));
        assertEquals("iScoreBoard - Commands", unknown.get(1));

        // reload needs a permission Steve lacks, so only the refusal comes back and the subcommand
        // never runs.
        assertEquals(List.of("You do not have permission to use this command."), steve("isb reload"));
        assertTrue(console("isb about").contains("iScoreBoard v1.0.0"));
        assertTrue(console("isb report").stream().anyMatch(l -> l.contains("Plugin: iScoreBoard v1.0.0")));
        assertTrue(console("isb debug").stream().anyMatch(l -> l.contains("Idioma activo:   en_US")));
    }

    @Test
    void toggleHidesAndShowsOnesOwnSidebar() {
        // toggle works on the sender's own board, so the console is refused; no argument, or a
        // word other than on or off, gives the usage.
        assertEquals(List.of("Only players can use this command."), console("isb toggle off"));
        assertEquals(List.of("Usage: /isb toggle <on|off>"), steve("isb toggle"));
        assertEquals(List.of("Usage: /isb toggle <on|off>"), steve("isb toggle maybe"));

        assertEquals(List.of("Your scoreboard is now hidden."), steve("isb toggle off"));
        assertTrue(StandIn.seen(server, steve).startsWith("sidebar: (none)"));
        // A second off reports the state unchanged instead of hiding again.
        assertEquals(List.of("Your scoreboard is already hidden."), steve("isb toggle off"));

        assertEquals(List.of("Your scoreboard is now visible."), steve("isb toggle on"));
        // The sidebar is checked only after a tick, so turning it on need not draw it within the
        // command itself.
        server.tick(1);
        assertTrue(StandIn.seen(server, steve).startsWith("sidebar: §b§liScoreBoard"));
        assertEquals(List.of("Your scoreboard is already visible."), steve("isb toggle on"));
    }

    @Test
    void givePinsALayoutAcrossRestartsAndResetClearsIt() throws IOException {
        // give needs both a player and a layout, and Alex is not online; an unknown layout lists
        // every loaded layout id in the engine's map order.
        assertEquals(List.of("Usage: /isb give <player> <layout|reset>"), console("isb give Steve"));
        assertEquals(List.of("Player Alex is not online."), console("isb give Alex survival"));
        assertEquals(List.of("Unknown layout nope. Available: " + String.join(", ",
                com.oblevia.iscoreboard.IScoreBoard.getInstance().getScoreboardEngine().getLayouts().keySet())),
                console("isb give Steve nope"));

        // The assignment is stored per player under playerboards/, named by the UUID; the reply
        // shows this path relative to the data folder.
        Path file = Path.of("playerboards", steve.getUniqueId() + ".yml");
        // The layout name is matched without regard to case: MiniGame assigns minigame, and the
        // sidebar switches at once.
        assertEquals(List.of("Assigned layout minigame to Steve (saved in " + file + ")."), console("isb give Steve MiniGame"));
        assertTrue(StandIn.seen(server, steve).startsWith("sidebar: §c§lMinigame"));
        // The notice is the first message in Steve's inbox; its § codes are stripped by hand since
        // it did not pass through StandIn.run.
        assertEquals("You were given the scoreboard layout minigame.", steve.getReceivedMessages().get(0).replaceAll("§.", ""));
        assertTrue(Files.exists(root.resolve("plugins/iScoreBoard").resolve(file)));

        // Restarting on the same folder and joining again shows that the layout survives through
        // the saved file.
        server.stop();
        server = StandIn.start(root, null);
        steve  = server.join("Steve", "world", false, Set.of());
        assertTrue(StandIn.seen(server, steve).startsWith("sidebar: §c§lMinigame"));

        // reset deletes the file and returns Steve to the default layout.
        assertEquals(List.of("Removed the assigned layout of Steve."), console("isb give Steve reset"));
        assertTrue(StandIn.seen(server, steve).startsWith("sidebar: §b§liScoreBoard"));
        assertFalse(Files.exists(root.resolve("plugins/iScoreBoard").resolve(file)));
    }

    @Test
    void reloadReadsEditedLayoutsAndConfig() throws IOException {
        // Both files change on disk while the server runs, so reload must read them again.
        StandIn.write(root, "scoreboards/default.yml", "scoreboard:\n  title: '&aEdited'\n  lines: ['&fone']\n");
        StandIn.write(root, "config.yml", "bossbar:\n  enabled: true\n");

        assertEquals(List.of("Configuration reloaded."), console("isb reload"));
        String seen = StandIn.seen(server, steve);
        assertTrue(seen.startsWith("sidebar: §aEdited\n  §fone§0\n"), seen);
        // The config enables the boss bar without a title, and the bar shows the same title as the
        // default board.
        assertTrue(seen.contains("boss bar: §b§liScoreBoard (BLUE, SOLID, 1.0)"), seen);
        // The log names who ran the reload.
        assertTrue(StandIn.LOG.contains("INFO Configuration reloaded by CONSOLE."));
    }

    @Test
    void completesSubcommandsThenTheirArguments() {
        server.join("Alex", "world", false, Set.of());
        // The first word completes by prefix from the names the sender may use.
        assertEquals(List.of("give"), server.tabComplete(server.getConsoleSender(), "isb g"));
        assertEquals(List.of("about", "report", "toggle", "version"), server.tabComplete(steve, "isb "));
        // Steve may not use give, so its arguments complete to nothing; for the console, the
        // player argument lists online players in join order.
        assertEquals(List.of(), server.tabComplete(steve, "isb give "));
        assertEquals(List.of("Steve", "Alex"), server.tabComplete(server.getConsoleSender(), "isb give "));
        // The layout argument completes by prefix from the layout ids and the word reset.
        assertEquals(List.of("minigame"), server.tabComplete(server.getConsoleSender(), "isb give Alex m"));
        assertEquals(List.of("reset"), server.tabComplete(server.getConsoleSender(), "isb give Alex re"));
        assertEquals(List.of("on", "off"), server.tabComplete(steve, "isb toggle o"));
    }
}
