/*
 * Wraps the plugin's java.util.logging logger so callers log at info, warning or severe level
 * through short methods, including fixed messages for detected, optional-missing or
 * required-missing dependency hooks. The banner is the exception: it writes straight to standard
 * output with ANSI color escapes, so it bypasses the logger's prefix and level.
 */
package com.oblevia.iscoreboard.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Wrapper around {@link java.util.logging.Logger} that prints the plugin banner
 * and consistent startup/shutdown diagnostics.
 */
public final class PluginLogger {

    /**
     * ANSI escape sequences; each banner line starts with a color and ends with the reset code so
     * later console output keeps its default color.
     */
    private static final String ANSI_RESET  = "\u001B[0m";
    private static final String ANSI_CYAN   = "\u001B[36m";
    private static final String ANSI_YELLOW = "\u001B[33m";
    private static final String ANSI_GREEN  = "\u001B[32m";
    private static final String ANSI_WHITE  = "\u001B[97m";

    private final Logger logger;
    private final String version;

    public PluginLogger(final JavaPlugin plugin) {
        this.logger  = plugin.getLogger();
        this.version = plugin.getDescription().getVersion();
    }

    public void printBanner() {
        final String line = ANSI_CYAN + "  =========================================" + ANSI_RESET;
        System.out.println(line);
        System.out.println(ANSI_WHITE + "             iScoreBoard v" + version + ANSI_RESET);
        System.out.println(ANSI_WHITE + "              Developed by ExampleDev" + ANSI_RESET);
        System.out.println(ANSI_GREEN + "          https://code.example/exampledev" + ANSI_RESET);
        System.out.println(line);
    }

    public void info(final String message)  { logger.info(message); }
    public void warn(final String message)  { logger.warning(message); }
    public void error(final String message) { logger.severe(message); }
    public void error(final String message, final Throwable throwable) {
        logger.log(Level.SEVERE, message, throwable);
    }

    public void hookFound(final String pluginName) {
        logger.info(pluginName + " detected.");
    }

    public void hookMissing(final String pluginName, final String featureDesc) {
        logger.warning(pluginName + " not found. " + featureDesc + " disabled.");
    }

    public void hookRequiredMissing(final String pluginName) {
        logger.severe(pluginName + " is REQUIRED and was not found. The plugin will be disabled.");
    }

    public void section(final String section) {
        // Pads the heading with rule characters so the name plus rule fills 36 columns, e.g.
        // "Hooks" (5 chars) gets 31; Math.max keeps names of 36 or more chars from passing a
        // negative count to repeat, which would throw.
        logger.info("── " + section + " " + "─".repeat(Math.max(0, 36 - section.length())));
    }
}
