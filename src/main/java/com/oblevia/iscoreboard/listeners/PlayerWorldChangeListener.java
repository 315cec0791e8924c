package com.oblevia.iscoreboard.listeners;

import com.oblevia.iscoreboard.IScoreBoard;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

/**
 * Bukkit listener that invalidates the scoreboard layout for a player when they
 * change worlds, and refreshes their tablist.
 */
public final class PlayerWorldChangeListener implements Listener {

    private final IScoreBoard plugin;

    public PlayerWorldChangeListener(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onWorldChange(final PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();

        // Invalidate the cached layout so the scoreboard is rebuilt for the new world.
        plugin.getScoreboardEngine().invalidateLayout(player);

        // Update the tablist to reflect the new world.
        plugin.getTablistEngine().updatePlayer(player);
    }
}
