/*
 * Re-registers the plugin's own PlaceholderAPI expansion each time PlaceholderAPI reports that its
 * expansions have loaded, so the expansion's placeholders are available again afterwards.
 */
package com.oblevia.iscoreboard.listeners;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.placeholders.IScoreBoardExpansion;

import me.clip.placeholderapi.events.ExpansionsLoadedEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public final class PlaceholderAPIListener implements Listener {

    private final IScoreBoard plugin;

    public PlaceholderAPIListener(IScoreBoard plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onExpansionsLoaded(ExpansionsLoadedEvent event) {
        // A fresh expansion object is built on every event rather than reusing one.
        new IScoreBoardExpansion(plugin).register();
        plugin.getPluginLogger().info("PlaceholderAPI expansions loaded — iScoreBoard expansion re-registered.");
    }
}
