/*
 * Owns the loaded sidebar layouts and every player's live board, and drives their refresh. start
 * and reload read layouts from the scoreboards folder, build a board for each online player and
 * schedule a repeating ScoreboardUpdateTask; shutdown cancels the task and returns everyone to the
 * main scoreboard. Which layout a player gets is decided by resolveLayout and remembered in the
 * shared PlayerCache, which also holds the hidden flag that showBoard and updateAll respect. The
 * running flag makes the public entry points no-ops outside start and shutdown.
 */
package com.oblevia.iscoreboard.scoreboard;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.animation.AnimationEngine;
import com.oblevia.iscoreboard.cache.PlayerCache;
import com.oblevia.iscoreboard.hooks.PlaceholderAPIHook;
import com.oblevia.iscoreboard.tasks.ScoreboardUpdateTask;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScoreboardEngine {

    private final IScoreBoard plugin;

    private final PlayerCache cache;
    /**
     * Insertion order follows the order listFiles returned, and resolveLayout relies on this order
     * when several layouts apply.
     */
    private final Map<String, ScoreboardLayout> layouts = new LinkedHashMap<>();
    private final Map<UUID, PlayerBoard> boards = new HashMap<>();

    @Nullable
    private ScoreboardUpdateTask updateTask;

    /**
     * Set by start and cleared by shutdown; reload leaves it unchanged.
     */
    private boolean running = false;

    public ScoreboardEngine(IScoreBoard plugin, PlayerCache cache) {
        this.plugin = plugin;
        this.cache = cache;
    }

    public void start() {
        running = true;
        loadLayouts();

        for (Player player : Bukkit.getOnlinePlayers()) showBoard(player);

        startTask();
        plugin.getPluginLogger().info("Scoreboard engine started (" + layouts.size() + " layout(s) loaded).");
    }

    public void reload() {
        // The old task is cancelled before rebuilding so only one timer exists afterwards and a
        // changed update interval takes effect.
        stopTask();

        // Only online players' boards are taken off their screens; the map is then cleared as a
        // whole.
        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerBoard board = boards.get(player.getUniqueId());
            if (board != null)
                board.remove();
        }
        boards.clear();
        layouts.clear();
        cache.clear();

        loadLayouts();

        for (Player player : Bukkit.getOnlinePlayers()) showBoard(player);

        startTask();
        plugin.getPluginLogger().info("Scoreboard engine reloaded (" + layouts.size() + " layout(s) loaded).");
    }

    public void shutdown() {
        running = false;
        stopTask();

        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerBoard board = boards.get(player.getUniqueId());
            if (board != null)
                board.remove();
        }
        boards.clear();
        layouts.clear();
        cache.clear();

        plugin.getPluginLogger().info("Scoreboard engine shut down.");
    }

    public void showBoard(@NotNull Player player) {
        if (!running || !isScoreboardEnabled()) return;
        if (cache.isHidden(player.getUniqueId())) return;
        applyBoard(player);
    }

    public void forceShowBoard(@NotNull Player player) {
        if (!running || !isScoreboardEnabled()) return;
        // Unlike showBoard, this ignores the player's hidden flag.
        applyBoard(player);
    }

    private void applyBoard(@NotNull Player player) {
        ScoreboardLayout layout = resolveLayout(player);
        if (layout == null) {
            plugin.getPluginLogger().warn(
                    "No scoreboard layout found for player " + player.getName() + " — no default layout defined?");
            return;
        }

        // A new board is built and filled before it is shown, so the player never sees an empty
        // sidebar.
        cache.setLayout(player.getUniqueId(), layout);
        PlayerBoard board = new PlayerBoard(player);
        board.update(layout, plugin.getHookManager().getPlaceholderAPI(), plugin.getAnimationEngine());
        board.show();

        PlayerBoard existing = boards.put(player.getUniqueId(), board);
        // The replaced board is only cleaned up, not removed, since remove would switch the player
        // back to the main scoreboard after the new one was shown.
        if (existing != null)
            existing.cleanup();
    }

    public void removeBoard(@NotNull Player player) {
        PlayerBoard board = boards.remove(player.getUniqueId());
        if (board != null) {
            board.remove();
        }
        // Dropping the cached layout makes the next update resolve it again.
        cache.invalidateLayout(player.getUniqueId());
    }

    public void evictPlayer(@NotNull Player player) {
        removeBoard(player);
        // Beyond removeBoard, this drops the player's whole cache entry.
        cache.remove(player.getUniqueId());
    }

    public void invalidateLayout(@NotNull Player player) {
        cache.invalidateLayout(player.getUniqueId());
    }

    public void updateAll() {
        if (!running || boards.isEmpty()) return;

        PlaceholderAPIHook papiHook = plugin.getHookManager().getPlaceholderAPI();
        AnimationEngine animEngine = plugin.getAnimationEngine();
        for (Map.Entry<UUID, PlayerBoard> entry : boards.entrySet()) {
            Player player = Bukkit.getPlayer(entry.getKey());
            // Boards of players who are gone are skipped here, not removed.
            if (player == null || !player.isOnline()) continue;
            if (cache.isHidden(player.getUniqueId())) continue;

            PlayerBoard board = entry.getValue();
            ScoreboardLayout layout = cache.getLayout(player.getUniqueId());
            // A cache miss, e.g. after invalidateLayout, re-resolves; if no layout exists at all
            // the board keeps its previous content.
            if (layout == null) {
                layout = resolveLayout(player);
                if (layout == null) continue;
                cache.setLayout(player.getUniqueId(), layout);
            }
            board.update(layout, papiHook, animEngine);
        }
    }

    public Map<String, ScoreboardLayout> getLayouts() {
        return Collections.unmodifiableMap(layouts);
    }

    public int getActiveBoardCount() {
        return boards.size();
    }

    private void loadLayouts() {
        File dir = new File(plugin.getDataFolder(), "scoreboards");
        if (!dir.exists() || !dir.isDirectory()) {
            plugin.getPluginLogger().warn("scoreboards/ folder not found — no layouts loaded.");
            return;
        }

        // listFiles returns null on an I/O error, which is handled the same as an empty folder.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".yml"));
        if (files == null || files.length == 0) {
            plugin.getPluginLogger().warn("No scoreboard files found in scoreboards/.");
            return;
        }

        for (File file : files) {
            // The file name without .yml becomes the layout id, e.g. lobby.yml gives lobby.
            String id = file.getName().replace(".yml", "");
            YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
            ScoreboardLayout layout = ScoreboardLayout.fromConfig(id, cfg);

            if (layout == null) {
                plugin.getPluginLogger().warn("Skipping invalid scoreboard file: " + file.getName());
                continue;
            }
            layouts.put(id, layout);
            plugin.getPluginLogger()
                    .info("Loaded scoreboard layout: " + id + " (" + layout.getLines().size() + " lines)");
        }
    }

    @Nullable
    private ScoreboardLayout resolveLayout(Player player) {
        // An override whose id still names a loaded layout takes priority over every rule below; a
        // stale one is logged on each resolve and ignored.
        String overrideId = plugin.getPlayerBoardManager().getLayoutId(player.getUniqueId());
        if (overrideId != null) {
            ScoreboardLayout override = layouts.get(overrideId);
            if (override != null) return override;
            plugin.getPluginLogger()
                    .warn("Player " + player.getName() + " has override layout '"
                            + overrideId + "' which no longer exists — ignoring.");
        }

        ScoreboardLayout defaultLayout = null;

        // The first non-default layout that applies wins; otherwise fall back to the default one.
        for (ScoreboardLayout layout : layouts.values()) {
            if (layout.isDefault()) {
                // If several layouts are marked default, the last one in iteration order is kept;
                // default layouts are never tested with appliesTo.
                defaultLayout = layout;
                continue;
            }
            if (layout.appliesTo(player)) {
                return layout;
            }
        }

        return defaultLayout;
    }

    private void startTask() {
        // The interval is in server ticks, defaulting to 20, and is used both as the first delay
        // and as the period.
        int interval = plugin.getConfigManager().getMainConfig().getInt("general.update-interval", 20);
        updateTask = new ScoreboardUpdateTask(plugin);
        updateTask.runTaskTimer(plugin, interval, interval);
    }

    private void stopTask() {
        if (updateTask != null && !updateTask.isCancelled())
            updateTask.cancel();
        updateTask = null;
    }

    public int getLayoutCount() {
        return layouts.size();
    }

    public String getLayoutNames() {
        // Builds a color-coded list for chat, e.g. ids lobby and pvp give &flobby&8, &fpvp.
        if (layouts.isEmpty()) return "&cninguno";
        return "&f" + String.join("&8, &f", layouts.keySet());
    }

    private boolean isScoreboardEnabled() {
        return plugin.getConfigManager().getMainConfig().getBoolean("scoreboard.enabled", true);
    }
}
