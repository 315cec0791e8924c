/*
 * Test helper: the stand-in server of stubs/ in a temporary folder, with this plug-in loaded from
 * the class path the way the server loads it from its jar, and the plug-in's log kept for checks.
 */
package com.oblevia.iscoreboard;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import standin.StandInServer;

public final class StandIn {

    /** The plug-in's log lines since the last load, as "LEVEL message". */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    static {
        Logger.getLogger("iScoreBoard").addHandler(new Handler() {
            @Override public void publish(final LogRecord r) { LOG.add(r.getLevel() + " " + r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    private StandIn() { }

    /** A server with the plug-in loaded, not started; config, when given, is its config.yml. */
    public static StandInServer load(final Path root, final String config, final String... standIns) throws IOException {
        LOG.clear();
        StandInServer server = new StandInServer(root.toFile());
        for (String name : standIns) server.addStandIn(name);
        server.loadPlugin(IScoreBoard.class.getClassLoader());
        if (config != null) write(root, "config.yml", config);
        return server;
    }

    public static StandInServer start(final Path root, final String config, final String... standIns) throws IOException {
        StandInServer server = load(root, config, standIns);
        server.start();
        return server;
    }

    /** Writes a file into the plug-in's data folder. */
    public static void write(final Path root, final String path, final String text) throws IOException {
        Path file = root.resolve("plugins/iScoreBoard").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /** Runs a command line and returns the messages it sent back, colour codes stripped. */
    public static List<String> run(final StandInServer server, final CommandSender sender, final String line) {
        List<String> inbox = sender instanceof Player p ? p.getReceivedMessages()
                : server.getConsoleSender().getReceivedMessages();
        int before = inbox.size();
        server.dispatchCommand(sender, line);
        return inbox.subList(before, inbox.size()).stream().map(ChatColor::stripColor).toList();
    }

    /** What the player sees, one text. */
    public static String seen(final StandInServer server, final Player player) {
        return String.join("\n", server.show(player));
    }
}
