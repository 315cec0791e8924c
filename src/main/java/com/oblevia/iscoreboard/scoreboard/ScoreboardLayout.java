package com.oblevia.iscoreboard.scoreboard;

import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable representation of a scoreboard layout loaded from a {@code scoreboards/*.yml} file.
 * Stores the title, fixed line list, and targeting rules (worlds / permissions).
 * Use {@link #fromConfig(String, FileConfiguration)} to construct a layout from a YAML file.
 */
public final class ScoreboardLayout {

    /** Maximum number of sidebar lines supported by the Bukkit scoreboard API. */
    public static final int MAX_LINES = 15;

    private final String       id;
    private final List<String> worlds;
    private final List<String> permissions;
    private final String       title;
    private final List<String> lines;

    private ScoreboardLayout(
            final String id,
            final List<String> worlds,
            final List<String> permissions,
            final String title,
            final List<String> lines) {
        this.id          = id;
        this.worlds      = Collections.unmodifiableList(worlds);
        this.permissions = Collections.unmodifiableList(permissions);
        this.title       = title;
        this.lines       = Collections.unmodifiableList(lines.size() > MAX_LINES
                                                       ? lines.subList(0, MAX_LINES)
                                                       : lines);
    }

    /**
     * Parses a {@link ScoreboardLayout} from a loaded {@link FileConfiguration}.
     * Returns {@code null} if the file is missing the required {@code scoreboard.title}
     * or {@code scoreboard.lines} keys.
     *
     * @param id  the scoreboard ID derived from the filename (without {@code .yml})
     * @param cfg the loaded YAML configuration
     * @return a new {@link ScoreboardLayout}, or {@code null} on error
     */
    @Nullable
    public static ScoreboardLayout fromConfig(final String id, final FileConfiguration cfg) {
        String title = cfg.getString("scoreboard.title");
        List<String> lines = cfg.getStringList("scoreboard.lines");
        List<String> worlds = cfg.getStringList("scoreboard.worlds");
        List<String> permissions = cfg.getStringList("scoreboard.permissions");
        if (title == null || lines.isEmpty()) return null;
        return new ScoreboardLayout(id, worlds, permissions, title, lines);
    }

    /**
     * Returns {@code true} when this layout has no world or permission restrictions,
     * making it a universal fallback for any player.
     */
    public boolean isDefault() {
        return worlds.isEmpty() && permissions.isEmpty();
    }

    /**
     * Returns {@code true} if this layout should be displayed to the given player,
     * based on their current world or permission nodes.
     *
     * @param player the player to check
     * @return {@code true} if the layout targets this player
     */
    public boolean appliesTo(@NotNull final Player player) {
        if (!permissions.isEmpty()) {
            return permissions.stream().anyMatch(player::hasPermission);
        }
        if (!worlds.isEmpty()) {
            return worlds.contains(player.getWorld().getName());
        }
        return false;
    }

    /** Returns the layout ID (filename without extension). */
    public String getId() { return id; }

    /** Returns the raw scoreboard title string (may contain color codes and placeholders). */
    public String getTitle() { return title; }

    /** Returns the immutable list of sidebar line strings. */
    public List<String> getLines() { return lines; }

    /** Returns the list of world names this layout targets. */
    public List<String> getWorlds() { return worlds; }

    /** Returns the list of permission nodes this layout targets. */
    public List<String> getPermissions() { return permissions; }

    @Override
    @SuppressWarnings("null")
    public String toString() {
        return "ScoreboardLayout{id='" + id + "', lines=" + lines.size() + "}";
    }
}
