/*
 * Runs the plug-in's update checker against answers held in static fields. A handler installed
 * once for https records each URL asked for and answers with the current status and body, or
 * refuses the connection when body is null. Each test sets the answer, starts a server and waits
 * on the log for an expected line. It then checks the result, the messages players got and the
 * URLs requested. The AfterEach hook stops the server and resets the shared fields.
 */
package com.oblevia.iscoreboard.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.StandIn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Hands the update checker its answer through an https handler of this JVM; no host is reached. */
class UpdateCheckerTest {

    /**
     * Every https URL opened, in order, kept in a thread-safe list because the check runs off the
     * test thread. It is cleared only after each test, so several runs within one test add up.
     */
    private static final List<String> REQUESTED = new CopyOnWriteArrayList<>();
    private static volatile int       status    = 200;
    /** The body answered; null makes the host unreachable. */
    private static volatile String    body;

    static {
        // A JVM accepts this factory only once, hence the static block. For protocols other than
        // https it gives null, which leaves the JVM's own handler in place.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(final URL url) {
                REQUESTED.add(url.toString());
                return new HttpURLConnection(url) {
                    @Override public void connect() throws IOException {
                        // A null body refuses the connection, and its message is what the failure
                        // log line ends with.
                        if (body == null) throw new ConnectException("Connection refused");
                    }
                    @Override public int getResponseCode() throws IOException {
                        // Calling connect first makes a null body fail here too, even if the
                        // checker never calls connect itself.
                        connect();
                        return status;
                    }
                    @Override public InputStream getInputStream() throws IOException {
                        connect();
                        return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
                    }
                    @Override public void disconnect() { }
                    @Override public boolean usingProxy() { return false; }
                };
            }
        });
    }

    @TempDir Path root;
    private StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
        REQUESTED.clear();
        status = 200;
        body   = null;
    }

    /** Starts with the answer, then ticks until the log holds the fragment (the check runs on another thread). */
    private void startAndAwait(final String answer, final String config, final String fragment) throws Exception {
        body   = answer;
        server = StandIn.start(root, config);
        // Up to 500 rounds of 10 ms, about five seconds, each also running one server tick. It
        // stops early once a log line contains the fragment.
        for (int i = 0; i < 500 && StandIn.LOG.stream().noneMatch(l -> l.contains(fragment)); i++) {
            Thread.sleep(10);
            server.tick(1);
        }
        assertTrue(StandIn.LOG.stream().anyMatch(l -> l.contains(fragment)), StandIn.LOG.toString());
    }

    @Test
    void newerVersionIsLoggedAndToldToAdminsOnJoinAndInDebug() throws Exception {
        startAndAwait("9.9.9", null, "A new version is available: 9.9.9 (running 1.0.0)");
        assertTrue(StandIn.LOG.contains("WARNING Download: https://downloads.example/iscoreboard"));
        assertEquals(List.of("https://hangar.papermc.io/api/v1/projects/iScoreBoard/latestrelease"), REQUESTED);

        // Admin joins with the third flag true and gets the two lines; Steve, without it, gets
        // none.
        Player admin = server.join("Admin", "world", true, Set.of());
        Player steve = server.join("Steve", "world", false, Set.of());
        assertEquals(List.of("§eA new version of iScoreBoard is available!", "§7Current: §c1.0.0 §7Latest: §a9.9.9"),
                admin.getReceivedMessages());
        assertEquals(List.of(), steve.getReceivedMessages());
        assertTrue(StandIn.run(server, admin, "isb debug").contains(" • Estado: Desactualizado (última: 9.9.9)"));
    }

    @Test
    void sameVersionIsUpToDate() throws Exception {
        startAndAwait("1.0.0", null, "Plugin is up to date (1.0.0).");
        assertEquals(UpdateChecker.Result.UP_TO_DATE, IScoreBoard.getInstance().getUpdateChecker().getLastResult());
    }

    @Test
    void unreachableOrFailingSourceLeavesTheResultUnknown() throws Exception {
        startAndAwait(null, null, "Update checker (Hangar) failed: Connection refused");
        assertEquals(UpdateChecker.Result.UNKNOWN, IScoreBoard.getInstance().getUpdateChecker().getLastResult());
        // Stopped before startAndAwait starts a fresh server for the second case.
        server.stop();

        status = 404;
        // An empty body, not null, lets the connection succeed, so the 404 status is what fails.
        startAndAwait("", null, "Update checker (Hangar): HTTP 404");
        assertEquals(UpdateChecker.Result.UNKNOWN, IScoreBoard.getInstance().getUpdateChecker().getLastResult());
    }

    @Test
    void choosesHangarElseModrinthElseSpigot() throws Exception {
        // With hangar-project blank, Modrinth is asked, and its version_number 2.0.0 is newer than
        // 1.0.0.
        startAndAwait("[{\"id\":\"x\",\"version_number\":\"2.0.0\"}]",
                "update-checker:\n  hangar-project: ''\n  modrinth-project-id: abc\n  spigot-resource-id: 7\n",
                "A new version is available: 2.0.0");
        server.stop();
        // Without a Modrinth id, Spigot is asked, and its plain 1.0 counts as up to date against
        // 1.0.0.
        startAndAwait("1.0", "update-checker:\n  hangar-project: ''\n  spigot-resource-id: 7\n", "Plugin is up to date");
        server.stop();
        // With no source left, nothing is requested, which is why the assertion below lists only
        // two URLs.
        startAndAwait(null, "update-checker:\n  hangar-project: ''\n",
                "Update checker: no source configured. Set hangar-project, modrinth-project-id or spigot-resource-id in config.yml.");

        assertEquals(List.of("https://api.modrinth.com/v2/project/abc/version?limit=1",
                "https://api.spigotmc.org/legacy/update.php?resource=7"), REQUESTED);
    }
}
