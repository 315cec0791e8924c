package com.oblevia.iscoreboard.hooks;

import com.oblevia.iscoreboard.IScoreBoard;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.model.user.User;

import org.bukkit.entity.Player;

/**
 * Integration hook for LuckPerms.
 *
 * <p>Provides rank, prefix and suffix data through the {@link LuckPerms} API instance,
 * read synchronously from cached user data.
 */
public final class LuckPermsHook implements PluginHook {

    private final IScoreBoard plugin;
    private LuckPerms luckPerms;
    private boolean   enabled;

    public LuckPermsHook(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean register() {
        if (plugin.getServer().getPluginManager().getPlugin("LuckPerms") == null) {
            plugin.getPluginLogger().hookMissing("LuckPerms", "Rank/prefix/suffix features");
            this.enabled = false;
            return false;
        }
        try {
            // Throws IllegalStateException if the LuckPerms API is not loaded yet.
            this.luckPerms = LuckPermsProvider.get();
            this.enabled   = true;
            plugin.getPluginLogger().hookFound("LuckPerms");
            return true;
        } catch (IllegalStateException ex) {
            plugin.getPluginLogger().warn("LuckPerms is installed but not yet available. Rank features disabled.");
            this.enabled = false;
            return false;
        }
    }

    @Override public boolean isEnabled()     { return enabled; }
    @Override public String  getPluginName() { return "LuckPerms"; }

    // ---------------------------------------------------------------
    // Public API
    // ---------------------------------------------------------------

    /**
     * Returns the player's primary rank group name.
     *
     * @param player the player
     * @return group name, or an empty string
     */
    public String getPrimaryGroup(final Player player) {
        if (!enabled) return "";
        User user = luckPerms.getUserManager().getUser(player.getUniqueId());
        return user != null ? user.getPrimaryGroup() : "";
    }

    /**
     * Returns the player's effective chat prefix from LuckPerms.
     *
     * @param player the player
     * @return prefix string, or empty if not set
     */
    public String getPrefix(final Player player) {
        if (!enabled) return "";
        User user = luckPerms.getUserManager().getUser(player.getUniqueId());
        if (user == null) return "";
        CachedMetaData data = user.getCachedData().getMetaData();
        String prefix = data.getPrefix();
        return prefix != null ? prefix : "";
    }

    /**
     * Returns the player's effective chat suffix from LuckPerms.
     *
     * @param player the player
     * @return suffix string, or empty if not set
     */
    public String getSuffix(final Player player) {
        if (!enabled) return "";
        User user = luckPerms.getUserManager().getUser(player.getUniqueId());
        if (user == null) return "";
        CachedMetaData data = user.getCachedData().getMetaData();
        String suffix = data.getSuffix();
        return suffix != null ? suffix : "";
    }

    /**
     * Returns the raw {@link LuckPerms} API instance, for advanced queries.
     *
     * @return the API instance, or null if not available (check {@link #isEnabled()})
     */
    public LuckPerms getApi() { return luckPerms; }
}
