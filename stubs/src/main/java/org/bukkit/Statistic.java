// Stand-in for Bukkit's Statistic: the untyped statistics the plug-in reads.
package org.bukkit;

public enum Statistic {
    DEATHS, MOB_KILLS, PLAYER_KILLS, PLAY_ONE_MINUTE
}
