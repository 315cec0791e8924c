// Stand-in for Bukkit's TabCompleter: completes the last argument of a plug-in command.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
