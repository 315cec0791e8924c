/*
 * Loads named text animations from every YAML file in the plugin's animations folder, advances all
 * of them once per server tick, and replaces anim:<id> tokens in text with each animation's
 * current frame. start loads the animations and creates the repeating task. reload cancels that
 * task, empties the map, loads again and restarts it. shutdown cancels the task and empties the
 * map. The map is owned here; outside code gets only a read-only view, and other engines such as
 * the boss bar call resolve on their own text.
 */
package com.oblevia.iscoreboard.animation;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.tasks.AnimationTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Central coordinator for the animation system.
 * <p>
 * Responsibilities:
 * <ul>
 *   <li>Loading animations from {@code animations/*.yml}</li>
 *   <li>Driving the global animation tick via {@link com.oblevia.iscoreboard.tasks.AnimationTask}</li>
 *   <li>Resolving {@code anim:<id>} tokens in text to the current frame string</li>
 * </ul>
 */
public final class AnimationEngine {

    /** Matches the token "anim:&lt;identifier&gt;" anywhere in a string. */
    private static final Pattern ANIM_TOKEN = Pattern.compile("anim:(\\w+)");

    private final IScoreBoard plugin;
    /**
     * Keyed by the YAML key under "animations"; when two files define the same key, the file read
     * later overwrites the earlier one.
     */
    private final Map<String, Animation> animations = new HashMap<>();

    /**
     * Null before startTask and after stopTask.
     */
    @Nullable private AnimationTask animationTask;

    public AnimationEngine(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    /** Loads all animations from disk and starts the tick task. */
    public void start() {
        // Animations are loaded before the timer starts, so its first run already sees every
        // animation.
        loadAnimations();
        startTask();
        plugin.getPluginLogger().info("Animation engine started (" + animations.size() + " animation(s) loaded).");
    }

    /** Stops the task, clears all animations, reloads from disk, restarts the task. */
    public void reload() {
        // The old task is cancelled before startTask creates a new one, so two timers never
        // advance the frames at the same time.
        stopTask();
        // Cleared because loadAnimations only adds entries; an animation deleted from disk would
        // otherwise survive the reload.
        animations.clear();
        loadAnimations();
        startTask();
        plugin.getPluginLogger().info("Animation engine reloaded (" + animations.size() + " animation(s) loaded).");
    }

    /** Stops the tick task and clears all animations. Called from {@code onDisable}. */
    public void shutdown() {
        stopTask();
        animations.clear();
        plugin.getPluginLogger().info("Animation engine shut down.");
    }

    // -------------------------------------------------------------------------
    // Tick  (driven by AnimationTask every server tick)
    // -------------------------------------------------------------------------

    /** Advances the tick counter on every registered animation. */
    public void tick() {
        // Every animation advances on the same tick; each one uses its own speed to decide when to
        // switch frames.
        for (Animation animation : animations.values()) {
            animation.tick();
        }
    }

    // -------------------------------------------------------------------------
    // Resolution
    // -------------------------------------------------------------------------

    /**
     * Replaces every {@code anim:<id>} token in {@code text} with the
     * current frame of the matching animation.
     * Tokens for unknown IDs are left unchanged.
     *
     * @param text raw input string (may contain no tokens — returned as-is)
     * @return text with all recognised animation tokens substituted
     */
    @NotNull
    public String resolve(@NotNull final String text) {
        // A plain substring check avoids running the regex on text that cannot contain a token.
        if (!text.contains("anim:")) return text; // fast path

        // \w+ stops at the first character that is not a letter, digit or underscore; for example
        // "anim:fire-x" looks up "fire" and keeps "-x" as literal text.
        Matcher matcher = ANIM_TOKEN.matcher(text);
        StringBuffer buffer = new StringBuffer();

        while (matcher.find()) {
            String name = matcher.group(1);
            Animation anim = animations.get(name);
            // quoteReplacement keeps $ and \ inside frame text from being read as group references
            // by appendReplacement.
            String frame = (anim != null)
                    ? Matcher.quoteReplacement(anim.getCurrentFrame())
                    : Matcher.quoteReplacement(matcher.group(0)); // leave token unchanged
            matcher.appendReplacement(buffer, frame);
        }
        // Copies the text after the last match; without this, everything after the final token
        // would be lost.
        matcher.appendTail(buffer);

        return buffer.toString();
    }

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------

    @Nullable
    public Animation getAnimation(final String id) {
        return animations.get(id);
    }

    public Map<String, Animation> getAnimations() {
        // A read-only view; it still shows later changes such as the clearing done by reload.
        return Collections.unmodifiableMap(animations);
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    private void loadAnimations() {
        File dir = new File(plugin.getDataFolder(), "animations");
        // With no folder, the method returns with an empty map, and start still runs the task,
        // which then does nothing.
        if (!dir.exists() || !dir.isDirectory()) {
            plugin.getPluginLogger().warn("animations/ folder not found — no animations loaded.");
            return;
        }

        // listFiles returns null on an I/O error; the suffix check is case-sensitive, so ".YML"
        // files are ignored.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".yml"));
        if (files == null || files.length == 0) {
            plugin.getPluginLogger().warn("No animation files found in animations/.");
            return;
        }

        for (File file : files) {
            YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
            ConfigurationSection section = cfg.getConfigurationSection("animations");
            if (section == null) {
                plugin.getPluginLogger().warn("No 'animations' section in " + file.getName() + " — skipping.");
                continue;
            }

            for (String key : section.getKeys(false)) {
                ConfigurationSection animSection = section.getConfigurationSection(key);
                // Entries under "animations" that are not themselves sections are skipped without
                // a warning.
                if (animSection == null) continue;

                // Speed defaults to 4 ticks, as the "t" in the log line shows.
                int speed = animSection.getInt("speed", 4);
                // getStringList yields an empty list when the key is missing, so that case falls
                // into the warning below.
                List<String> frames = animSection.getStringList("frames");

                if (frames.isEmpty()) {
                    plugin.getPluginLogger().warn("Animation '" + key + "' in " + file.getName() + " has no frames — skipping.");
                    continue;
                }

                // Stores a copy of the list, so the Animation does not share the list object
                // returned by the config.
                animations.put(key, new Animation(key, speed, new ArrayList<>(frames)));
                plugin.getPluginLogger().info("Loaded animation: " + key + " (" + frames.size() + " frames, speed=" + speed + "t)");
            }
        }
    }

    private void startTask() {
        animationTask = new AnimationTask(plugin);
        // Starts with no delay and repeats every single tick.
        animationTask.runTaskTimer(plugin, 0L, 1L);
    }

    private void stopTask() {
        // The isCancelled check avoids cancelling the task twice; the field is reset to null
        // either way.
        if (animationTask != null && !animationTask.isCancelled()) {
            animationTask.cancel();
        }
        animationTask = null;
    }

    public int getAnimationCount() {
        return animations.size();
    }
}
