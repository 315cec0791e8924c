/*
 * Lets a player turn their own sidebar on or off. The hidden flag lives in the player cache, keyed
 * by UUID. On clears the flag and schedules a forced redraw, while off sets it and removes the
 * board at once. Replies differ depending on whether the state actually changed, and non-player
 * senders are refused.
 */
package com.oblevia.iscoreboard.commands.subcommands;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.cache.PlayerCache;
import com.oblevia.iscoreboard.commands.SubCommand;
import com.oblevia.iscoreboard.config.ConfigManager;
import com.oblevia.iscoreboard.scoreboard.ScoreboardEngine;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * {@code /isb toggle <on|off>} — shows or hides the sidebar scoreboard
 * for the player.
 */
public final class ToggleSubCommand extends SubCommand {

    public ToggleSubCommand(final IScoreBoard plugin) {
        super(plugin);
    }

    @Override public String getName()                                   { return "toggle"; }
    @Override public String getDescription()                            { return plugin.getConfigManager().getMessage("help.commands.toggle"); }
    @Override public String getUsage()                                  { return "/isb toggle <on|off>"; }
    @Override public String getPermission()                             { return "iscoreboard.use"; }

    @Override
    public List<String> tabComplete(final CommandSender sender, final String[] args) {
        if (args.length == 1) {
            // Lower-cased so that, for example, O completes to both on and off.
            String input = args[0].toLowerCase();
            return List.of("on", "off").stream()
                .filter(s -> s.startsWith(input))
                .toList();
        }
        return List.of();
    }

    @Override
    public void execute(final CommandSender sender, final String[] args) {
        // The hidden flag is tracked per player UUID, so any other sender gets the players-only
        // message.
        if (!(sender instanceof Player player)) {
            send(sender, plugin.getConfigManager().getMessage("player.only-players"));
            return;
        }
        if (args.length == 0) {
            send(player, plugin.getConfigManager().getMessage("player.toggle-usage"));
            return;
        }

        PlayerCache cache  = plugin.getPlayerCache();
        ScoreboardEngine engine = plugin.getScoreboardEngine();
        ConfigManager cfg  = plugin.getConfigManager();

        switch (args[0].toLowerCase()) {
            case "on" -> {
                // The earlier state is captured before unhide so the reply can tell a real change
                // from a repeat.
                boolean wasHidden = cache.isHidden(player.getUniqueId());
                cache.unhide(player.getUniqueId());
                // Force the board to show one tick later, if the player is still online.
                plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                    if (player.isOnline()) engine.forceShowBoard(player);
                }, 1L);
                // Hidden before gives the toggle-on message; visible before gives already-on,
                // though the redraw above is still scheduled.
                send(player, cfg.getMessage(wasHidden
                    ? "player.toggle-on"
                    : "player.toggle-already-on"));
            }
            case "off" -> {
                // Returns early when already hidden, so removeBoard runs only on a real change
                // from visible to hidden.
                if (cache.isHidden(player.getUniqueId())) {
                    send(player, cfg.getMessage("player.toggle-already-off"));
                    return;
                }
                // The flag is set before the board is removed, so the cache already reads hidden
                // when the board goes away.
                cache.hide(player.getUniqueId());
                engine.removeBoard(player);
                send(player, cfg.getMessage("player.toggle-off"));
            }
            // Any argument other than on or off, in any letter case, sends the usage message
            // again.
            default -> send(player, cfg.getMessage("player.toggle-usage"));
        }
    }
}
