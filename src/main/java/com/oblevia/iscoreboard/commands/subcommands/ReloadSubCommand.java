/*
 * Runs a full reload when the reload subcommand is used. The config manager reloads first, then
 * the animation, scoreboard, tablist and boss bar engines in that fixed order. The trigger is then
 * logged and the sender gets a confirmation.
 */
package com.oblevia.iscoreboard.commands.subcommands;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.commands.SubCommand;

import org.bukkit.command.CommandSender;

/**
 * {@code /isb reload} — reloads the configuration and then the animation,
 * scoreboard, tablist and boss bar engines.
 */
public final class ReloadSubCommand extends SubCommand {

    public ReloadSubCommand(final IScoreBoard plugin) {
        super(plugin);
    }

    @Override public String getName()                          { return "reload"; }
    @Override public String getDescription()                   { return plugin.getConfigManager().getMessage("help.commands.reload"); }
    @Override public String getUsage()                         { return "/isb reload"; }
    @Override public String getPermission()                    { return "iscoreboard.reload"; }

    @Override
    public void execute(final CommandSender sender, final String[] args) {
        // An exception from any reload call stops the calls after it and skips both the log line
        // and the success message.
        plugin.getConfigManager().reload();
        plugin.getAnimationEngine().reload();
        plugin.getScoreboardEngine().reload();
        plugin.getTablistEngine().reload();
        plugin.getBossBarEngine().reload();
        // Puts the sender's name in the server log as a record of who reloaded.
        plugin.getPluginLogger().info("Configuration reloaded by " + sender.getName() + ".");
        send(sender, plugin.getConfigManager().getMessage("player.reload-success"));
    }
}
