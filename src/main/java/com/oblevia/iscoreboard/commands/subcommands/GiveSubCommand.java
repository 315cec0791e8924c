/*
 * Handles the give subcommand, which pins a named scoreboard layout to an online player or clears
 * that pin with reset. execute checks the arguments and finds the player by full name. It then
 * writes or removes the assignment through the player board manager and asks the scoreboard engine
 * to invalidate and redraw that player's board. The sender always gets feedback, and the target is
 * told only when it is someone other than the sender. tabComplete suggests online names for the
 * first argument, and reset plus matching layout ids for the second.
 */
package com.oblevia.iscoreboard.commands.subcommands;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.commands.SubCommand;
import com.oblevia.iscoreboard.scoreboard.ScoreboardLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * {@code /isb give <player> <layout|reset>}
 *
 * Assigns a scoreboard layout to a player. Using {@code reset} removes
 * the player's assigned layout.
 *
 * Permission: iscoreboard.admin.give
 */
public final class GiveSubCommand extends SubCommand {

    public GiveSubCommand(final IScoreBoard plugin) {
        super(plugin);
    }

    @Override public String getName() { return "give"; }

    @Override public String getPermission() { return "iscoreboard.admin.give"; }

    @Override
    public String getDescription() {
        // Reads the description straight from the messages config with an English default, so a
        // missing key still yields text.
        return plugin.getConfigManager().getMessagesConfig()
            .getString("help.commands.give", "Assign a scoreboard layout to a player.");
    }

    @Override public String getUsage() { return "/isb give <player> <layout|reset>"; }

    @Override
    public void execute(final CommandSender sender, final String[] args) {
        // Both a player and a layout are required; any arguments past the second are ignored.
        if (args.length < 2) {
            send(sender, plugin.getConfigManager().getMessage("player.give-usage"));
            return;
        }

        String targetName = args[0];
        // Lower-cased with the root locale, and the containsKey check below is exact, so only
        // layouts stored under lower-case ids can match; for example, MyBoard becomes myboard.
        String layoutArg  = args[1].toLowerCase(Locale.ROOT);

        // Matches a whole online player name rather than a prefix; offline or unknown names get
        // the not-online message with the typed name filled in.
        Player target = Bukkit.getPlayerExact(targetName);
        if (target == null) {
            send(sender, plugin.getConfigManager().getMessage("player.give-not-online")
                .replace("{player}", targetName));
            return;
        }

        // Checked before the layout map, so reset works whether or not a layout by that name
        // exists.
        if (layoutArg.equals("reset")) {
            // The stored assignment is changed first, then the engine's layout for the player is
            // invalidated and the board is shown again, the same order the assign path below uses.
            plugin.getPlayerBoardManager().removeLayout(target.getUniqueId());
            plugin.getScoreboardEngine().invalidateLayout(target);
            plugin.getScoreboardEngine().showBoard(target);
            send(sender, plugin.getConfigManager().getMessage("player.give-reset")
                .replace("{player}", target.getName()));
            // Skips the notice when players reset their own board, so they are not told twice.
            if (!sender.equals(target)) {
                send(target, plugin.getConfigManager().getMessage("player.give-reset-notify"));
            }
            return;
        }

        Map<String, ScoreboardLayout> layouts = plugin.getScoreboardEngine().getLayouts();
        // The error lists every known layout id, comma-separated, so the sender can choose a valid
        // one.
        if (!layouts.containsKey(layoutArg)) {
            send(sender, plugin.getConfigManager().getMessage("player.give-unknown-layout")
                .replace("{layout}", layoutArg)
                .replace("{layouts}", String.join(", ", layouts.keySet())));
            return;
        }

        plugin.getPlayerBoardManager().setLayout(target.getUniqueId(), layoutArg);
        plugin.getScoreboardEngine().invalidateLayout(target);
        plugin.getScoreboardEngine().showBoard(target);

        send(sender, plugin.getConfigManager().getMessage("player.give-success")
            .replace("{player}", target.getName())
            .replace("{layout}", layoutArg)
            .replace("{path}", "playerboards/" + target.getUniqueId() + ".yml"));

        if (!sender.equals(target)) {
            send(target, plugin.getConfigManager().getMessage("player.give-received")
                .replace("{layout}", layoutArg));
        }
    }

    @Override
    public List<String> tabComplete(final CommandSender sender, final String[] args) {
        if (args.length == 1) {
            String partial = args[0].toLowerCase(Locale.ROOT);
            return Bukkit.getOnlinePlayers().stream()
                .map(Player::getName)
                .filter(name -> name.toLowerCase(Locale.ROOT).startsWith(partial))
                .collect(Collectors.toCollection(ArrayList<String>::new));
        }
        if (args.length == 2) {
            String partial = args[1].toLowerCase(Locale.ROOT);
            List<String> suggestions = new ArrayList<>();
            suggestions.add("reset");
            plugin.getScoreboardEngine().getLayouts().keySet().stream()
                .filter(id -> id.startsWith(partial))
                .forEach(suggestions::add);
            // The second filter drops reset unless it also matches the partial; for example, de
            // keeps only ids starting with de, while re keeps reset as well.
            return suggestions.stream()
                .filter(s -> s.startsWith(partial))
                .collect(Collectors.toList());
        }
        return List.of();
    }
}
