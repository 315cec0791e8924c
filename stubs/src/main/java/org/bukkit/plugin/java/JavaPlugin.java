/*
 * Stand-in for Bukkit's JavaPlugin: a plug-in created from the main class its plugin.yml names,
 * with its data folder plugins/<name>, its bundled resources, config.yml (defaults from the bundled
 * one) and the commands its plugin.yml declares. The stand-in server calls init once after creating it.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server                server;
    private PluginDescriptionFile description;
    private File                  dataFolder;
    private ClassLoader           classLoader;
    private FileConfiguration     config;
    private boolean               enabled;

    public final void init(final Server server, final PluginDescriptionFile description,
                           final File dataFolder, final ClassLoader classLoader) {
        this.server      = server;
        this.description = description;
        this.dataFolder  = dataFolder;
        this.classLoader = classLoader;
    }

    @Override public void onEnable()  { }
    @Override public void onDisable() { }

    public final void setEnabled(final boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    @Override public final boolean isEnabled()                     { return enabled; }
    @Override public final String getName()                        { return description.getName(); }
    @Override public final PluginDescriptionFile getDescription()  { return description; }
    @Override public final File getDataFolder()                    { return dataFolder; }
    /**
     * A plain logger named after the plug-in in this stub, unlike Bukkit, whose plug-in logger
     * puts the plug-in's name before each message.
     */
    @Override public final Logger getLogger()                      { return Logger.getLogger(getName()); }
    public final Server getServer()                                { return server; }

    /** A command declared in plugin.yml, else null. */
    public PluginCommand getCommand(final String name) {
        if (!description.getCommands().containsKey(name)) return null;
        return commands.computeIfAbsent(name, n -> new PluginCommand());
    }

    public InputStream getResource(final String path) {
        return classLoader.getResourceAsStream(path);
    }

    /** Copies a bundled resource into the data folder, over an existing file only when told to. */
    public void saveResource(final String path, final boolean replace) {
        File target = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            // An existing file is kept here silently, unlike Bukkit, which logs a warning that it
            // already exists.
            if (target.exists() && !replace) return;
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            // A failed copy throws here, unlike Bukkit, which logs the error at severe level and
            // returns.
            throw new UncheckedIOException(ex);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
}
