/*
 * Prints an admin diagnostic report to the sender as a series of colour-coded chat lines built
 * with TextUtil.colorize. It reads live figures from the plugin's hook manager, scoreboard and
 * animation engines, config manager and update checker, each fetched once at the start of execute.
 * Sections always appear in a fixed order: plugin and server, configuration, hooks and update
 * status. A final section on the sender's own board appears only when the sender is a player. The
 * command takes no arguments, so tab completion offers nothing.
 */
package com.oblevia.iscoreboard.commands.subcommands;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.animation.AnimationEngine;
import com.oblevia.iscoreboard.cache.PlayerCache;
import com.oblevia.iscoreboard.commands.SubCommand;
import com.oblevia.iscoreboard.config.ConfigManager;
import com.oblevia.iscoreboard.hooks.HookManager;
import com.oblevia.iscoreboard.scoreboard.ScoreboardEngine;
import com.oblevia.iscoreboard.scoreboard.ScoreboardLayout;
import com.oblevia.iscoreboard.utils.TextUtil;
import com.oblevia.iscoreboard.utils.UpdateChecker;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class DebugSubCommand extends SubCommand {

    public DebugSubCommand(final IScoreBoard plugin) {
        super(plugin);
    }

    @Override public String getName()                           { return "debug"; }
    @Override public String getDescription()                    { return plugin.getConfigManager().getMessage("help.commands.debug"); }
    @Override public String getUsage()                          { return "/isb debug"; }
    @Override public String getPermission()                     { return "iscoreboard.admin"; }
    /**
     * Takes no arguments, so completion always returns an empty immutable list.
     */
    @Override public List<String> tabComplete(final CommandSender sender, final String[] args) { return List.of(); }

    @Override
    public void execute(final CommandSender sender, final String[] args) {

        // Each service is fetched once here; only updater is null-checked below, while the others
        // are used directly and must always be present.
        HookManager     hooks  = plugin.getHookManager();
        ScoreboardEngine engine = plugin.getScoreboardEngine();
        AnimationEngine  anim   = plugin.getAnimationEngine();
        ConfigManager   cfg    = plugin.getConfigManager();
        UpdateChecker   updater = plugin.getUpdateChecker();

        // A struck-through, dark-grey line of spaces acts as a horizontal rule; the same string
        // also closes the report.
        sender.sendMessage(TextUtil.colorize("&8&m                                              "));
        sender.sendMessage(TextUtil.colorize(" &b&liScoreBoard &8| &7Debug Report"));
        sender.sendMessage(TextUtil.colorize("&8&m                                              "));

        // Plugin info
        sender.sendMessage(TextUtil.colorize(" &e&lPlugin & Servidor"));
        sender.sendMessage(TextUtil.colorize(" &8• &7Versión plugin:  &f" + plugin.getDescription().getVersion()));
        sender.sendMessage(TextUtil.colorize(" &8• &7Versión servidor: &f" + plugin.getServer().getVersion()));
        // Worked out by class probing in detectSoftware, not from the version string printed
        // above.
        sender.sendMessage(TextUtil.colorize(" &8• &7Software:        &f" + detectSoftware()));
        sender.sendMessage(TextUtil.colorize(" &8• &7Java:            &f" + System.getProperty("java.version")));
        sender.sendMessage(TextUtil.colorize(" "));

        // Config
        sender.sendMessage(TextUtil.colorize(" &e&lConfiguración"));
        sender.sendMessage(TextUtil.colorize(" &8• &7Idioma activo:   &f" + cfg.getActiveLanguage()));
        // Shows the layout count, then the engine's layout-name value in its string form inside
        // grey parentheses.
        sender.sendMessage(TextUtil.colorize(" &8• &7Layouts cargados: &f" + engine.getLayoutCount()
            + " &8(" + engine.getLayoutNames() + "&8)"));
        sender.sendMessage(TextUtil.colorize(" &8• &7Boards activos:  &f" + engine.getActiveBoardCount() + " jugadores"));
        sender.sendMessage(TextUtil.colorize(" &8• &7Animaciones:     &f" + anim.getAnimationCount() + " cargadas"));
        // Falls back to 20 ticks when general.update-interval is absent, which is one refresh per
        // second on a server running at the normal 20 ticks per second.
        sender.sendMessage(TextUtil.colorize(" &8• &7Update interval: &f"
            + cfg.getMainConfig().getInt("general.update-interval", 20) + " ticks"));
        sender.sendMessage(TextUtil.colorize(" "));

        // Hooks
        sender.sendMessage(TextUtil.colorize(" &e&lHooks (plugins externos)"));
        // Each hook line turns the hook's enabled flag into a green or red label through status;
        // the hook objects are dereferenced without a null check, so the hook manager must return
        // one for every plugin listed.
        sender.sendMessage(TextUtil.colorize(" &8• &7PlaceholderAPI: "
            + status(hooks.getPlaceholderAPI().isEnabled())));
        sender.sendMessage(TextUtil.colorize(" &8• &7Vault:          "
            + status(hooks.getVault().isEnabled())));
        sender.sendMessage(TextUtil.colorize(" &8• &7LuckPerms:      "
            + status(hooks.getLuckPerms().isEnabled())));
        sender.sendMessage(TextUtil.colorize(" &8• &7PlayerPoints:   "
            + status(hooks.getPlayerPoints().isEnabled())));
        sender.sendMessage(TextUtil.colorize(" &8• &7PlayerStats:    "
            + status(hooks.getPlayerStats().isEnabled())));
        sender.sendMessage(TextUtil.colorize(" "));

        // Update Checker
        sender.sendMessage(TextUtil.colorize(" &e&lUpdate Checker"));
        // A null checker and a disabled one both fall through to the same line, which says the
        // checker is switched off in config.yml.
        if (updater != null && updater.isEnabled()) {
            String latest = updater.getLatestVersion();
            // A switch expression over the enum with no default must cover every constant, so
            // adding a constant to the result enum stops compilation here until it gets a case;
            // latest is shown only in the OUTDATED case.
            String resultStr = switch (updater.getLastResult()) {
                case UP_TO_DATE -> "&aAl día";
                case OUTDATED   -> "&cDesactualizado &7(última: &f" + latest + "&7)";
                case UNKNOWN    -> "&7Sin comprobar / error de red";
            };
            sender.sendMessage(TextUtil.colorize(" &8• &7Estado: " + resultStr));
        } else {
            sender.sendMessage(TextUtil.colorize(" &8• &7Estado: &7Desactivado en config.yml"));
        }

        // Jugador actual (solo si es jugador)
        if (sender instanceof Player player) {
            sender.sendMessage(TextUtil.colorize(" "));
            sender.sendMessage(TextUtil.colorize(" &e&lTu scoreboard"));
            PlayerCache cache = plugin.getPlayerCache();
            boolean hidden    = cache.isHidden(player.getUniqueId());
            // A null layout from the cache is shown in red as none instead of failing on getId.
            ScoreboardLayout layout = cache.getLayout(player.getUniqueId());
            sender.sendMessage(TextUtil.colorize(" &8• &7Estado toggle:  "
                + (hidden ? "&cOculto" : "&aVisible")));
            sender.sendMessage(TextUtil.colorize(" &8• &7Layout activo:  &f"
                + (layout != null ? layout.getId() : "&cninguno")));
            sender.sendMessage(TextUtil.colorize(" &8• &7Mundo:          &f"
                + player.getWorld().getName()));
            sender.sendMessage(TextUtil.colorize(" &8• &7Ping:           &f"
                + player.getPing() + " ms"));
        }

        sender.sendMessage(TextUtil.colorize("&8&m                                              "));
    }

    /**
     * Maps an enabled flag to a green active label or a red inactive label in colour codes.
     */
    private String status(final boolean enabled) {
        return enabled ? "&aActivo" : "&cInactivo";
    }

    /**
     * Detecta si el servidor ejecuta Folia, Paper u otro software.
     * Se comprueba primero la clase exclusiva de Folia (RegionizedServer).
     */
    private String detectSoftware() {
        // Folia: clase exclusiva de regiones
        try {
            // Folia builds on Paper and so carries Paper classes too; probing its region class
            // first keeps a Folia server from being reported as Paper.
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return "Folia";
        } catch (ClassNotFoundException ignored) {}

        // Paper
        try {
            // The older Paper config class is tried first, then the newer configuration package,
            // because either one may be present depending on the Paper build; a failed lookup
            // simply moves on to the next probe.
            Class.forName("com.destroystokyo.paper.PaperConfig");
            return "Paper";
        } catch (ClassNotFoundException ignored) {}

        // Paper alternativo
        try {
            Class.forName("io.papermc.paper.configuration.Configuration");
            return "Paper";
        } catch (ClassNotFoundException ignored) {}

        // Any server that matches none of the probes, including other forks, is reported as
        // Spigot.
        return "Spigot";
    }
}
