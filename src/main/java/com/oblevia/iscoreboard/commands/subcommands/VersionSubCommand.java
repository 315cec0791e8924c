/*
 * Handles the "version" subcommand by sending the version.message entry through getMessage. That
 * call substitutes {version}, applies colors, and returns a prefixed missing-key line if the entry
 * is absent.
 */
package com.oblevia.iscoreboard.commands.subcommands;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.commands.SubCommand;

import org.bukkit.command.CommandSender;

public final class VersionSubCommand extends SubCommand {

    public VersionSubCommand(final IScoreBoard plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "version";
    }

    @Override
    public String getDescription() {
        return plugin.getConfigManager().getMessage("help.commands.version");
    }

    @Override
    public String getUsage() {
        return "/isb version";
    }

    @Override
    public String getPermission() {
        return null;
    }

    @Override
    public void execute(final CommandSender sender, final String[] args) {
        send(sender, plugin.getConfigManager().getMessage("version.message"));
    }

}
