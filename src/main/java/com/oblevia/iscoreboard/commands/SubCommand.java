/*
 * Base of every /isb subcommand: its name, help text, usage and permission, what it does with the
 * arguments that follow its name, and its own tab completion. IsbCommand holds one of each and
 * checks the permission before execute runs.
 */
package com.oblevia.iscoreboard.commands;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.utils.TextUtil;

import java.util.List;

import org.bukkit.command.CommandSender;

public abstract class SubCommand {

    protected final IScoreBoard plugin;

    protected SubCommand(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    /** The word after /isb that selects this subcommand. */
    public abstract String getName();

    /** The help text shown beside the usage. */
    public abstract String getDescription();

    public abstract String getUsage();

    /** The permission needed to run it, or null when anyone may. */
    public abstract String getPermission();

    /** Runs the subcommand; {@code args} are the words after its name. */
    public abstract void execute(CommandSender sender, String[] args);

    /** Completions for the words after its name; none unless a subcommand offers some. */
    public List<String> tabComplete(final CommandSender sender, final String[] args) {
        return List.of();
    }

    /** Sends the text with its {@code &} colour codes translated. */
    protected void send(final CommandSender sender, final String message) {
        sender.sendMessage(TextUtil.colorize(message));
    }
}
