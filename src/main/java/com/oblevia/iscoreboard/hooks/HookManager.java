package com.oblevia.iscoreboard.hooks;

import com.oblevia.iscoreboard.IScoreBoard;

/**
 * Central registry for all plugin hooks.
 *
 * <p>Each hook is registered via {@link #registerAll()}.
 * At runtime, internal components retrieve hook instances via the typed getters.
 * A hook that fails to register does not throw — it logs a message and remains
 * in a disabled state.
 */
public final class HookManager {

    private final IScoreBoard           plugin;

    private PlaceholderAPIHook placeholderAPIHook;
    private VaultHook          vaultHook;
    private LuckPermsHook      luckPermsHook;
    private PlayerPointsHook   playerPointsHook;
    private PlayerStatsHook    playerStatsHook;

    public HookManager(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    /**
     * Attempts to register all integrations.
     * Failures are soft — no integration failure aborts the plugin startup.
     *
     * @return true always (individual hook availability is queried via {@code isEnabled()})
     */
    public boolean registerAll() {
        placeholderAPIHook = new PlaceholderAPIHook(plugin);
        placeholderAPIHook.register();

        // Vault — economy support
        vaultHook = new VaultHook(plugin);
        vaultHook.register();

        // LuckPerms — rank support
        luckPermsHook = new LuckPermsHook(plugin);
        luckPermsHook.register();

        // PlayerPoints — token support
        playerPointsHook = new PlayerPointsHook(plugin);
        playerPointsHook.register();

        // PlayerStats — stat retrieval
        playerStatsHook = new PlayerStatsHook(plugin);
        playerStatsHook.register();

        return true;
    }

    public PlaceholderAPIHook getPlaceholderAPI() { return placeholderAPIHook; }
    public VaultHook          getVault()           { return vaultHook; }
    public LuckPermsHook      getLuckPerms()       { return luckPermsHook; }
    public PlayerPointsHook   getPlayerPoints()    { return playerPointsHook; }
    public PlayerStatsHook    getPlayerStats()     { return playerStatsHook; }
}
