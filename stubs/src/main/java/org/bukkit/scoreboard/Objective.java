/*
 * Stand-in for Bukkit's Objective: a display name, a display slot, Paper's number format and a
 * score per entry. Once unregistered, using it throws IllegalStateException.
 */
package org.bukkit.scoreboard;

import io.papermc.paper.scoreboard.numbers.NumberFormat;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {

    final Map<String, Integer> scores = new LinkedHashMap<>();
    private final Scoreboard   scoreboard;
    private final String       name;
    private String             displayName;
    private DisplaySlot        displaySlot;
    private NumberFormat       numberFormat;

    Objective(final Scoreboard scoreboard, final String name, final String displayName) {
        this.scoreboard  = scoreboard;
        this.name        = name;
        this.displayName = displayName;
    }

    private void checkRegistered() {
        if (scoreboard.objectives.get(name) != this) throw new IllegalStateException("Unregistered scoreboard component");
    }

    public String getDisplayName()                       { checkRegistered(); return displayName; }
    public void setDisplayName(final String displayName) { checkRegistered(); this.displayName = displayName; }
    public DisplaySlot getDisplaySlot()                  { checkRegistered(); return displaySlot; }

    /** Moves the objective into the slot, taking it from any other objective of this scoreboard. */
    public void setDisplaySlot(final DisplaySlot slot) {
        checkRegistered();
        scoreboard.objectives.values().stream().filter(o -> o.displaySlot == slot).forEach(o -> o.displaySlot = null);
        this.displaySlot = slot;
    }

    public NumberFormat numberFormat()                   { checkRegistered(); return numberFormat; }
    public void numberFormat(final NumberFormat format)  { checkRegistered(); this.numberFormat = format; }

    public Score getScore(final String entry)            { checkRegistered(); return new Score(this, entry); }

    /** Entries and their scores, highest first: the order the sidebar shows. */
    public Map<String, Integer> getScores() {
        checkRegistered();
        Map<String, Integer> sorted = new LinkedHashMap<>();
        scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }

    public void unregister() {
        checkRegistered();
        scoreboard.objectives.remove(name);
    }
}
