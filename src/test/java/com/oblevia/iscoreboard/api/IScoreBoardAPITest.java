/*
 * Drives the public IScoreBoardAPI against a running plug-in. It hides and shows a joined player's
 * sidebar, clears and refills the tab list header, and reads animation frames and the version.
 * Finally it checks that the API is gone once the server stops.
 */
package com.oblevia.iscoreboard.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblevia.iscoreboard.StandIn;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class IScoreBoardAPITest {

    @TempDir Path root;

    @Test
    void servesBoardsTabListAndAnimationsWhileEnabled() throws IOException {
        StandInServer server = StandIn.start(root, null);
        IScoreBoardAPI api = IScoreBoardAPI.get();
        Player steve = server.join("Steve", "world", false, Set.of());

        assertTrue(api.hasScoreboard(steve));
        assertEquals("default", api.getActiveLayout(steve).getId());
        api.hideScoreboard(steve);
        assertFalse(api.hasScoreboard(steve));
        // Hiding removes the sidebar at once; showing draws it again without waiting for a tick.
        assertTrue(StandIn.seen(server, steve).startsWith("sidebar: (none)"));
        api.showScoreboard(steve);
        assertTrue(StandIn.seen(server, steve).startsWith("sidebar: §b§liScoreBoard"));

        api.clearTablist(steve);
        assertEquals("", steve.getPlayerListHeader());
        api.updateTablist(steve);
        assertEquals("§b§liScoreBoard\n§7Welcome to the server", steve.getPlayerListHeader());

        // The frame comes back raw, with its & colour code untranslated; an unknown name gives
        // null rather than throwing.
        assertEquals("&7.", api.getCurrentAnimationFrame("dots"));
        assertNull(api.getCurrentAnimationFrame("nope"));
        assertEquals(Set.of("title", "dots", "welcome"), api.getAnimations().keySet());
        assertEquals("1.0.0", api.getVersion());

        server.stop();
        // After stop, isAvailable reports false and get throws, so callers must check availability
        // first.
        assertFalse(IScoreBoardAPI.isAvailable());
        assertThrows(IllegalStateException.class, IScoreBoardAPI::get);
    }
}
