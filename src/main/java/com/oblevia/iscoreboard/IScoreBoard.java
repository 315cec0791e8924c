/*
 * Bukkit plugin entry point that builds every subsystem in a fixed order when the server enables
 * it and stops the engines when it is disabled. The config is loaded first and hooks are
 * registered second because later steps read them. The scoreboard engine receives the one shared
 * player cache. The PlaceholderAPI expansion and listener are added only when that hook reports
 * enabled, and bStats depends on a config flag. A static instance plus getters gives the rest of
 * the code access to each subsystem; each getter returns null until onEnable has reached the step
 * that assigns it.
 */
package com.oblevia.iscoreboard;

import com.oblevia.iscoreboard.animation.AnimationEngine;
import com.oblevia.iscoreboard.api.IScoreBoardAPI;
import com.oblevia.iscoreboard.bossbar.BossBarEngine;
import com.oblevia.iscoreboard.cache.PlayerCache;
import com.oblevia.iscoreboard.commands.IsbCommand;
import com.oblevia.iscoreboard.config.ConfigManager;
import com.oblevia.iscoreboard.hooks.HookManager;
import com.oblevia.iscoreboard.listeners.PlaceholderAPIListener;
import com.oblevia.iscoreboard.listeners.PlayerJoinListener;
import com.oblevia.iscoreboard.listeners.PlayerQuitListener;
import com.oblevia.iscoreboard.listeners.PlayerWorldChangeListener;
import com.oblevia.iscoreboard.placeholders.IScoreBoardExpansion;
import com.oblevia.iscoreboard.scoreboard.PlayerBoardManager;
import com.oblevia.iscoreboard.scoreboard.ScoreboardEngine;
import com.oblevia.iscoreboard.tab.TablistEngine;
import com.oblevia.iscoreboard.utils.PluginLogger;
import com.oblevia.iscoreboard.utils.UpdateChecker;

