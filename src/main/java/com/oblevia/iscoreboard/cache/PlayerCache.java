/*
 * Keeps per-player state in memory, keyed by UUID: each player's resolved scoreboard layout and
 * the set of players hidden by a toggle. The two stores are independent. invalidateLayout drops
 * only the layout, while remove and clear empty both stores.
 */
package com.oblevia.iscoreboard.cache;

import com.oblevia.iscoreboard.scoreboard.ScoreboardLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Session cache for per-player mutable state.
 * Tracks resolved layouts and hidden players (those who ran /isb toggle off).
 */
public final class PlayerCache {

    /**
     * getLayout returns null for a UUID with no entry, so after invalidateLayout or remove a
     * layout must be resolved and set again.
     */
    private final Map<UUID, ScoreboardLayout> layoutCache = new HashMap<>();
    /**
     * Being in this set is the only thing that marks a player hidden. Adding a UUID twice has no
     * effect, and unhide on an absent UUID does nothing.
     */
    private final Set<UUID>                   hiddenPlayers = new HashSet<>();

    // ── Layout cache ─────────────────────────────────────────────

    public void setLayout(final UUID uuid, final ScoreboardLayout layout) {
        layoutCache.put(uuid, layout);
    }

    public ScoreboardLayout getLayout(final UUID uuid) {
        return layoutCache.get(uuid);
    }

    public void invalidateLayout(final UUID uuid) {
        layoutCache.remove(uuid);
    }

    // ── Toggle ───────────────────────────────────────────────────

    public void hide(final UUID uuid) {
        hiddenPlayers.add(uuid);
    }

    public void unhide(final UUID uuid) {
        hiddenPlayers.remove(uuid);
    }

    public boolean isHidden(final UUID uuid) {
        return hiddenPlayers.contains(uuid);
    }

    // ── Cleanup ──────────────────────────────────────────────────

    public void remove(final UUID uuid) {
        layoutCache.remove(uuid);
        hiddenPlayers.remove(uuid);
    }

    public void clear() {
        layoutCache.clear();
        hiddenPlayers.clear();
    }

    /**
     * Counts cached layouts only, so a hidden player with no layout is not included.
     */
    public int size() {
        return layoutCache.size();
    }

}
