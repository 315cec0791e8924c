// Stand-in for Bukkit's OfflinePlayer: a player known by UUID and name, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();

    boolean isOnline();

    /** The online player this handle stands for, or null when offline. */
    Player getPlayer();
}
