// Stand-in for Bukkit's Team: entries shown with the team's prefix before them.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

public class Team {

    private final Scoreboard  scoreboard;
    private final Set<String> entries = new HashSet<>();
    private String            prefix  = "";

    Team(final Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    /** Takes the entry out of any other team of this scoreboard first. */
    public void addEntry(final String entry) {
        scoreboard.teams.values().forEach(t -> t.entries.remove(entry));
        entries.add(entry);
    }

    public boolean hasEntry(final String entry)  { return entries.contains(entry); }
    public String getPrefix()                    { return prefix; }
    public void setPrefix(final String prefix)   { this.prefix = prefix; }
}
