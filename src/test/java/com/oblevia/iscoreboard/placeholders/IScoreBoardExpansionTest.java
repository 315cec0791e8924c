/*
 * Checks the %iscoreboard_*% placeholders through PlaceholderAPIHook. With PlaceholderAPI present
 * they resolve, change when the board is hidden, and leave unknown names as written. The expansion
 * is registered at start and again on the tick when expansions load. Without PlaceholderAPI the
 * text comes back unchanged and nothing about an expansion is logged.
 */
package com.oblevia.iscoreboard.placeholders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.StandIn;
import com.oblevia.iscoreboard.hooks.PlaceholderAPIHook;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class IScoreBoardExpansionTest {

    private static final String TEXT = "%iscoreboard_version% %iscoreboard_boards_loaded% %iscoreboard_animations_loaded% "
            + "%iscoreboard_animation_dots% %iscoreboard_active_board% %iscoreboard_board_enabled% %iscoreboard_x%";

    @TempDir Path root;
    private StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void answersItsPlaceholdersAndRegistersAgainWhenExpansionsLoad() throws IOException {
        server = StandIn.start(root, null, "PlaceholderAPI");
        Player steve = server.join("Steve", "world", false, Set.of());
        PlaceholderAPIHook papi = IScoreBoard.getInstance().getHookManager().getPlaceholderAPI();

        // In order: version 1.0.0, 3 layouts, 3 animations, the dots frame raw as &7., active
        // layout default and board shown true; %iscoreboard_x% is unknown and stays as written.
        assertEquals("1.0.0 3 3 &7. default true %iscoreboard_x%", papi.setPlaceholders(steve, TEXT));
        // The Layout line is filled from the placeholder when the board is first drawn on join.
        assertTrue(StandIn.seen(server, steve).contains("\n  §fLayout: §adefault§1\n"), "drawn at join, before any redraw");
        server.dispatchCommand(steve, "isb toggle off");
        // Once the board is hidden, the active board reads none and board_enabled reads false.
        assertTrue(papi.setPlaceholders(steve, TEXT).endsWith(" none false %iscoreboard_x%"));

        assertTrue(StandIn.LOG.contains("INFO PlaceholderAPI expansion registered (%iscoreboard_*%)."));
        // Re-registration happens on the first tick, not during start.
        server.tick(1);
        assertTrue(StandIn.LOG.contains("INFO PlaceholderAPI expansions loaded — iScoreBoard expansion re-registered."));
    }

    @Test
    void withoutPlaceholderApiTextPassesUnchanged() throws IOException {
        server = StandIn.start(root, null);
        Player steve = server.join("Steve", "world", false, Set.of());

        assertEquals(TEXT, IScoreBoard.getInstance().getHookManager().getPlaceholderAPI().setPlaceholders(steve, TEXT));
        server.tick(1);
        assertFalse(StandIn.LOG.stream().anyMatch(l -> l.contains("expansion")));
    }
}
