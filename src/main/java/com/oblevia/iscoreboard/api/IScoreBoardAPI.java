package com.oblevia.iscoreboard.api;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.animation.Animation;
import com.oblevia.iscoreboard.scoreboard.ScoreboardLayout;

import java.util.Map;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Public API for iScoreBoard.
 *
 * <p>Obtain the singleton with {@link #get()}:
 * <pre>{@code
 * IScoreBoardAPI api = IScoreBoardAPI.get();
 * api.showScoreboard(player);
 * }</pre>
 */
public final class IScoreBoardAPI {

    private static IScoreBoardAPI instance;

    private final IScoreBoard plugin;

    /** Called once from {@link IScoreBoard#onEnable()}. */
    public static void init(final IScoreBoard plugin) {
        instance = new IScoreBoardAPI(plugin);
    }

    /** Called once from {@link IScoreBoard#onDisable()}. */
    public static void shutdown() {
        instance = null;
    }

    private IScoreBoardAPI(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    /**
     * @return the singleton API instance
     * @throws IllegalStateException if iScoreBoard is not enabled
     */
    @NotNull
    public static IScoreBoardAPI get() {
        if (instance == null) {
            throw new IllegalStateException("IScoreBoardAPI is not available — is iScoreBoard enabled?");
        }
        return instance;
    }

    /** @return true if iScoreBoard is enabled and the API is ready */
    public static boolean isAvailable() {
        return instance != null;
    }

    // -------------------------------------------------------------------------
    // Scoreboard
    // -------------------------------------------------------------------------

    /**
     * Remove any current board from {@code player} and show a fresh one.
     *
     * @param player the target player
     */
    public void showScoreboard(@NotNull final Player player) {
        plugin.getScoreboardEngine().removeBoard(player); // clear old board first
        plugin.getScoreboardEngine().showBoard(player);
    }

    /**
     * Hide the scoreboard from {@code player}.
     *
     * @param player the target player
     */
    public void hideScoreboard(@NotNull final Player player) {
        plugin.getScoreboardEngine().removeBoard(player);
    }

    /**
     * @param player the target player
     * @return true if any layout exists and one is assigned to the player
     */
    public boolean hasScoreboard(@NotNull final Player player) {
        return !plugin.getScoreboardEngine().getLayouts().isEmpty()
                && plugin.getPlayerCache().getLayout(player.getUniqueId()) != null;
    }

    /**
     * @param player the target player
     * @return the {@link ScoreboardLayout} currently active for the player,
     *         or {@code null} if none is assigned
     */
    @Nullable
    public ScoreboardLayout getActiveLayout(@NotNull final Player player) {
        return plugin.getPlayerCache().getLayout(player.getUniqueId());
    }

    /**
     * Register a custom layout at runtime.
     *
     * <p><strong>Please note:</strong> runtime layout registration is not
     * supported yet. Calling this method always throws
     * {@link UnsupportedOperationException}.
     *
     * @param layout the layout to register
     * @throws UnsupportedOperationException always
     */
    public void registerLayout(@NotNull final ScoreboardLayout layout) {
        throw new UnsupportedOperationException(
            "Dynamic layout registration will be available in v1.1.0. "
          + "For now, place layout files in plugins/iScoreBoard/scoreboards/ "
          + "and call /isb reload.");
    }

    // -------------------------------------------------------------------------
    // Tablist
    // -------------------------------------------------------------------------

    /**
     * Apply the current header and footer to {@code player}'s tab list.
     *
     * @param player the target player
     */
    public void updateTablist(@NotNull final Player player) {
        plugin.getTablistEngine().updatePlayer(player);
    }

    /**
     * Clear the iScoreBoard-managed tab list content from {@code player}.
     *
     * @param player the target player
     */
    public void clearTablist(@NotNull final Player player) {
        plugin.getTablistEngine().clearPlayer(player);
    }

    // -------------------------------------------------------------------------
    // Animations
    // -------------------------------------------------------------------------

    /**
     * @param animationId the animation key as defined in the YAML file
     * @return the current frame string, or {@code null} if the animation does not exist
     */
    @Nullable
    public String getCurrentAnimationFrame(@NotNull final String animationId) {
        final Animation anim = plugin.getAnimationEngine().getAnimation(animationId);
        return anim != null ? anim.getCurrentFrame() : null;
    }

    /**
     * @return an unmodifiable view of all registered animations
     */
    @NotNull
    public Map<String, Animation> getAnimations() {
        return plugin.getAnimationEngine().getAnimations();
    }

    // -------------------------------------------------------------------------
    // Plugin info
    // -------------------------------------------------------------------------

    /** @return the current plugin version string from plugin.yml */
    @NotNull
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }
}
