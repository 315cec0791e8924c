package com.oblevia.iscoreboard.hooks;

import com.oblevia.iscoreboard.IScoreBoard;

import org.bukkit.Statistic;
import org.bukkit.entity.Player;

/**
 * Integration hook for vanilla Minecraft player statistics.
 *
 * <p>Uses the Bukkit {@link org.bukkit.Statistic} API directly — no third-party
 * dependency required. This integration is always enabled.
 */
public final class PlayerStatsHook implements PluginHook {

    private final IScoreBoard plugin;
    private boolean enabled;

    public PlayerStatsHook(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean register() {
        // PlayerStats (vanilla) is always available via Bukkit API
        this.enabled = true;
        plugin.getPluginLogger().info("PlayerStats (vanilla) detected.");
        return true;
    }

    @Override public boolean isEnabled()     { return enabled; }
    @Override public String  getPluginName() { return "PlayerStats"; }

    /**
     * Returns a named statistic value for the player.
     *
     * @param player    the player
     * @param statistic the {@link Statistic} constant
     * @return the stat value, or 0 if the stat is type-qualified and not handled
     */
    public int getStat(final Player player, final Statistic statistic) {
        if (!enabled) return 0;
        try {
            return player.getStatistic(statistic);
        } catch (IllegalArgumentException ex) {
            // Some statistics (e.g. KILL_ENTITY) require an EntityType argument;
            // we don't expose those through the token system with this overload.
            plugin.getPluginLogger().warn("Statistic " + statistic.name()
                    + " requires an extra argument; use the typed overloads.");
            return 0;
        }
    }

    /** Returns total mob kills. Equivalent to {@code Statistic.MOB_KILLS}. */
    public int getMobKills(final Player player) {
        return getStat(player, Statistic.MOB_KILLS);
    }

    /** Returns total deaths. Equivalent to {@code Statistic.DEATHS}. */
    public int getDeaths(final Player player) {
        return getStat(player, Statistic.DEATHS);
    }

    /** Returns total player kills. Equivalent to {@code Statistic.PLAYER_KILLS}. */
    public int getPlayerKills(final Player player) {
        return getStat(player, Statistic.PLAYER_KILLS);
    }

    /**
     * Returns play time in ticks. Equivalent to {@code Statistic.PLAY_ONE_MINUTE}.
     *
     * @param player the player
     * @return play time in ticks (20 ticks = 1 second)
     */
    public int getPlayTimeTicks(final Player player) {
        return getStat(player, Statistic.PLAY_ONE_MINUTE);
    }

    /**
     * Returns play time formatted as {@code hh:mm}.
     *
     * @param player the player
     * @return formatted play time string
     */
    public String getFormattedPlayTime(final Player player) {
        int totalSeconds = getPlayTimeTicks(player) / 20;
        int hours   = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        return String.format("%02d:%02d", hours, minutes);
    }
}
