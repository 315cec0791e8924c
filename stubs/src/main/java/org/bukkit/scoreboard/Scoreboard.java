/*
 * Stand-in for Bukkit's Scoreboard (an interface in the real API, a plain class here): its
 * objectives by name and its teams by name, each entry in at most one team.
 */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {

    final Map<String, Objective> objectives = new LinkedHashMap<>();
    final Map<String, Team>      teams      = new LinkedHashMap<>();

    public Objective registerNewObjective(final String name, final String criteria, final String displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective objective = new Objective(this, name, displayName);
        objectives.put(name, objective);
        return objective;
    }

    public Team registerNewTeam(final String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team team = new Team(this);
        teams.put(name, team);
        return team;
    }

    /** The objective shown in the slot, or null. */
    public Objective getObjective(final DisplaySlot slot) {
        return objectives.values().stream().filter(o -> o.getDisplaySlot() == slot).findFirst().orElse(null);
    }

    /** The team the entry belongs to, or null. */
    public Team getEntryTeam(final String entry) {
        return teams.values().stream().filter(t -> t.hasEntry(entry)).findFirst().orElse(null);
    }

    public void resetScores(final String entry) {
        objectives.values().forEach(o -> o.scores.remove(entry));
    }
}
