/*
 * Checks how the message language is chosen. A bundled language file answers in that language, and
 * an unknown language falls back to en_US with a warning. A language file on disk that lacks a key
 * still gets that key from the bundled copy.
 */
package com.oblevia.iscoreboard.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblevia.iscoreboard.StandIn;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class ConfigManagerTest {

    @TempDir Path root;
    private StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    private List<String> console(final String line) { return StandIn.run(server, server.getConsoleSender(), line); }

    @Test
    void bundledLanguageAnswersInThatLanguage() throws IOException {
        server = StandIn.start(root, "language: es_ES\n");
        Player steve = server.join("Steve", "world", false, Set.of());

        assertEquals(List.of("Ejecutando iScoreBoard v1.0.0."), console("isb version"));
        // Only the surrounding text is translated; the usage pattern itself stays as written.
        assertEquals(List.of("Uso: /isb give <player> <layout|reset>"), console("isb give"));
        assertEquals(List.of("Tu marcador ahora está oculto."), StandIn.run(server, steve, "isb toggle off"));
        // debug reports the active language code.
        assertTrue(console("isb debug").contains(" • Idioma activo:   es_ES"));
    }

    @Test
    void unknownLanguageFallsBackToEnglish() throws IOException {
        server = StandIn.start(root, "language: xx_XX\n");

        assertTrue(StandIn.LOG.contains("WARNING Language file not found: lang/xx_XX.yml — falling back to en_US."));
        assertEquals(List.of("Running iScoreBoard v1.0.0."), console("isb version"));
    }

    @Test
    void keyMissingOnDiskIsReadFromTheBundledFile() throws IOException {
        server = StandIn.load(root, null);
        // Written between load and start, this en_US.yml has a version section but no entry for
        // the version reply, so the English text must come from the bundled file.
        StandIn.write(root, "lang/en_US.yml", "version:\n  other: x\n");
        server.start();

        assertEquals(List.of("Running iScoreBoard v1.0.0."), console("isb version"));
    }
}
