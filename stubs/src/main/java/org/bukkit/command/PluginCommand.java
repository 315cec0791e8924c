// Stand-in for Bukkit's PluginCommand: a command declared in plugin.yml, run by its executor.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter    completer;

    public void setExecutor(final CommandExecutor executor)    { this.executor = executor; }
    public void setTabCompleter(final TabCompleter completer)  { this.completer = completer; }

    @Override
    public boolean execute(final CommandSender sender, final String label, final String[] args) {
        // No executor gives false; the real command falls back to its own plug-in.
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    @Override
    public List<String> tabComplete(final CommandSender sender, final String alias, final String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
