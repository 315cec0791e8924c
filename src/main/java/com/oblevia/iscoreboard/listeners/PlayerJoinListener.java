/*
 * Shows every per-player display the plugin keeps to a player who joins, handing the player to the
 * scoreboard, tablist and boss bar engines in turn; an admin is also told when the update checker
 * found a newer version.
 */
package com.oblevia.iscoreboard.listeners;

import com.oblevia.iscoreboard.IScoreBoard;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class PlayerJoinListener implements Listener {

    private final IScoreBoard plugin;

    public PlayerJoinListener(IScoreBoard plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        plugin.getScoreboardEngine().showBoard(player);
        plugin.getTablistEngine().updatePlayer(player);
        plugin.getBossBarEngine().showBar(player);

        if (player.hasPermission("iscoreboard.admin")) {
            plugin.getUpdateChecker().notifyIfOutdated(player);
        }
    }
}
