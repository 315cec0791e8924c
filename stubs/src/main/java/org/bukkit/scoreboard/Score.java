// Stand-in for Bukkit's Score: one entry's score in an objective.
package org.bukkit.scoreboard;

public final class Score {

    private final Objective objective;
    private final String    entry;

    Score(final Objective objective, final String entry) {
        this.objective = objective;
        this.entry     = entry;
    }

    public void setScore(final int score)  { objective.scores.put(entry, score); }
}
