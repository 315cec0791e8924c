// Stand-in for Bukkit's YamlConfigurationOptions: the header and copy-defaults switch used on save.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    String  header;
    boolean copyDefaults;

    public YamlConfigurationOptions header(final String header) {
        this.header = header;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(final boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }
}
