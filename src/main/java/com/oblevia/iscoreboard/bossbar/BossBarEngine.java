/*
 * Shows an optional boss bar to every online player, with a title built from a config template.
 * Animation tokens, colour codes and PlaceholderAPI placeholders in that template are resolved per
 * player. loadConfig caches the settings. start and reload create one bar per online player and
 * store it by UUID. updateAll only rewrites titles of existing bars. removeBar, reload and
 * shutdown detach bars from their players. Every public action does nothing while bossbar.enabled
 * is false, except removing bars.
 */
package com.oblevia.iscoreboard.bossbar;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.animation.AnimationEngine;
import com.oblevia.iscoreboard.hooks.PlaceholderAPIHook;
import com.oblevia.iscoreboard.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Manages the optional boss bar shown to every online player.
 * <p>
 * The boss bar is disabled by default (configured via {@code bossbar.enabled} in config.yml).
 * When enabled, a single {@link BossBar} instance is stored per player and its title is
 * refreshed by {@link #updateAll()}.
 */
public final class BossBarEngine {

    private final IScoreBoard plugin;
    /** One BossBar instance per player. */
    private final Map<UUID, BossBar> bars = new HashMap<>();

    // Cached config values — refreshed on start() / reload()
    private boolean  enabled;
    /**
     * Raw template; it is resolved again for every player on each update, never stored resolved.
     */
    private String   titleTemplate;
    private BarColor color;
    private BarStyle style;
    private double   progress;

    public BossBarEngine(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    /** Loads config and shows the bar to all players who are currently online. */
    public void start() {
        loadConfig();
        if (!enabled) {
            plugin.getPluginLogger().info("Boss bar disabled in config.yml — skipping.");
            return;
        }
        for (Player player : Bukkit.getOnlinePlayers()) {
            showBar(player);
        }
        plugin.getPluginLogger().info("Boss bar engine started.");
    }

    /** Removes all bars, reloads config, and shows bars again to all online players. */
    public void reload() {
        // Bars are removed before the config is reloaded, so they also disappear when the reload
        // turns the feature off.
        removeAll();
        loadConfig();
        if (!enabled) return;
        for (Player player : Bukkit.getOnlinePlayers()) {
            showBar(player);
        }
        plugin.getPluginLogger().info("Boss bar engine reloaded.");
    }

    /** Removes all bars. Called from {@code onDisable}. */
    public void shutdown() {
        removeAll();
        plugin.getPluginLogger().info("Boss bar engine shut down.");
    }

    // -------------------------------------------------------------------------
    // Player management
    // -------------------------------------------------------------------------

    /**
     * Creates and shows a boss bar to {@code player}.
     * Does nothing when {@code bossbar.enabled} is {@code false}.
     */
    public void showBar(@NotNull final Player player) {
        if (!enabled) return;
        String resolved = resolveTitle(player);
        // A new bar is built on each call; any earlier bar for the same player is detached below,
        // so showing a bar twice still leaves the player with one.
        BossBar bar = Bukkit.createBossBar(resolved, color, style);
        // The value is already clamped to 0 through 1 by loadConfig, the range BossBar.setProgress
        // accepts.
        bar.setProgress(progress);
        bar.addPlayer(player);
        BossBar old = bars.put(player.getUniqueId(), bar);
        if (old != null) old.removeAll();
    }

    /** Hides and removes the boss bar shown to {@code player} (if any). */
    public void removeBar(@NotNull final Player player) {
        BossBar bar = bars.remove(player.getUniqueId());
        if (bar != null) bar.removeAll();
    }

    // -------------------------------------------------------------------------
    // Update
    // -------------------------------------------------------------------------

    /**
     * Refreshes the title of every active boss bar with the latest resolved placeholders and
     * animation frames.  Does nothing when the feature is disabled or no bars are active.
     */
    public void updateAll() {
        // Only titles change here; colour, style and progress keep the values from when the bar
        // was created until reload.
        if (!enabled || bars.isEmpty()) return;
        for (Map.Entry<UUID, BossBar> entry : bars.entrySet()) {
            Player player = Bukkit.getPlayer(entry.getKey());
            // Offline players' entries are skipped, not removed.
            if (player == null || !player.isOnline()) continue;
            entry.getValue().setTitle(resolveTitle(player));
        }
    }

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------

    public boolean isEnabled() { return enabled; }

    // -------------------------------------------------------------------------
    // Internal helpers
    // -------------------------------------------------------------------------

    private String resolveTitle(final Player player) {
        PlaceholderAPIHook papi = plugin.getHookManager().getPlaceholderAPI();
        AnimationEngine anim    = plugin.getAnimationEngine();
        // Order matters: animation tokens are replaced first, so frames may carry & colour codes
        // that colorize then translates; placeholder values are inserted afterwards and so do not
        // pass through colorize here.
        return papi.setPlaceholders(player, TextUtil.colorize(anim.resolve(titleTemplate)));
    }

    private void removeAll() {
        // Detaches each bar from its players before the map forgets it, so no orphaned bar stays
        // visible.
        bars.values().forEach(BossBar::removeAll);
        bars.clear();
    }

    private void loadConfig() {
        FileConfiguration cfg = plugin.getConfigManager().getMainConfig();

        enabled       = cfg.getBoolean("bossbar.enabled", false);
        titleTemplate = cfg.getString("bossbar.title", "&b&liScoreBoard");
        // Clamped into 0 through 1; for example 1.5 becomes 1.0 and -0.2 becomes 0.0.
        progress      = Math.min(1.0, Math.max(0.0, cfg.getDouble("bossbar.progress", 1.0)));

        // Upper-cased so "red" in the config matches BarColor.RED.
        String colorStr = cfg.getString("bossbar.color", "BLUE").toUpperCase();
        try {
            // valueOf throws for an unknown name, which is caught and falls back to BLUE with a
            // warning.
            color = BarColor.valueOf(colorStr);
        } catch (IllegalArgumentException ex) {
            plugin.getPluginLogger().warn("Invalid bossbar.color '" + colorStr + "' — using BLUE.");
            color = BarColor.BLUE;
        }

        String styleStr = cfg.getString("bossbar.style", "SOLID").toUpperCase();
        try {
            // Same handling as colour: an unknown style name falls back to SOLID.
            style = BarStyle.valueOf(styleStr);
        } catch (IllegalArgumentException ex) {
            plugin.getPluginLogger().warn("Invalid bossbar.style '" + styleStr + "' — using SOLID.");
            style = BarStyle.SOLID;
        }
    }
}
