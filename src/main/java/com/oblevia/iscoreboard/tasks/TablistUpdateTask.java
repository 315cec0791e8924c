/*
 * Runs on the Bukkit scheduler and, on each run, asks the plugin's tablist engine to refresh every
 * online player's header and footer.
 */
package com.oblevia.iscoreboard.tasks;

import com.oblevia.iscoreboard.IScoreBoard;

import org.bukkit.scheduler.BukkitRunnable;

/** Synchronous task — drives tablist header/footer updates every update-interval ticks. */
public final class TablistUpdateTask extends BukkitRunnable {

    private final IScoreBoard plugin;

    public TablistUpdateTask(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // updateAll returns at once when the engine is stopped or the tablist is disabled in
        // config, so a late run does nothing.
        plugin.getTablistEngine().updateAll();
    }
}
