/*
 * Checks the boss bar's fallbacks for a bad config: an unknown colour becomes BLUE, an unknown
 * style becomes SOLID, and a progress of 1.5 is shown as 1.0, with a warning for colour and style.
 */
package com.oblevia.iscoreboard.bossbar;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblevia.iscoreboard.StandIn;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class BossBarEngineTest {

    @TempDir Path root;

    @Test
    void badColourStyleAndProgressFallBack() throws IOException {
        StandInServer server = StandIn.start(root,
                "bossbar:\n  enabled: true\n  title: Hi\n  color: teal\n  style: zigzag\n  progress: 1.5\n");
        Player player = server.join("Steve", "world", false, Set.of());

        assertTrue(StandIn.seen(server, player).endsWith("boss bar: Hi (BLUE, SOLID, 1.0)"));
        // The warning prints the value upper-cased, so 'teal' appears as 'TEAL'.
        assertTrue(StandIn.LOG.contains("WARNING Invalid bossbar.color 'TEAL' — using BLUE."));
        assertTrue(StandIn.LOG.contains("WARNING Invalid bossbar.style 'ZIGZAG' — using SOLID."));
        server.stop();
        // Once the server stops, the boss bar line is gone from what the player sees.
        assertTrue(StandIn.seen(server, player).endsWith("tab footer: "));
    }
}
