/*
 * Runs as a Bukkit task that, on each run, refreshes everything through the plugin's scoreboard
 * engine first and then its boss bar engine.
 */
package com.oblevia.iscoreboard.tasks;

import com.oblevia.iscoreboard.IScoreBoard;

import org.bukkit.scheduler.BukkitRunnable;

public final class ScoreboardUpdateTask extends BukkitRunnable {

    private final IScoreBoard plugin;

    public ScoreboardUpdateTask(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.getScoreboardEngine().updateAll();
        plugin.getBossBarEngine().updateAll();
    }
}
