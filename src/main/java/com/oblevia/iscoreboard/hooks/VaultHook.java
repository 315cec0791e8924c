package com.oblevia.iscoreboard.hooks;

import com.oblevia.iscoreboard.IScoreBoard;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Integration hook for Vault's Economy API.
 *
 * <p>Provides balance retrieval and formatted currency strings.
 */
public final class VaultHook implements PluginHook {

    private final IScoreBoard plugin;
    private Economy economy;
    private boolean enabled;

    public VaultHook(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean register() {
        if (plugin.getServer().getPluginManager().getPlugin("Vault") == null) {
            plugin.getPluginLogger().hookMissing("Vault", "Economy features");
            this.enabled = false;
            return false;
        }

        RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager()
                .getRegistration(Economy.class);

        if (rsp == null) {
            plugin.getPluginLogger().warn("Vault found but no economy provider is registered. Economy features disabled.");
            this.enabled = false;
            return false;
        }

        this.economy = rsp.getProvider();
        this.enabled = true;
        plugin.getPluginLogger().hookFound("Vault");
        return true;
    }

    @Override public boolean isEnabled()     { return enabled; }
    @Override public String  getPluginName() { return "Vault"; }

    /**
     * Returns the raw numeric balance for a player.
     *
     * @param player the player
     * @return balance, or 0.0 if economy is unavailable
     */
    public double getBalance(final Player player) {
        if (!enabled) return 0.0;
        return economy.getBalance(player);
    }

    /**
     * Returns a human-formatted balance string (e.g. "$1,234.56").
     *
     * @param player the player
     * @return formatted balance, or "N/A" if economy is unavailable
     */
    public String getFormattedBalance(final Player player) {
        if (!enabled) return "N/A";
        return economy.format(economy.getBalance(player));
    }

    /**
     * Returns the plural currency name.
     *
     * @param amount the amount (not used)
     * @return currency name string, or empty if economy is unavailable
     */
    public String getCurrencyName(final double amount) {
        if (!enabled) return "";
        return economy.currencyNamePlural();
    }
}
