/*
 * Prints fixed bug-report instructions to the sender: a framed heading, the two project links held
 * in constants, then a checklist of details to include. The only live values are the plugin
 * version from its description and the server version string. Everything else is constant text
 * passed through TextUtil.colorize. It needs only the basic use permission, so ordinary players
 * can run it, and it takes no arguments.
 */
package com.oblevia.iscoreboard.commands.subcommands;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.commands.SubCommand;
import com.oblevia.iscoreboard.utils.TextUtil;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * {@code /isb report}
 *
 * Displays instructions for reporting a bug, with the issue tracker
 * and plugin page URLs.
 */
public final class ReportSubCommand extends SubCommand {

    /**
     * Printed exactly as written in aqua, so changing these constants changes what every sender
     * sees.
     */
    private static final String ISSUES_URL = "https://github.com/example-dev/iScoreBoard/issues";
    private static final String HANGAR_URL = "https://hangar.papermc.io/example-dev/iScoreBoard";

    public ReportSubCommand(final IScoreBoard plugin) {
        super(plugin);
    }

    @Override public String getName()                          { return "report"; }
    @Override public String getDescription()                   { return plugin.getConfigManager().getMessage("help.commands.report"); }
    @Override public String getUsage()                         { return "/isb report"; }
    @Override public String getPermission()                    { return "iscoreboard.use"; }

    @Override
    public List<String> tabComplete(final CommandSender sender, final String[] args) {
        return List.of();
    }

    @Override
    public void execute(final CommandSender sender, final String[] args) {
        // Both values are read on every run, so the report reflects the server as it is running
        // now.
        String version  = plugin.getDescription().getVersion();
        String server   = plugin.getServer().getVersion();

        sender.sendMessage(TextUtil.colorize("&8&m                                        "));
        sender.sendMessage(TextUtil.colorize(" &b&liScoreBoard &7— &fReportar un bug"));
        sender.sendMessage(TextUtil.colorize("&8&m                                        "));
        sender.sendMessage(TextUtil.colorize(" &7¿Encontraste un problema? ¡Ayúdanos a mejorarlo!"));
        sender.sendMessage(TextUtil.colorize(" "));
        // The issue tracker is listed first as the recommended channel, and the plugin page
        // second.
        sender.sendMessage(TextUtil.colorize(" &f&l➤ GitHub Issues (recomendado):"));
        sender.sendMessage(TextUtil.colorize(" &b" + ISSUES_URL));
        sender.sendMessage(TextUtil.colorize(" "));
        sender.sendMessage(TextUtil.colorize(" &f&l➤ Página del plugin:"));
        sender.sendMessage(TextUtil.colorize(" &b" + HANGAR_URL));
        sender.sendMessage(TextUtil.colorize(" "));
        sender.sendMessage(TextUtil.colorize(" &e&lIncluye esta información en tu reporte:"));
        // The version gets a v prefix; for example, a description version of 2.0 is shown as v2.0.
        sender.sendMessage(TextUtil.colorize(" &7• Plugin: &fiScoreBoard v" + version));
        sender.sendMessage(TextUtil.colorize(" &7• Servidor: &f" + server));
        sender.sendMessage(TextUtil.colorize(" &7• Pasos para reproducir el error"));
        sender.sendMessage(TextUtil.colorize(" &7• Mensajes de error en la consola (si los hay)"));
        sender.sendMessage(TextUtil.colorize("&8&m                                        "));
    }
}
