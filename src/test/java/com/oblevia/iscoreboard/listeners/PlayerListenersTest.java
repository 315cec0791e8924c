/*
 * Checks what join, world change and quit do to a player's displays. Join draws the sidebar, tab
 * header and boss bar. A move to another world picks the tab list and layout for that world, and
 * quit clears the displays and the player's cache entry.
 */
package com.oblevia.iscoreboard.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.StandIn;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class PlayerListenersTest {

    @TempDir Path root;
    private StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void joinShowsSidebarTabListAndBossBar() throws IOException {
        // The boss bar title holds the anim:title token after &e, so it follows the title
        // animation's frame.
        server = StandIn.start(root, "bossbar:\n  enabled: true\n  title: '&eanim:title'\n");
        Player steve = server.join("Steve", "world", false, Set.of());

        String seen = StandIn.seen(server, steve);
        assertTrue(seen.startsWith("sidebar: §b§liScoreBoard\n  §8§m------------------§0\n"), seen);
        assertTrue(seen.contains("tab header: §b§liScoreBoard\n            §7Welcome to the server"), seen);
        assertTrue(seen.endsWith("boss bar: §e§b§liScoreBoard (BLUE, SOLID, 1.0)"), seen);

        // After 20 ticks the title animation is on its next frame, in both the sidebar and the
        // boss bar.
        server.tick(20);
        assertTrue(StandIn.seen(server, steve).startsWith("sidebar: §f§liScoreBoard"));
        assertTrue(StandIn.seen(server, steve).endsWith("boss bar: §e§f§liScoreBoard (BLUE, SOLID, 1.0)"));
    }

    @Test
    void worldChangeChoosesAgainAndQuitClearsAll() throws IOException {
        server = StandIn.load(root, "bossbar:\n  enabled: true\n");
        // This tab list applies only in the survival world; it is written before start so it loads
        // on enable.
        StandIn.write(root, "tablists/survival.yml", "tablist:\n  worlds: [survival]\n  header: ['&aSurvival tab']\n");
        server.start();
        IScoreBoard plugin = IScoreBoard.getInstance();
        Player steve = server.join("Steve", "world", false, Set.of());

        // The tab header changes at once on the move, while the sidebar keeps the default layout
        // until a redraw; after 20 ticks it shows the survival layout and the cache holds it.
        server.moveTo("Steve", "survival");
        assertEquals("§aSurvival tab", steve.getPlayerListHeader());
        assertTrue(StandIn.seen(server, steve).startsWith("sidebar: §b§liScoreBoard"));
        server.tick(20);
        assertTrue(StandIn.seen(server, steve).startsWith("sidebar: §x§5§5§F§F§5§5S"));
        assertEquals("survival", plugin.getPlayerCache().getLayout(steve.getUniqueId()).getId());

        server.quit("Steve");
        // After quit the player sees no sidebar and an empty tab header and footer, no board stays
        // active, and the cache has no layout for the UUID.
        assertEquals("sidebar: (none)\ntab header: \ntab footer: ", StandIn.seen(server, steve));
        assertEquals(0, plugin.getScoreboardEngine().getActiveBoardCount());
        assertNull(plugin.getPlayerCache().getLayout(steve.getUniqueId()));
    }
}
