/*
 * Tears down every per-player display the plugin keeps when a player disconnects, handing the
 * player to the scoreboard, tablist and boss bar engines in turn; the engines are fetched from the
 * plugin on each quit rather than held.
 */
package com.oblevia.iscoreboard.listeners;

import com.oblevia.iscoreboard.IScoreBoard;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Cleans up player engine state when they leave.
 *
 * Calls {@link com.oblevia.iscoreboard.scoreboard.ScoreboardEngine#evictPlayer} which removes both the live
 * board and the player's cache entry, then clears the tablist and boss bar state.
 */
public final class PlayerQuitListener implements Listener {

    private final IScoreBoard plugin;

    public PlayerQuitListener(IScoreBoard plugin) {
        this.plugin = plugin;
    }

    /**
     * MONITOR priority runs this after other plugins' quit handlers.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        plugin.getScoreboardEngine().evictPlayer(player);
        plugin.getTablistEngine().clearPlayer(player);
        plugin.getBossBarEngine().removeBar(player);
    }
}
