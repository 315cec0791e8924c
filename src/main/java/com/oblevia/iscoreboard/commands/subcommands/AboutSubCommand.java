/*
 * Handles the "about" subcommand. It sends a header, each configured line with {version} replaced
 * by the plugin version, and a footer, all read from the active messages configuration.
 */
package com.oblevia.iscoreboard.commands.subcommands;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.commands.SubCommand;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public final class AboutSubCommand extends SubCommand {

    public AboutSubCommand(final IScoreBoard plugin) {
        super(plugin);
    }

    @Override
    public String getName() {
        return "about";
    }

    @Override
    public String getDescription() {
        return plugin.getConfigManager().getMessage("help.commands.about");
    }

    @Override
    public String getUsage() {
        return "/isb about";
    }

    @Override
    public String getPermission() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute(final CommandSender sender, final String[] args) {
        FileConfiguration cfg = plugin.getConfigManager().getMessagesConfig();

        // When the header key is absent, a built-in separator line is sent instead.
        send(sender, cfg.getString("about.header", "&8&m━━━━━━━━━━━━━━━━"));

        // If about.lines is absent, getList yields null and only the header and footer are sent.
        List<String> lines = (List<String>) cfg.getList("about.lines");
        if (lines != null) {
            String version = plugin.getDescription().getVersion();
            // Lines are read raw rather than through getMessage, so no prefix or missing-key text
            // is added to them.
            lines.forEach(l -> send(sender, l.replace("{version}", version)));
        }

        send(sender, cfg.getString("about.footer", "&8&m━━━━━━━━━━━━━━━━"));
    }

}
