package com.oblevia.iscoreboard.tab;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.animation.AnimationEngine;
import com.oblevia.iscoreboard.hooks.PlaceholderAPIHook;
import com.oblevia.iscoreboard.tasks.TablistUpdateTask;
import com.oblevia.iscoreboard.utils.TextUtil;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Orchestrates tablist creation, application, and updates.
 *
 * <p>Layout selection per player:</p>
 * <ol>
 *   <li>The first restricted layout (in load order) whose permission or world filter matches</li>
 *   <li>Otherwise the default layout (no worlds / permissions restrictions)</li>
 * </ol>
 */
public final class TablistEngine {

    private final IScoreBoard plugin;
    private final Map<String, TablistLayout> layouts = new LinkedHashMap<>();
    @Nullable private TablistUpdateTask updateTask;
    private boolean running = false;

    public TablistEngine(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    // ── Lifecycle ─────────────────────────────────────────────

    public void start() {
        running = true;
        loadLayouts();
        // Immediately push header/footer to all online players
        Bukkit.getOnlinePlayers().forEach(this::updatePlayer);
        startTask();
        plugin.getPluginLogger().info("Tablist engine started (" + layouts.size() + " layout(s) loaded).");
    }

    public void reload() {
        stopTask();
        layouts.clear();
        loadLayouts();
        Bukkit.getOnlinePlayers().forEach(this::updatePlayer);
        startTask();
        plugin.getPluginLogger().info("Tablist engine reloaded (" + layouts.size() + " layout(s) loaded).");
    }

    public void shutdown() {
        running = false;
        stopTask();
        layouts.clear();
        // Clear header/footer for all players on shutdown
        Bukkit.getOnlinePlayers().forEach(p -> {
            p.setPlayerListHeader("");
            p.setPlayerListFooter("");
        });
        plugin.getPluginLogger().info("Tablist engine shut down.");
    }

    // ── Update Cycle ──────────────────────────────────────────

    /** Called by {@link TablistUpdateTask} every N ticks. */
    public void updateAll() {
        if (!running || !isTablistEnabled()) return;
        Bukkit.getOnlinePlayers().forEach(this::updatePlayer);
    }

    /**
     * Resolves the correct layout for {@code player} and applies their header
     * and footer. Animation tokens and PAPI placeholders are resolved here.
     */
    public void updatePlayer(@NotNull final Player player) {
        if (!running || !isTablistEnabled()) return;

        final TablistLayout layout = resolveLayout(player);
        if (layout == null) {
            // No layout matched — leave the current header/footer untouched
            return;
        }

        final PlaceholderAPIHook papi = plugin.getHookManager().getPlaceholderAPI();
        final String header = resolveLines(layout.getHeader(), player, papi);
        final String footer = resolveLines(layout.getFooter(), player, papi);

        player.setPlayerListHeader(header);
        player.setPlayerListFooter(footer);
    }

    /** Clears header/footer for a player. */
    public void clearPlayer(@NotNull final Player player) {
        player.setPlayerListHeader("");
        player.setPlayerListFooter("");
    }

    // ── Getters ───────────────────────────────────────────────

    public Map<String, TablistLayout> getLayouts() { return Collections.unmodifiableMap(layouts); }

    // ── Internal ──────────────────────────────────────────────

    private void loadLayouts() {
        final File dir = new File(plugin.getDataFolder(), "tablists");
        if (!dir.exists() || !dir.isDirectory()) {
            plugin.getPluginLogger().warn("tablists/ folder not found — no tablist layouts loaded.");
            return;
        }
        final File[] files = dir.listFiles((d, name) -> name.endsWith(".yml"));
        if (files == null || files.length == 0) {
            plugin.getPluginLogger().warn("No tablist files found in tablists/.");
            return;
        }
        for (final File file : files) {
            final String id = file.getName().replace(".yml", "");
            final YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
            final TablistLayout layout = TablistLayout.fromConfig(id, cfg);
            if (layout == null) {
                plugin.getPluginLogger().warn("Skipping invalid tablist file: " + file.getName());
                continue;
            }
            layouts.put(id, layout);
            plugin.getPluginLogger().info("Loaded tablist layout: " + id);
        }
    }

    /**
     * Returns the first restricted layout (in load order) that applies to the
     * player, otherwise the last default layout (no worlds / permissions filter).
     */
    @Nullable
    private TablistLayout resolveLayout(final Player player) {
        TablistLayout defaultLayout = null;

        for (final TablistLayout layout : layouts.values()) {
            if (layout.isDefault()) {
                defaultLayout = layout;
                continue;
            }
            if (layout.appliesTo(player)) return layout;
        }
        return defaultLayout;
    }

    /**
     * Resolves a list of tablist lines:
     * animation tokens first, then colorization, then PlaceholderAPI.
     * Lines are joined with {@code \n} to form the full header/footer string.
     */
    private String resolveLines(
            final List<String> lines,
            final Player player,
            final PlaceholderAPIHook papi) {

        if (lines.isEmpty()) return "";
        final AnimationEngine animEngine = plugin.getAnimationEngine();

        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            final String resolved = papi.setPlaceholders(
                    player,
                    TextUtil.colorize(animEngine.resolve(lines.get(i))));
            sb.append(resolved);
            if (i < lines.size() - 1) sb.append('\n');
        }
        return sb.toString();
    }

    private void startTask() {
        final int interval = plugin.getConfigManager()
                .getMainConfig()
                .getInt("tablist.update-interval", 40);
        updateTask = new TablistUpdateTask(plugin);
        updateTask.runTaskTimer(plugin, interval, interval);
    }

    private void stopTask() {
        if (updateTask != null && !updateTask.isCancelled()) updateTask.cancel();
        updateTask = null;
    }

    private boolean isTablistEnabled() {
        return plugin.getConfigManager().getMainConfig()
                .getBoolean("tablist.enabled", true);
    }
}
