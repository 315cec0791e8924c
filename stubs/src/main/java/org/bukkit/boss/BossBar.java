/*
 * Stand-in for Bukkit's BossBar (an interface in the real API, a plain class here): a title,
 * colour, style and progress, shown to the players added to it.
 */
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {

    private final List<Player> players = new ArrayList<>();
    private final BarColor     color;
    private final BarStyle     style;
    private String             title;
    private double             progress = 1.0;

    public BossBar(final String title, final BarColor color, final BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public String getTitle()                 { return title; }
    public void setTitle(final String title) { this.title = title; }
    public BarColor getColor()               { return color; }
    public BarStyle getStyle()               { return style; }
    public double getProgress()              { return progress; }

    public void setProgress(final double progress) {
        if (progress < 0.0 || progress > 1.0) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }

    /**
     * Only records the player; the real bar is also sent to that player's client.
     */
    public void addPlayer(final Player player) {
        if (!players.contains(player)) players.add(player);
    }

    public List<Player> getPlayers() { return List.copyOf(players); }

    public void removeAll()          { players.clear(); }
}
