/*
 * Gives one player a private sidebar and redraws it from a layout. Each row is a fixed entry owned
 * by its own team, and update writes the rendered line into that team's prefix, so text changes
 * without touching scores. Scores, which set row order, are rewritten only when the layout object
 * differs from the last one drawn. remove returns the player to the main scoreboard before
 * unregistering the objective.
 */
package com.oblevia.iscoreboard.scoreboard;

import com.oblevia.iscoreboard.animation.AnimationEngine;
import com.oblevia.iscoreboard.hooks.PlaceholderAPIHook;
import com.oblevia.iscoreboard.utils.TextUtil;

import io.papermc.paper.scoreboard.numbers.NumberFormat;

import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public final class PlayerBoard {

    /**
     * Fifteen distinct entry names, one per sidebar row; update indexes teams by line position, so
     * a layout's line count must stay within this length.
     */
    private static final String[] ENTRIES = {
            "§0", "§1", "§2", "§3", "§4",
            "§5", "§6", "§7", "§8", "§9",
            "§a", "§b", "§c", "§d", "§e"
    };

    private final Player player;
    private final Scoreboard scoreboard;
    private final Objective objective;
    private final Team[] teams;
    private ScoreboardLayout currentLayout;

    public PlayerBoard(Player player) {
        this.player = player;

        ScoreboardManager manager = Objects.requireNonNull(Bukkit.getScoreboardManager(), "ScoreboardManager is null");
        this.scoreboard = manager.getNewScoreboard();
        this.objective = scoreboard.registerNewObjective("isb", "dummy", "");
        this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        hideScoreNumbers();

        this.teams = new Team[ENTRIES.length];
        for (int i = 0; i < ENTRIES.length; i++) {
            Team team = scoreboard.registerNewTeam("isb_" + i);
            team.addEntry(ENTRIES[i]);
            teams[i] = team;
        }
    }

    public void update(ScoreboardLayout layout,
                       PlaceholderAPIHook papi,
                       AnimationEngine animEngine) {

        List<String> lines = layout.getLines();
        int count = lines.size();

        // Animation frames are resolved first, then colorized both before and after placeholder
        // substitution, so codes in the template and in placeholder output are both handled.
        String title = TextUtil.colorize(
                papi.setPlaceholders(player, TextUtil.colorize(animEngine.resolve(layout.getTitle()))));
        objective.setDisplayName(title);

        // True on the first call, when currentLayout is still null.
        boolean layoutChanged = !layout.equals(currentLayout);
        currentLayout = layout;

        for (int i = 0; i < count; i++) {
            String line = TextUtil.colorize(
                    papi.setPlaceholders(player, TextUtil.colorize(animEngine.resolve(lines.get(i)))));

            teams[i].setPrefix(line);

            if (layoutChanged) {
                objective.getScore(ENTRIES[i]).setScore(count - i);
            }
        }

        if (layoutChanged) {
            // Drops rows a longer previous layout left behind.
            for (int i = count; i < ENTRIES.length; i++) {
                scoreboard.resetScores(ENTRIES[i]);
            }
        }
    }

    private void hideScoreNumbers() {
        // Servers without the number format API keep the default score numbers.
        try {
            objective.numberFormat(NumberFormat.blank());
        } catch (NoSuchMethodError | NoClassDefFoundError ignored) {
        }
    }

    public void show() {
        player.setScoreboard(scoreboard);
    }

    public void remove() {
        player.setScoreboard(
                Objects.requireNonNull(Bukkit.getScoreboardManager()).getMainScoreboard());
        cleanup();
    }

    public void cleanup() {
        try {
            objective.unregister();
        } catch (IllegalStateException ignored) {
        }
    }

    public Player getPlayer() {
        return player;
    }

    public ScoreboardLayout getCurrentLayout() {
        return currentLayout;
    }
}
