package com.oblevia.iscoreboard.config;

import com.oblevia.iscoreboard.IScoreBoard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads and manages all YAML configuration files.
 *
 * <ul>
 *   <li>A missing file is written out from the JAR resource on first run.</li>
 *   <li>Every bundled {@code lang/*.yml} is copied to the data folder on startup.</li>
 *   <li>Each language YamlConfiguration has its defaults set to the bundled
 *       version, so keys missing from the file on disk fall back to the JAR.</li>
 * </ul>
 */
public final class ConfigManager {

    /** Built-in fallback language used when the configured one is absent. */
    private static final String FALLBACK_LANG = "en_US";

    private final IScoreBoard       plugin;
    private       FileConfiguration mainConfig;
    private       FileConfiguration langConfig;
    private       String            activeLanguage;

    public ConfigManager(final IScoreBoard plugin) {
        this.plugin = plugin;
    }

    // ----------------------------------------------------------------
    //  Lifecycle
    // ----------------------------------------------------------------

    public void load() {
        plugin.getDataFolder().mkdirs();

        plugin.saveDefaultConfig();

        // Extract all bundled language files.
        copyDefaultResource("lang/en_US.yml");
        copyDefaultResource("lang/es_ES.yml");
        copyDefaultResource("lang/fr_FR.yml");
        copyDefaultResource("lang/de_DE.yml");
        copyDefaultResource("lang/pt_BR.yml");
        copyDefaultResource("lang/it_IT.yml");
        copyDefaultResource("lang/zh_CN.yml");
        copyDefaultResource("lang/ru_RU.yml");
        copyDefaultResource("lang/nl_NL.yml");
        copyDefaultResource("lang/pl_PL.yml");

        // Extract default config files for the other subsystems.
        copyDefaultResource("scoreboards/default.yml");
        copyDefaultResource("scoreboards/survival.yml");
        copyDefaultResource("scoreboards/minigame.yml");
        copyDefaultResource("tablists/default.yml");
        copyDefaultResource("animations/example.yml");
        copyDefaultResource("themes/default.yml");
        copyDefaultResource("themes/gradients.yml");

        plugin.reloadConfig();
        mainConfig = plugin.getConfig();

        loadLanguage();
        plugin.getPluginLogger().info("Configuration loaded (lang: " + activeLanguage + ").");
    }

    public void reload() {
        plugin.reloadConfig();
        mainConfig = plugin.getConfig();
        loadLanguage();
        plugin.getPluginLogger().info("Configuration reloaded (lang: " + activeLanguage + ").");
    }

    // ----------------------------------------------------------------
    //  Accessors
    // ----------------------------------------------------------------

    public FileConfiguration getMainConfig()    { return mainConfig; }
    public FileConfiguration getMessagesConfig(){ return langConfig; }
    public String            getActiveLanguage() { return activeLanguage; }

    // ----------------------------------------------------------------
    //  Message lookup
    // ----------------------------------------------------------------

    /**
     * Returns the colored message for the given dot-path key, with {@code {version}}
     * resolved. A missing key yields a prefixed error line.
     */
    public String getMessage(final String path) {
        String prefix = langConfig.getString("prefix", "[iScoreBoard]");
        String raw    = langConfig.getString(path);

        if (raw == null) {
            plugin.getPluginLogger().warn("Missing message key: " + path
                    + " (lang: " + activeLanguage + ")");
            return colorize(prefix + " &cMissing key: " + path);
        }

        return colorize(
                raw.replace("{version}", plugin.getDescription().getVersion())
        );
    }

    /**
     * Returns the colored console message under {@code console.<path>} (no prefix),
     * with {@code {version}} resolved.
     */
    public String getConsoleMessage(final String path) {
        String raw = langConfig.getString("console." + path, "");
        return colorize(
                raw.replace("{version}", plugin.getDescription().getVersion())
        );
    }

    // ----------------------------------------------------------------
    //  Internal helpers
    // ----------------------------------------------------------------

    private void loadLanguage() {
        String configured = mainConfig.getString("language", FALLBACK_LANG).trim();
        String langPath   = "lang/" + configured + ".yml";

        File langFile = new File(plugin.getDataFolder(), langPath);
        if (!langFile.exists()) {
            if (!hasResource(langPath)) {
                plugin.getPluginLogger().warn("Language file not found: " + langPath
                        + " — falling back to " + FALLBACK_LANG + ".");
                activeLanguage = FALLBACK_LANG;
                langConfig = loadYaml("lang/" + FALLBACK_LANG + ".yml");
                return;
            }
            // File available in JAR but not yet on disk — extract it.
            copyDefaultResource(langPath);
        }

        activeLanguage = configured;
        langConfig = loadYaml(langPath);
    }

    /**
     * Loads a YAML config file from the data folder (or extracts it from the JAR),
     * and attaches the bundled version of the file as {@code YamlConfiguration} defaults
     * so that {@code getString(key)} never returns {@code null} for keys present in
     * the bundled files.
     */
    private FileConfiguration loadYaml(final String relativePath) {
        File file = new File(plugin.getDataFolder(), relativePath);
        if (!file.exists()) {
            copyDefaultResource(relativePath);
        }

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        // Attach bundled defaults so keys missing on disk fall back to the JAR version.
        InputStream defaultStream = plugin.getResource(relativePath);
        if (defaultStream != null) {
            YamlConfiguration defaults = YamlConfiguration.loadConfiguration(
                    new InputStreamReader(defaultStream, StandardCharsets.UTF_8));
            config.setDefaults(defaults);
        }

        return config;
    }

    /**
     * Copies the given resource from the JAR to the data folder only when the
     * target file does not already exist.  Creates any intermediate directories.
     */
    private void copyDefaultResource(final String resourcePath) {
        File target = new File(plugin.getDataFolder(), resourcePath);
        if (target.exists()) return;
        target.getParentFile().mkdirs();
        if (!hasResource(resourcePath)) {
            plugin.getPluginLogger().warn("Bundled resource not found in JAR: " + resourcePath);
            return;
        }
        plugin.saveResource(resourcePath, false);
    }

    /** True when the JAR bundles {@code path}; the stream opened to check is closed again. */
    private boolean hasResource(final String path) {
        try (InputStream bundled = plugin.getResource(path)) {
            return bundled != null;
        } catch (IOException e) {
            return true; // only closing a stream that was found can fail
        }
    }

    private String colorize(final String text) {
        if (text == null) return "";
        return ChatColor.translateAlternateColorCodes('&', text);
    }

}
