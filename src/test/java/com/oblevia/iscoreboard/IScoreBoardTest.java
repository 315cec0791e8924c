/*
 * Checks the plug-in's whole life on the test server. Enabling writes its default files and bStats
 * config, logs success and answers /isb version. Stopping disables it and makes getInstance throw.
 * A second run with bStats switched off in config.yml checks that nothing of bStats is written or
 * logged.
 */
package com.oblevia.iscoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class IScoreBoardTest {

    @TempDir Path root;

    @Test
    void enablesWithItsFilesAndCommandThenDisables() throws IOException {
        // A null config leaves config.yml to the plug-in's own defaults.
        StandInServer server = StandIn.start(root, null);
        IScoreBoard plugin = IScoreBoard.getInstance();

        assertTrue(StandIn.LOG.contains("INFO Plugin enabled successfully!"));
        try (Stream<Path> files = Files.walk(root.resolve("plugins/iScoreBoard"))) {
            // config.yml, 10 languages, 3 scoreboards, 1 tab list, 1 animation file, 2 themes
            assertEquals(18, files.filter(Files::isRegularFile).count());
        }
        assertTrue(Files.exists(root.resolve("plugins/bStats/config.yml")));
        assertEquals(List.of("Running iScoreBoard v1.0.0."),
                StandIn.run(server, server.getConsoleSender(), "isb version"));

        server.stop();
        assertFalse(plugin.isEnabled());
        assertTrue(StandIn.LOG.contains("INFO Plugin disabled."));
        // After disable, getInstance throws rather than handing back the stopped plug-in.
        assertThrows(IllegalStateException.class, IScoreBoard::getInstance);
    }

    @Test
    void bStatsOffWritesAndLogsNothingOfIt() throws IOException {
        // StandIn.load writes this config.yml before start, so it is already in place when the
        // plug-in enables.
        StandInServer server = StandIn.start(root, "bstats:\n  enabled: false\n");
        assertTrue(StandIn.LOG.contains("INFO Plugin enabled successfully!"));
        assertFalse(Files.exists(root.resolve("plugins/bStats")));
        assertTrue(StandIn.LOG.stream().noneMatch(line -> line.contains("bStats")), StandIn.LOG.toString());
        server.stop();
    }
}
