// Stand-in for Vault's Economy: the economy service another plug-in provides through Vault.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    double getBalance(OfflinePlayer player);

    String format(double amount);

    String currencyNamePlural();
}
