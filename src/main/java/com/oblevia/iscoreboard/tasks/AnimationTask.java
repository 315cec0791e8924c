package com.oblevia.iscoreboard.tasks;

import com.oblevia.iscoreboard.IScoreBoard;

import org.bukkit.scheduler.BukkitRunnable;

/** Advances the animation engine by one tick on each run. */
public final class AnimationTask extends BukkitRunnable {

    private final IScoreBoard plugin;

    public AnimationTask(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.getAnimationEngine().tick();
    }
}
