/*
 * Checks the tab header and footer. A tablist layout whose permission the player holds replaces
 * the default for header and footer alike. The default's text changes with ticks and is cleared
 * when the server stops.
 */
package com.oblevia.iscoreboard.tab;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.oblevia.iscoreboard.StandIn;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class TablistEngineTest {

    @TempDir Path root;

    @Test
    void headerAndFooterComeFromTheMatchingLayoutElseTheDefault() throws IOException {
        StandInServer server = StandIn.load(root, null, "PlaceholderAPI");
        StandIn.write(root, "tablists/staff.yml", "tablist:\n  permissions: [iscoreboard.staff]\n  footer: ['&cStaff']\n");
        server.start();
        Player guest = server.join("Guest", "world", false, Set.of());
        Player staff = server.join("Staff", "world", false, Set.of("iscoreboard.staff"));

        assertEquals("§b§liScoreBoard\n§7Welcome to the server", guest.getPlayerListHeader());
        assertEquals("§x§A§A§A§A§A§ALayouts: §f3 §8| §x§A§A§A§A§A§AAnimations: §f3",
                guest.getPlayerListFooter().lines().skip(1).findFirst().orElseThrow());
        // Staff's layout sets only a footer, so its header is empty rather than the default one.
        assertEquals("", staff.getPlayerListHeader());
        assertEquals("§cStaff", staff.getPlayerListFooter());

        // After 40 ticks the first header line has moved from §b to §3.
        server.tick(40);
        assertEquals("§3§liScoreBoard", guest.getPlayerListHeader().lines().findFirst().orElseThrow());
        server.stop();
        assertEquals("", guest.getPlayerListHeader());
    }
}
