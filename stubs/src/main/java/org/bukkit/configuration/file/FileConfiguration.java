// Stand-in for Bukkit's FileConfiguration: a configuration read from and saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    /**
     * Accepts null, clearing the defaults; Bukkit throws IllegalArgumentException on null.
     */
    public void setDefaults(final ConfigurationSection defaults) { this.defaults = defaults; }

    public abstract String saveToString();

    public void save(final File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
