// Stand-in for Bukkit's PlayerChangedWorldEvent: a player has moved to another world.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChangedWorldEvent extends PlayerEvent {

    public PlayerChangedWorldEvent(final Player player) {
        super(player);
    }
}
