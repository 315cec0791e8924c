/*
 * Stand-in for Bukkit's Player (an interface in the real API, a plain class here): an online
 * player with its world, permissions, scoreboard, tab header and footer, statistics, and the
 * messages it was sent, which are also printed marked with its name.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender, OfflinePlayer {

    private final String                  name;
    private final UUID                    uniqueId;
    private final boolean                 op;
    private final Set<String>             permissions;
    private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    private final List<String>            messages   = new ArrayList<>();
    private World      world;
    private Scoreboard scoreboard;
    private String     playerListHeader = "";
    private String     playerListFooter = "";
    private boolean    online = true;

    public Player(final String name, final World world, final boolean op, final Set<String> permissions) {
        this.name        = name;
        this.uniqueId    = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world       = world;
        this.op          = op;
        this.permissions = Set.copyOf(permissions);
        this.scoreboard  = Bukkit.getScoreboardManager().getMainScoreboard();
    }

    @Override public String getName()     { return name; }
    @Override public UUID getUniqueId()   { return uniqueId; }
    @Override public boolean isOnline()   { return online; }
    @Override public Player getPlayer()   { return online ? this : null; }
    public void setOnline(final boolean online) { this.online = online; }

    /** Granted at join, or declared with default true by a plug-in; an operator has all. */
    @Override
    public boolean hasPermission(final String permission) {
        // An operator passes here even for nodes declared with default false or not op, and a
        // non-operator never gets a not op default; in Bukkit an operator lacks false and not op
        // defaults unless granted, and other players do get not op ones.
        return op || permissions.contains(permission)
                || "true".equals(Bukkit.getPluginManager().getPermissionDefault(permission));
    }

    @Override
    public void sendMessage(final String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    public List<String> getReceivedMessages() { return messages; }

    public World getWorld()                    { return world; }
    public void setWorld(final World world)    { this.world = world; }
    /**
     * Always zero in this stub, unlike Bukkit, which reports the player's measured latency.
     */
    public int getPing()                       { return 0; }

    public Scoreboard getScoreboard()          { return scoreboard; }
    public void setScoreboard(final Scoreboard scoreboard) { this.scoreboard = scoreboard; }

    public String getPlayerListHeader()        { return playerListHeader; }
    public String getPlayerListFooter()        { return playerListFooter; }
    public void setPlayerListHeader(final String header) { this.playerListHeader = header; }
    public void setPlayerListFooter(final String footer) { this.playerListFooter = footer; }

    public int getStatistic(final Statistic statistic) { return statistics.getOrDefault(statistic, 0); }
    public void setStatistic(final Statistic statistic, final int value) { statistics.put(statistic, value); }
}
