package com.oblevia.iscoreboard.placeholders;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.animation.Animation;
import com.oblevia.iscoreboard.scoreboard.ScoreboardLayout;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PlaceholderAPI expansion exposing IScoreBoard-specific placeholders.
 * %iscoreboard_version%          — plugin version
 * %iscoreboard_animation_<id>%   — current frame of the named animation
 * %iscoreboard_board_enabled%    — whether the scoreboard is visible for this player
 * %iscoreboard_boards_loaded%    — number of loaded scoreboard layouts
 * %iscoreboard_animations_loaded%— number of loaded animations
 * %iscoreboard_active_board%     — ID of the scoreboard layout currently applied to this player
 */
@SuppressWarnings("deprecation")
public final class IScoreBoardExpansion extends PlaceholderExpansion {

    private final IScoreBoard plugin;

    /**
     * Creates the expansion.
     *
     * @param plugin the owning plugin instance
     */
    public IScoreBoardExpansion(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns the PlaceholderAPI identifier prefix.
     * All placeholders will be namespaced as {@code %iscoreboard_<suffix>%}.
     */
    @NotNull
    @Override
    public String getIdentifier() {
        return "iscoreboard";
    }

    /**
     * Returns the author of this expansion.
     */
    @NotNull
    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    /**
     * Returns the expansion version, sourced from plugin.yml.
     */
    @NotNull
    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    /**
     * Returns {@code true} so the expansion is not unregistered when PAPI reloads.
     */
    @Override
    public boolean persist() {
        return true;
    }

    /**
     * Handles a PAPI placeholder request.
     *
     * @param player     the player the placeholder was parsed for (may be {@code null})
     * @param identifier the placeholder suffix (everything after {@code iscoreboard_})
     * @return the resolved value, an empty string if a player-specific value is requested
     *         without an online player, or {@code null} if the identifier is not recognized
     */
    @Nullable
    @Override
    @SuppressWarnings("null")
    public String onRequest(final OfflinePlayer player, @NotNull final String identifier) {
        switch (identifier) {
            case "version" -> {
                return plugin.getDescription().getVersion();
            }
            case "boards_loaded" -> {
                return String.valueOf(plugin.getScoreboardEngine().getLayouts().size());
            }
            case "animations_loaded" -> {
                return String.valueOf(plugin.getAnimationEngine().getAnimations().size());
            }
            default -> {
                if (identifier.startsWith("animation_")) {
                    String animName = identifier.substring("animation_".length());
                    Animation anim = plugin.getAnimationEngine().getAnimation(animName);
                    return anim != null ? anim.getCurrentFrame() : "";
                }
                if (player == null || !player.isOnline()) return "";
                Player onlinePlayer = player.getPlayer();
                switch (identifier) {
                    case "active_board" -> {
                        ScoreboardLayout layout = plugin.getPlayerCache()
                                .getLayout(onlinePlayer.getUniqueId());
                        return layout != null ? layout.getId() : "none";
                    }
                    case "board_enabled" -> {
                        return String.valueOf(!plugin.getPlayerCache().isHidden(onlinePlayer.getUniqueId()));
                    }
                    default -> {
                        return null;
                    }
                }
            }
        }
    }
}
