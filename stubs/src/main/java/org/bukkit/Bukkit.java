// Stand-in for Bukkit's static facade: every call is handed to the one running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

    private static Server server;

    private Bukkit() { }

    public static Server getServer()                     { return server; }
    /**
     * Replaces any server already set; real Bukkit throws when one is already set.
     */
    public static void setServer(final Server server)    { Bukkit.server = server; }
    public static String getName()                       { return server.getName(); }
    public static String getVersion()                    { return server.getVersion(); }
    public static boolean getOnlineMode()                { return server.getOnlineMode(); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayer(final UUID id)        { return server.getPlayer(id); }
    public static Player getPlayerExact(final String name) { return server.getPlayerExact(name); }
    public static PluginManager getPluginManager()       { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler()         { return server.getScheduler(); }
    public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }

    public static BossBar createBossBar(final String title, final BarColor color, final BarStyle style) {
        return server.createBossBar(title, color, style);
    }
}
