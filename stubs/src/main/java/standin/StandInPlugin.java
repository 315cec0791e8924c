/*
 * A stand-in plug-in known only by its name (Vault, LuckPerms, PlayerPoints, or a test's own):
 * it is present and enabled, and offers nothing else.
 */
package standin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class StandInPlugin implements Plugin {

    private final PluginDescriptionFile description;
    private boolean enabled;

    public StandInPlugin(final String name) {
        this.description = new PluginDescriptionFile(name, "stand-in", getClass().getName());
    }

    @Override public String getName()                       { return description.getName(); }
    @Override public PluginDescriptionFile getDescription() { return description; }
    @Override public File getDataFolder()                   { return new File("plugins", getName()); }
    @Override public Logger getLogger()                     { return Logger.getLogger(getName()); }
    @Override public boolean isEnabled()                    { return enabled; }
    @Override public void onEnable()                        { enabled = true; }
    @Override public void onDisable()                       { enabled = false; }
}
