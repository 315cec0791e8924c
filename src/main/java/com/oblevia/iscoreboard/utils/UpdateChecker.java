/*
 * Asks one configured release source for the newest published version, compares it with the
 * running plugin version, and keeps the answer in volatile fields that other calls can read. check
 * picks a single source in the fixed order Hangar, Modrinth, SpigotMC. It runs the HTTP request on
 * a Bukkit async task and hands the Result back through a second task on the main thread. The
 * three fetch methods share openConnection and readBody, write latestVersion and lastResult, and
 * return lastResult. notifyIfOutdated only reads those fields, so it sends nothing until a check
 * has finished with OUTDATED.
 */
package com.oblevia.iscoreboard.utils;

import com.oblevia.iscoreboard.IScoreBoard;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Checks for plugin updates from the Hangar, Modrinth or SpigotMC API.
 */
public final class UpdateChecker {

    private static final String HANGAR_API = "https://hangar.papermc.io/api/v1/projects/%s/latestrelease";
    private static final String MODRINTH_API = "https://api.modrinth.com/v2/project/%s/version?limit=1";
    private static final String SPIGOT_API = "https://api.spigotmc.org/legacy/update.php?resource=";
    private static final int TIMEOUT_MS = 5000;

    private final IScoreBoard plugin;
    /**
     * Written by the async fetch task and read from the main thread, hence volatile. It stays null
     * until a fetch reads a version body, and it keeps its previous value when a later fetch
     * fails.
     */
    private volatile String latestVersion = null;
    /**
     * Reset to UNKNOWN on any non-200 status, parse failure or exception, which keeps
     * notifyIfOutdated silent in those cases.
     */
    private volatile Result lastResult = Result.UNKNOWN;
    private final boolean enabled;
    private final String hangarProject;
    private final String modrinthProjectId;
    /**
     * Zero or any negative value means SpigotMC is treated as not configured.
     */
    private final int spigotResourceId;

    public UpdateChecker(final IScoreBoard plugin) {
        this.plugin = plugin;
        // Settings are read once at construction, so later edits to config.yml are not seen by
        // this instance. The string settings are trimmed so whitespace-only values count as unset.
        this.enabled = plugin.getConfigManager().getMainConfig().getBoolean("update-checker.enabled", true);
        this.hangarProject = plugin.getConfigManager().getMainConfig().getString("update-checker.hangar-project", "").trim();
        this.modrinthProjectId = plugin.getConfigManager().getMainConfig().getString("update-checker.modrinth-project-id", "").trim();
        this.spigotResourceId = plugin.getConfigManager().getMainConfig().getInt("update-checker.spigot-resource-id", 0);
    }

    public enum Result { UP_TO_DATE, OUTDATED, UNKNOWN }

