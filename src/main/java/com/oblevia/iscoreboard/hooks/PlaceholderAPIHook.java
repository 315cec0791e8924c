package com.oblevia.iscoreboard.hooks;

import com.oblevia.iscoreboard.IScoreBoard;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/**
 * Integration hook for PlaceholderAPI (PAPI).
 *
 * <p>When enabled, text is passed to PlaceholderAPI for resolution, enabling
 * support for PAPI expansions via the standard {@code %expansion_param%} syntax.
 *
 * <p>This is a <strong>soft</strong> dependency — registration never fails without PAPI.
 */
public final class PlaceholderAPIHook implements PluginHook {

    private final IScoreBoard plugin;
    private boolean enabled;

    public PlaceholderAPIHook(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean register() {
        if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            this.enabled = true;
            plugin.getPluginLogger().hookFound("PlaceholderAPI");
        } else {
            this.enabled = false;
            plugin.getPluginLogger().hookMissing("PlaceholderAPI", "Placeholder tokens (%placeholder%)");
        }
        return true; // Soft dependency — never a failure
    }

    @Override public boolean isEnabled()     { return enabled; }
    @Override public String  getPluginName() { return "PlaceholderAPI"; }

    /**
     * Resolves all PlaceholderAPI placeholders in the given string for the player.
     *
     * <p>If PlaceholderAPI is not installed, the original string is returned unchanged.
     *
     * @param player the player context for placeholder resolution
     * @param text   the raw text potentially containing %placeholder% tokens
     * @return resolved text
     */
    public String setPlaceholders(final Player player, final String text) {
        if (!enabled || text == null) {
            return text;
        }
        return PlaceholderAPI.setPlaceholders(player, text);
    }
}
