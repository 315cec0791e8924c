/*
 * Stores a per-player layout override as a small YAML file named after the player's UUID, with an
 * in-memory map in front of it. Writes go to both the map and the file; reads hit the map first
 * and load the file only on a miss, caching what they find.
 */
package com.oblevia.iscoreboard.scoreboard;

import com.oblevia.iscoreboard.IScoreBoard;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerBoardManager {

    private static final String LAYOUT_KEY = "layout";

    private final IScoreBoard plugin;

    private final File playerBoardsDir;

    /**
     * Holds only non-null ids; a player with no override is not cached, so each lookup for them
     * checks the disk again.
     */
    private final Map<UUID, String> cache = new HashMap<>();

    public PlayerBoardManager(@NotNull IScoreBoard plugin) {
        this.plugin           = plugin;
        this.playerBoardsDir  = new File(plugin.getDataFolder(), "playerboards");
        if (!playerBoardsDir.exists()) {
            playerBoardsDir.mkdirs();
            plugin.getPluginLogger().info("Created playerboards/ directory.");
        }
    }

    public void setLayout(@NotNull UUID uuid, @NotNull String layoutId) {
        cache.put(uuid, layoutId);
        // The map is updated before saving, so if the save fails and only a warning is logged, the
        // override still applies for as long as this manager lives.
        saveFile(uuid, layoutId);
    }

    public void removeLayout(@NotNull UUID uuid) {
        cache.remove(uuid);
        File file = fileFor(uuid);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    @Nullable
    public String getLayoutId(@NotNull UUID uuid) {
        if (cache.containsKey(uuid)) {
            return cache.get(uuid);
        }

        File file = fileFor(uuid);
        if (!file.exists()) return null;

        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        // A file without the layout key yields null, which is returned but not cached.
        String layoutId = cfg.getString(LAYOUT_KEY);

        if (layoutId != null) {
            cache.put(uuid, layoutId);
        }
        return layoutId;
    }

    public boolean hasLayout(@NotNull UUID uuid) {
        return getLayoutId(uuid) != null;
    }

    public File getDirectory() {
        return playerBoardsDir;
    }

    private File fileFor(@NotNull UUID uuid) {
        // One file per player, named by the UUID's string form plus .yml.
        return new File(playerBoardsDir, uuid + ".yml");
    }

    private void saveFile(@NotNull UUID uuid, @NotNull String layoutId) {
        File file = fileFor(uuid);
        YamlConfiguration cfg = new YamlConfiguration();
        cfg.set(LAYOUT_KEY, layoutId);
        try {
            cfg.save(file);
        } catch (IOException e) {
            plugin.getPluginLogger().warn("Could not save playerboard file for " + uuid + ": " + e.getMessage());
        }
    }
}
