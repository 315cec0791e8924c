// Stand-in for Bukkit's PluginCommand: a command declared in plugin.yml, run by its executor.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {

    private final Plugin    owner;
    private CommandExecutor executor;
    private TabCompleter    completer;

    public PluginCommand(final Plugin owner) {
        this.owner = owner;
    }

    public void setExecutor(final CommandExecutor executor)    { this.executor = executor; }
    public void setTabCompleter(final TabCompleter completer)  { this.completer = completer; }

    @Override
    public boolean execute(final CommandSender sender, final String label, final String[] args) {
        if (!owner.isEnabled() || executor == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return executor.onCommand(sender, this, label, args);
    }

    @Override
    public List<String> tabComplete(final CommandSender sender, final String alias, final String[] args) {
        return completer == null || !owner.isEnabled() ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
