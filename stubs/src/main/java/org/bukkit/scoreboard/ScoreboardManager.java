// Stand-in for Bukkit's ScoreboardManager: the server's main scoreboard and new private ones.
package org.bukkit.scoreboard;

public final class ScoreboardManager {

    private final Scoreboard main = new Scoreboard();

    public Scoreboard getMainScoreboard() { return main; }

    public Scoreboard getNewScoreboard()  { return new Scoreboard(); }
}