    /**
     * Runs the update check asynchronously. Prefers Hangar if configured,
     * otherwise Modrinth, otherwise SpigotMC. Calls back on the main thread.
     */
    public void check(final Consumer<Result> callback) {
        // When disabled, the callback is never invoked.
        if (!enabled) return;

        final boolean hasHangar    = !hangarProject.isEmpty();
        final boolean hasModrinth  = !modrinthProjectId.isEmpty();
        final boolean hasSpigot    = spigotResourceId > 0;

        // With all three sources unset, only a warning is logged and the callback is not invoked.
        if (!hasHangar && !hasModrinth && !hasSpigot) {
            plugin.getPluginLogger().warn(
                "Update checker: no source configured. Set hangar-project, modrinth-project-id " +
                "or spigot-resource-id in config.yml."
            );
            return;
        }

        // The network call runs off the main thread so a slow request does not stall the server;
        // each connection can wait up to 5000 ms to connect and 5000 ms more to read.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // Only one source is queried. With both a Hangar project and a Modrinth id set,
            // Modrinth is never contacted, and nothing else is tried if the chosen source fails.
            final Result result = hasHangar ? fetchFromHangar() : hasModrinth ? fetchFromModrinth() : fetchFromSpigot();
            // The result is passed back onto the main thread, where Bukkit API calls such as
            // messaging players are expected.
            plugin.getServer().getScheduler().runTask(plugin, () -> callback.accept(result));
        });
    }

    public String getLatestVersion() { return latestVersion; }
    public Result getLastResult()    { return lastResult; }
    public boolean isEnabled()       { return enabled; }

    /**
     * Sends an update notification to the given player if a newer version is available.
     */
    public void notifyIfOutdated(final Player player) {
        // Requires both OUTDATED and a non-null version, so a player who joins before the first
        // check finishes gets no message.
        if (lastResult != Result.OUTDATED || latestVersion == null) return;

        final String current = plugin.getDescription().getVersion();
        final String msg = plugin.getConfigManager().getMessage("admin.update-available")
            .replace("{current}", current)
            .replace("{latest}", latestVersion);

        // The template may hold several lines separated by \n. Each line is left-trimmed and has
        // its & colour codes translated, so "  &aNew: 2.0" is sent as a green line without the
        // indent.
        for (final String line : msg.split("\n")) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', line.stripLeading()));
        }
    }

    // ─── API calls ──────────────────────────────────────────────────────────

    /** Fetches the latest version string from the Hangar API. */
    private Result fetchFromHangar() {
        try {
            final String url = String.format(HANGAR_API, hangarProject);
            final HttpURLConnection conn = openConnection(url);

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                plugin.getPluginLogger().warn("Update checker (Hangar): HTTP " + conn.getResponseCode());
                lastResult = Result.UNKNOWN;
                return lastResult;
            }

            // Response is plain text — just the version string e.g. "1.2.0"
            latestVersion = readBody(conn).trim();
            final String current = plugin.getDescription().getVersion();
            // isNewer returns false for equal versions, so a release matching the running build
            // counts as UP_TO_DATE.
            lastResult = isNewer(latestVersion, current) ? Result.OUTDATED : Result.UP_TO_DATE;

        } catch (final Exception ex) {
            plugin.getPluginLogger().warn("Update checker (Hangar) failed: " + ex.getMessage());
            lastResult = Result.UNKNOWN;
        }
        return lastResult;
    }

    /** Fetches the latest version string from the Modrinth API. */
    private Result fetchFromModrinth() {
        try {
            final String url = String.format(MODRINTH_API, modrinthProjectId);
            final HttpURLConnection conn = openConnection(url);

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                plugin.getPluginLogger().warn("Update checker (Modrinth): HTTP " + conn.getResponseCode());
                lastResult = Result.UNKNOWN;
                return lastResult;
            }

            // Response is a JSON array — extract "version_number" from the first object.
            final String body = readBody(conn);
            // A null here means the key was absent, for example when the response is an empty
            // array because the project has no versions.
            final String version = extractModrinthVersion(body);
            if (version == null) {
                plugin.getPluginLogger().warn("Update checker (Modrinth): could not parse version_number from response.");
                lastResult = Result.UNKNOWN;
                return lastResult;
            }

            latestVersion = version;
            final String current = plugin.getDescription().getVersion();
            lastResult = isNewer(latestVersion, current) ? Result.OUTDATED : Result.UP_TO_DATE;

        } catch (final Exception ex) {
            plugin.getPluginLogger().warn("Update checker (Modrinth) failed: " + ex.getMessage());
            lastResult = Result.UNKNOWN;
        }
        return lastResult;
    }

    /** Fetches the latest version string from the SpigotMC legacy update API. */
    private Result fetchFromSpigot() {
        try {
            // The id is appended as the query value, so id 12345 produces resource=12345.
            final HttpURLConnection conn = openConnection(SPIGOT_API + spigotResourceId);

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                plugin.getPluginLogger().warn("Update checker (SpigotMC): HTTP " + conn.getResponseCode());
                lastResult = Result.UNKNOWN;
                return lastResult;
            }

            // Response is plain text — just the version string e.g. "1.2.0"
            latestVersion = readBody(conn).trim();
            final String current = plugin.getDescription().getVersion();
            lastResult = isNewer(latestVersion, current) ? Result.OUTDATED : Result.UP_TO_DATE;

        } catch (final Exception ex) {
            plugin.getPluginLogger().warn("Update checker (SpigotMC) failed: " + ex.getMessage());
            lastResult = Result.UNKNOWN;
        }
        return lastResult;
    }

    // ─── Helpers ────────────────────────────────────────────────────────────

    private HttpURLConnection openConnection(final String url) throws Exception {
        // URI.create throws IllegalArgumentException for a malformed URL, such as a project name
        // containing spaces. The callers' catch of Exception turns that into UNKNOWN.
        final HttpURLConnection conn = (HttpURLConnection) URI.create(url).toURL().openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        // The agent string carries the running plugin version alongside the plugin name.
        conn.setRequestProperty("User-Agent",
            "iScoreBoard/" + plugin.getDescription().getVersion() + " (code-host.example/scoreboard-plugin)");
        return conn;
    }

    private String readBody(final HttpURLConnection conn) throws Exception {
        final StringBuilder sb = new StringBuilder();
        try (final BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
        }
        return sb.toString();
    }

    /**
     * Extracts {@code "version_number":"x.y.z"} from Modrinth's JSON array response
     * without a JSON library. Only works for the compact structure Modrinth returns.
     */
    private String extractModrinthVersion(final String json) {
        final String key = "\"version_number\":\"";
        final int keyIdx = json.indexOf(key);
        // Only the first occurrence is used, which comes from the first object in the array.
        if (keyIdx == -1) return null;
        final int start = keyIdx + key.length();
        // The value ends at the next double quote. For [{"version_number":"2.1.0",...}], start
        // points at the 2 and end at the quote after the 0, giving 2.1.0.
        final int end   = json.indexOf('"', start);
        if (end == -1) return null;
        return json.substring(start, end);
    }

    /**
     * Returns {@code true} if {@code candidate} is a newer version than {@code current}.
     * Compares dot-separated integer components (e.g. "1.2.0" > "1.1.9").
     * Falls back to string inequality if parsing fails.
     */
    private boolean isNewer(final String candidate, final String current) {
        try {
            final int[] c = parseVersion(candidate);
            final int[] r = parseVersion(current);
            // The shorter version is padded with zeros, so 1.2 and 1.2.0 compare equal while 1.2.1
            // beats 1.2.
            final int len = Math.max(c.length, r.length);
            for (int i = 0; i < len; i++) {
                final int cv = i < c.length ? c[i] : 0;
                final int rv = i < r.length ? r[i] : 0;
                // The first differing component decides. For 1.10.0 against 1.9.5 they differ at
                // index 1, where 10 > 9, so the candidate is newer even though a plain string
                // compare would order them the other way.
                if (cv != rv) return cv > rv;
            }
            return false; // same version
        } catch (final NumberFormatException ex) {
            return !candidate.equals(current);
        }
    }

    private int[] parseVersion(final String version) {
        // Everything after the first hyphen is dropped before splitting on dots, so 2.0.0-SNAPSHOT
        // parses as [2, 0, 0] and compares equal to 2.0.0.
        final String[] parts = version.split("-")[0].split("\\."); // strip pre-release suffix
        final int[] nums = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // parseInt throws NumberFormatException on an empty or non-digit part, such as the
            // empty middle part of 1..2, which sends isNewer to its catch.
            nums[i] = Integer.parseInt(parts[i].trim());
        }
        return nums;
    }
}
