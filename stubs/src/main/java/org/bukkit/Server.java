/*
 * Stand-in for Bukkit's Server (an interface in the real API, a plain class here): the online
 * players, the plug-ins, services, scheduler, scoreboards and boss bars of the stand-in server.
 * standin.StandInServer adds what drives it (joins, commands, ticks).
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

    protected final Map<String, Player>  players         = new LinkedHashMap<>();
    protected final Map<String, World>   worlds          = new LinkedHashMap<>();
    protected final List<BossBar>        bossBars        = new ArrayList<>();
    protected final PluginManager        pluginManager   = new PluginManager();
    protected final ServicesManager      servicesManager = new ServicesManager();
    protected final ScoreboardManager    scoreboardManager = new ScoreboardManager();
    protected final BukkitScheduler      scheduler;

    protected Server(final BukkitScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public String getName()       { return "Paper stand-in"; }
    public String getVersion()    { return "stand-in (MC: 1.21.4)"; }
    /**
     * Fixed true here; the real server reports its configured online mode.
     */
    public boolean getOnlineMode() { return true; }

    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values()); }

    public Player getPlayer(final UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Player getPlayerExact(final String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Any name yields a world, created on first request; the real server returns null for a world
     * that is not loaded.
     */
    public World getWorld(final String name) { return worlds.computeIfAbsent(name, World::new); }

    public PluginManager getPluginManager()         { return pluginManager; }
    public ServicesManager getServicesManager()     { return servicesManager; }
    public BukkitScheduler getScheduler()           { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }

    public BossBar createBossBar(final String title, final BarColor color, final BarStyle style) {
        BossBar bar = new BossBar(title, color, style);
        bossBars.add(bar);
        return bar;
    }
}
