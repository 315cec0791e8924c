/*
 * Executor and tab completer of /isb. It holds the seven subcommands by name. With no arguments or
 * an unknown subcommand it shows the help: the usage and description of each subcommand the
 * sender may use. A subcommand whose permission the sender lacks is refused; otherwise it runs
 * with the arguments after its name. The first word completes to the names the sender may use;
 * later words are completed by the chosen subcommand.
 */
package com.oblevia.iscoreboard.commands;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.commands.subcommands.AboutSubCommand;
import com.oblevia.iscoreboard.commands.subcommands.DebugSubCommand;
import com.oblevia.iscoreboard.commands.subcommands.GiveSubCommand;
import com.oblevia.iscoreboard.commands.subcommands.ReloadSubCommand;
import com.oblevia.iscoreboard.commands.subcommands.ReportSubCommand;
import com.oblevia.iscoreboard.commands.subcommands.ToggleSubCommand;
import com.oblevia.iscoreboard.commands.subcommands.VersionSubCommand;
import com.oblevia.iscoreboard.utils.TextUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public final class IsbCommand implements CommandExecutor, TabCompleter {

    private final IScoreBoard             plugin;
    private final Map<String, SubCommand> subCommands = new LinkedHashMap<>();

    public IsbCommand(final IScoreBoard plugin) {
        this.plugin = plugin;
        for (SubCommand sub : List.of(
                new AboutSubCommand(plugin),
                new DebugSubCommand(plugin),
                new GiveSubCommand(plugin),
                new ReloadSubCommand(plugin),
                new ReportSubCommand(plugin),
                new ToggleSubCommand(plugin),
                new VersionSubCommand(plugin))) {
            subCommands.put(sub.getName(), sub);
        }
    }

    // -------------------------------------------------------------------------
    // Execution
    // -------------------------------------------------------------------------

    @Override
    public boolean onCommand(final CommandSender sender, final Command command,
                             final String label, final String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        SubCommand sub = subCommands.get(args[0].toLowerCase(Locale.ROOT));
        if (sub == null) {
            sender.sendMessage(plugin.getConfigManager().getMessage("player.unknown-subcommand")
                .replace("{subcommand}", args[0]));
            sendHelp(sender);
            return true;
        }

        if (!canUse(sender, sub)) {
            sender.sendMessage(plugin.getConfigManager().getMessage("player.no-permission"));
            return true;
        }

        sub.execute(sender, Arrays.copyOfRange(args, 1, args.length));
        return true;
    }

    private void sendHelp(final CommandSender sender) {
        sender.sendMessage(plugin.getConfigManager().getMessage("help.header"));
        for (SubCommand sub : subCommands.values()) {
            if (!canUse(sender, sub)) continue;
            // The description may still hold & codes (give reads it raw), so the line is coloured
            // once the fields are in.
            sender.sendMessage(TextUtil.colorize(plugin.getConfigManager().getMessage("help.entry")
                .replace("{usage}", sub.getUsage())
                .replace("{description}", sub.getDescription())));
        }
    }

    private boolean canUse(final CommandSender sender, final SubCommand sub) {
        return sub.getPermission() == null || sender.hasPermission(sub.getPermission());
    }

    // -------------------------------------------------------------------------
    // Tab completion
    // -------------------------------------------------------------------------

    @Override
    public List<String> onTabComplete(final CommandSender sender, final Command command,
                                      final String alias, final String[] args) {
        if (args.length == 1) {
            String partial = args[0].toLowerCase(Locale.ROOT);
            return subCommands.values().stream()
                .filter(sub -> canUse(sender, sub))
                .map(SubCommand::getName)
                .filter(name -> name.startsWith(partial))
                .toList();
        }
        SubCommand sub = args.length == 0 ? null : subCommands.get(args[0].toLowerCase(Locale.ROOT));
        if (sub == null || !canUse(sender, sub)) return List.of();
        return sub.tabComplete(sender, Arrays.copyOfRange(args, 1, args.length));
    }
}
