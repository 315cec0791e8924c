// Stand-in for PlaceholderAPI's ExpansionsLoadedEvent: PlaceholderAPI has (re)loaded its expansions.
package me.clip.placeholderapi.events;

import org.bukkit.event.Event;

public final class ExpansionsLoadedEvent extends Event {
}
