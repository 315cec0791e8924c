/*
 * Stand-in for Bukkit's YamlConfiguration: YAML read and written with snakeyaml. A missing file
 * reads as empty; one that cannot be read gives an empty configuration and a logged error.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() { return options; }

    public static YamlConfiguration loadConfiguration(final File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (NoSuchFileException ex) {
            return new YamlConfiguration();
        } catch (IOException ex) {
            Logger.getLogger("").log(Level.SEVERE, "Cannot load " + file, ex);
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(final Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Object root = new Yaml().load(reader);
            // A top level that is not a map, such as a list or a scalar, leaves the configuration
            // empty without logging anything, unlike Bukkit, which logs it as an invalid
            // configuration.
            if (root instanceof Map<?, ?> map) map.forEach((k, v) -> config.set(String.valueOf(k), v));
        } catch (YAMLException ex) {
            Logger.getLogger("").log(Level.SEVERE, "Cannot load configuration", ex);
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dump.setIndent(2);
        String header = options.header == null ? "" : ("# " + options.header.replace("\n", "\n# ") + "\n");
        Map<String, Object> map = toMap(options.copyDefaults);
        return header + (map.isEmpty() ? "" : new Yaml(dump).dump(map));
    }
}
