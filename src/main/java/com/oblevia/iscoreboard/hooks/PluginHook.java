package com.oblevia.iscoreboard.hooks;

/**
 * Common interface for all optional third-party plugin integrations.
 *
 * <p>Each implementation is responsible for:
 * <ol>
 *   <li>Checking whether its target plugin is present on the server.</li>
 *   <li>Acquiring any API references needed during {@link #register()}.</li>
 *   <li>Safely handling the absence case by logging a message and staying disabled.</li>
 * </ol>
 *
 * <p>This keeps all soft-dependency handling consistent across the codebase.
 */
public interface PluginHook {

    /**
     * Attempts to connect to the target plugin and acquire whatever API object is needed.
     * Logs an appropriate startup message regardless of the outcome.
     *
     * @return true if registration succeeded; false if the target plugin is absent
     *         or incompatible (soft hooks may still return true)
     */
    boolean register();

    /**
     * Returns whether this hook is currently active.
     *
     * @return true if the integration is live and safe to use
     */
    boolean isEnabled();

    /**
     * Returns the human-readable name of the integrated plugin.
     *
     * @return plugin name (e.g. "PlaceholderAPI")
     */
    String getPluginName();
}