import org.bstats.bukkit.Metrics;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class IScoreBoard extends JavaPlugin {

    /**
     * Set at the very start of onEnable and cleared at the end of onDisable; getInstance throws
     * whenever it is null.
     */
    private static IScoreBoard instance;

    private PluginLogger      pluginLogger;
    private ConfigManager     configManager;
    private HookManager       hookManager;
    private PlayerCache       playerCache;
    private PlayerBoardManager playerBoardManager;
    private AnimationEngine   animationEngine;
    private ScoreboardEngine  scoreboardEngine;
    private TablistEngine     tablistEngine;
    private BossBarEngine     bossBarEngine;
    private UpdateChecker     updateChecker;

    @Override
    public void onEnable() {
        // Assigned before any subsystem is constructed, so code run from the constructors below
        // can already reach the plugin through getInstance.
        instance = this;

        // Created first because every later step, including the engines' start methods, logs
        // through it.
        pluginLogger = new PluginLogger(this);
        pluginLogger.printBanner();
        pluginLogger.info("Loading configuration...");

        // 1. Config
        configManager = new ConfigManager(this);
        // Must run before the hooks and engines, which read values from the main config;
        // BossBarEngine.loadConfig reads getMainConfig, for example.
        configManager.load();

        // 2. Soft-dependency hooks
        pluginLogger.section("Hooks");
        hookManager = new HookManager(this);
        // Registered before the engines because step 8, registerListeners and BossBarEngine titles
        // all query getPlaceholderAPI().
        hookManager.registerAll();

        // 3. Player cache
        playerCache = new PlayerCache();

        // 4. Player board manager
        playerBoardManager = new PlayerBoardManager(this);

        // 5. Animation engine
        pluginLogger.section("Animation Engine");
        // Must be started before the boss bar engine: BossBarEngine.start builds titles through
        // getAnimationEngine().resolve, which would fail while this field is still null.
        animationEngine = new AnimationEngine(this);
        animationEngine.start();

        // 6. Scoreboard engine — uses the shared player cache
        pluginLogger.section("Scoreboard Engine");
        // The same PlayerCache instance is both passed here and returned by getPlayerCache, so
        // both see the same cached data.
        scoreboardEngine = new ScoreboardEngine(this, playerCache);
        scoreboardEngine.start();

        // 6b. Tablist engine
        pluginLogger.section("Tablist Engine");
        tablistEngine = new TablistEngine(this);
        tablistEngine.start();

        // 7. Boss bar engine
        pluginLogger.section("Boss Bar Engine");
        bossBarEngine = new BossBarEngine(this);
        // Shows bars immediately to players already online when the plugin enables, not only to
        // later joiners.
        bossBarEngine.start();

        // 8. PlaceholderAPI expansion (third-party placeholders via %...%)
        if (hookManager.getPlaceholderAPI().isEnabled()) {
            // Registered only when the hook is enabled, so the expansion is never created without
            // PlaceholderAPI present.
            new IScoreBoardExpansion(this).register();
            pluginLogger.info("PlaceholderAPI expansion registered (%iscoreboard_*%).");
        }

        // 9. Public API
        IScoreBoardAPI.init(this);

        // 10. Commands
        pluginLogger.section("Commands");
        // Commands and listeners come last, so their handlers only run once every subsystem above
        // exists.
        registerCommands();

        // 11. Listeners
        pluginLogger.section("Listeners");
        registerListeners();

        // bStats metrics (controlled by bstats.enabled in config.yml)
        if (configManager.getMainConfig().getBoolean("bstats.enabled", true)) {
            new Metrics(this, 0); // bStats plugin ID
            pluginLogger.info("bStats metrics enabled.");
        }

        // Update checker — logs a warning if a newer version exists
        updateChecker = new UpdateChecker(this);
        // The callback reacts to only two results; any other result value logs nothing.
        updateChecker.check(result -> {
            if (result == UpdateChecker.Result.OUTDATED) {
                // The latest version comes from the checker and the running version comes from the
                // plugin's description file.
                pluginLogger.warn("A new version is available: " + updateChecker.getLatestVersion() + " (running " + getDescription().getVersion() + ")");
                pluginLogger.warn("Download: https://downloads.example/iscoreboard");
            } else if (result == UpdateChecker.Result.UP_TO_DATE) {
                pluginLogger.info("Plugin is up to date (" + getDescription().getVersion() + ").");
            }
        });

        pluginLogger.info("Plugin enabled successfully!");
    }

    @Override
    public void onDisable() {
        // Shutdown order: scoreboard → tablist → bossbar → animation → api
        if (scoreboardEngine  != null) scoreboardEngine.shutdown();
        // Each engine is null-checked because onEnable may have stopped before creating it; the
        // animation engine is stopped after the others that resolve text through it.
        if (tablistEngine     != null) tablistEngine.shutdown();
        if (bossBarEngine     != null) bossBarEngine.shutdown();
        if (animationEngine   != null) animationEngine.shutdown();

        // Called unconditionally, even if enable never reached IScoreBoardAPI.init.
        IScoreBoardAPI.shutdown();

        if (pluginLogger != null) pluginLogger.info("Plugin disabled.");
        // Cleared last, so getInstance throws for any caller after disable.
        instance = null;
    }

    // -------------------------------------------------------------------------
    // Commands
    // -------------------------------------------------------------------------

    private void registerCommands() {
        IsbCommand isbCommand = new IsbCommand(this);
        // Bukkit returns null when the command is not declared in plugin.yml; that case is logged
        // instead of throwing.
        PluginCommand cmd = getCommand("isb");
        if (cmd != null) {
            // One IsbCommand object serves as both executor and tab completer.
            cmd.setExecutor(isbCommand);
            cmd.setTabCompleter(isbCommand);
            pluginLogger.info("Command /isb registered.");
        } else {
            pluginLogger.error("Command 'isb' is missing from plugin.yml.");
        }
    }

    // -------------------------------------------------------------------------
    // Listeners
    // -------------------------------------------------------------------------

    private void registerListeners() {
        PluginManager pm = getServer().getPluginManager();

        pm.registerEvents(new PlayerJoinListener(this),        this);
        pm.registerEvents(new PlayerQuitListener(this),        this);
        pm.registerEvents(new PlayerWorldChangeListener(this), this);

        // Uses the same enabled check as the expansion in step 8, so the listener and the
        // expansion are always registered together.
        if (hookManager.getPlaceholderAPI().isEnabled()) {
            pm.registerEvents(new PlaceholderAPIListener(this), this);
        }

        pluginLogger.info("Listeners registered.");
    }

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------

    public static IScoreBoard getInstance() {
        // Fails fast instead of returning null before enable or after disable.
        if (instance == null) {
            throw new IllegalStateException("iScoreBoard is not currently enabled.");
        }
        return instance;
    }

    public PluginLogger       getPluginLogger()         { return pluginLogger;          }
    public ConfigManager      getConfigManager()        { return configManager;         }
    public HookManager        getHookManager()          { return hookManager;           }
    public PlayerCache        getPlayerCache()          { return playerCache;           }
    public AnimationEngine    getAnimationEngine()      { return animationEngine;       }
    public ScoreboardEngine   getScoreboardEngine()     { return scoreboardEngine;      }
    public TablistEngine      getTablistEngine()        { return tablistEngine;         }
    public BossBarEngine      getBossBarEngine()        { return bossBarEngine;         }
    public PlayerBoardManager getPlayerBoardManager()   { return playerBoardManager;    }
    public UpdateChecker      getUpdateChecker()        { return updateChecker;         }
}
