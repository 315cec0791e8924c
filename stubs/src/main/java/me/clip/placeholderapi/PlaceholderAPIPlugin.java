/*
 * Stand-in for the PlaceholderAPI plug-in: holds the registered expansions by identifier and,
 * once the server has started (its first tick), fires ExpansionsLoadedEvent.
 */
package me.clip.placeholderapi;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.clip.placeholderapi.events.ExpansionsLoadedEvent;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;

import standin.StandInPlugin;

public final class PlaceholderAPIPlugin extends StandInPlugin {

    private final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();

    public PlaceholderAPIPlugin() {
        super("PlaceholderAPI");
    }

    @Override
    public void onEnable() {
        super.onEnable();
        Bukkit.getScheduler().runTask(this, () -> Bukkit.getPluginManager().callEvent(new ExpansionsLoadedEvent()));
    }

    /** Adds the expansion, replacing one of the same identifier. */
    public boolean registerExpansion(final PlaceholderExpansion expansion) {
        expansions.put(expansion.getIdentifier().toLowerCase(Locale.ROOT), expansion);
        return true;
    }

    public PlaceholderExpansion getExpansion(final String identifier) {
        return expansions.get(identifier.toLowerCase(Locale.ROOT));
    }
}
