/*
 * Reads a player's point balance from the PlayerPoints plugin without compiling against its API.
 * register finds the plugin, calls its getAPI method and caches both the returned API object and
 * that object's look(UUID) method. getPoints then invokes the cached method for each player. The
 * enabled flag is set only after both lookups succeed, so until then getPoints returns 0.
 */
package com.oblevia.iscoreboard.hooks;

import com.oblevia.iscoreboard.IScoreBoard;

import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Integration hook for PlayerPoints.
 *
 * <p>Provides access to a player's point balance.
 * Uses reflection internally to avoid a compile-time dependency on the
 * PlayerPoints API artifact.
 */
public final class PlayerPointsHook implements PluginHook {

    private final IScoreBoard plugin;
    private Plugin             playerPointsPlugin;
    private Object             apiInstance;
    private Method             lookMethod;
    private boolean            enabled;

    public PlayerPointsHook(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean register() {
        Plugin pp = plugin.getServer().getPluginManager().getPlugin("PlayerPoints");
        if (pp == null) {
            plugin.getPluginLogger().hookMissing("PlayerPoints", "Token features");
            this.enabled = false;
            return false;
        }

        try {
            // getMethod matches only public methods, inherited ones included; if getAPI is absent,
            // the NoSuchMethodException is caught below and the hook stays disabled.
            Method getApiMethod = pp.getClass().getMethod("getAPI");
            this.apiInstance = getApiMethod.invoke(pp);
            if (apiInstance == null) {
                throw new IllegalStateException("PlayerPoints#getAPI() returned null.");
            }

            // The lookup needs a public look method with exactly one UUID parameter, and it is
            // done once here so that each balance read skips it.
            this.lookMethod       = apiInstance.getClass().getMethod("look", UUID.class);
            this.playerPointsPlugin = pp;
            this.enabled          = true;
            plugin.getPluginLogger().hookFound("PlayerPoints");
            return true;
        } catch (Exception ex) {
            plugin.getPluginLogger().warn(
                    "PlayerPoints found but API is incompatible (" + ex.getMessage() + "). Token features disabled.");
            this.enabled = false;
            return false;
        }
    }

    @Override public boolean isEnabled()     { return enabled; }
    @Override public String  getPluginName() { return "PlayerPoints"; }

    /**
     * Returns the player's current PlayerPoints balance.
     *
     * @param player the player
     * @return the number of points, or 0 if unavailable
     */
    public int getPoints(final Player player) {
        if (!enabled) return 0;
        try {
            Object result = lookMethod.invoke(apiInstance, player.getUniqueId());
            // Only an Integer result is returned as is; null or any other type gives 0, so a look
            // returning 150 yields 150.
            return result instanceof Integer i ? i : 0;
        } catch (Exception ex) {
            plugin.getPluginLogger().warn("Failed to read PlayerPoints balance for " + player.getName()
                    + ": " + ex.getMessage());
            return 0;
        }
    }
}
