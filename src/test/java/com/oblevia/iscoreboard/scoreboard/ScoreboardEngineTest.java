package com.oblevia.iscoreboard.scoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

class ScoreboardEngineTest {

    @TempDir Path root;
    private StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    private String layoutOf(final Player player) {
        return IScoreBoard.getInstance().getPlayerCache().getLayout(player.getUniqueId()).getId();
    }

    @Test
    void choosesOverrideThenPermissionThenWorldThenDefault() throws IOException {
        server = StandIn.load(root, null);
        // Built outside the server only for its UUID. The warning asserted below shows that the
        // later join as Stale gets that same UUID, so this file is read as its override.
        Player stale = new Player("Stale", null, false, Set.of());
        // Written before start, so the file is on disk when the plug-in loads; 'gone' names no
        // layout.
        StandIn.write(root, "playerboards/" + stale.getUniqueId() + ".yml", "layout: gone\n");
        server.start();

        // Each join covers one rule: Plain matches nothing, Surv is in world survival, Mini holds
        // the minigame permission, and Pinned is in survival but gets an override.
        Player plain  = server.join("Plain", "world", false, Set.of());
        Player world  = server.join("Surv", "survival", false, Set.of());
        Player perm   = server.join("Mini", "world", false, Set.of("iscoreboard.layout.minigame"));
        Player pinned = server.join("Pinned", "survival", false, Set.of());
        // The override is set after Pinned joined, so the player's layout is invalidated to have
        // it chosen again; the expected minigame shows the override beats the world match.
        IScoreBoard.getInstance().getPlayerBoardManager().setLayout(pinned.getUniqueId(), "minigame");
        IScoreBoard.getInstance().getScoreboardEngine().invalidateLayout(pinned);
        server.join("Stale", "world", false, Set.of());
        server.tick(20);

        assertEquals("default", layoutOf(plain));
        assertEquals("survival", layoutOf(world));
        assertEquals("minigame", layoutOf(perm));
        assertEquals("minigame", layoutOf(pinned));
        assertEquals("default", layoutOf(server.getPlayerExact("Stale")));
        assertTrue(StandIn.LOG.contains("WARNING Player Stale has override layout 'gone' which no longer exists — ignoring."));
    }

    @Test
    void rendersAnimationColoursGradientAndPlaceholdersInALine() throws IOException {
        server = StandIn.load(root, null, "PlaceholderAPI");
        StandIn.write(root, "animations/test.yml", "animations:\n  blink:\n    speed: 2\n    frames: ['&aon', '&coff']\n");
        StandIn.write(root, "scoreboards/render.yml", "scoreboard:\n  worlds: [render]\n  title: 'anim:blink'\n"
                + "  lines: ['anim:blink &#12ab56x <gradient:#000000:#FFFFFF>abc</gradient> %iscoreboard_active_board%']\n");
        server.start();
        Player player = server.join("Steve", "render", false, Set.of());
        server.tick(20);

        // For this line, anim:blink gives §aon and &#12ab56 gives §x§1§2§A§B§5§6. The gradient
        // over three letters puts a at 000000, b at 808080 and c at FFFFFF, and the placeholder
        // gives the active board, render. Only the title and this line are compared.
        assertEquals("sidebar: §aon\n  §aon §x§1§2§A§B§5§6x §x§0§0§0§0§0§0a§x§8§0§8§0§8§0b§x§F§F§F§F§F§Fc render§0",
                StandIn.seen(server, player).lines().limit(2).reduce((a, b) -> a + "\n" + b).orElseThrow());
    }

    @Test
    void disabledSidebarAndTabListShowNothing() throws IOException {
        server = StandIn.start(root, "scoreboard:\n  enabled: false\ntablist:\n  enabled: false\n");
        Player player = server.join("Steve", "world", false, Set.of());
        server.tick(40);
        assertEquals("sidebar: (none)\ntab header: \ntab footer: ", StandIn.seen(server, player));
    }
}
