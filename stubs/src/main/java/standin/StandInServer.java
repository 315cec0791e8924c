/*
 * The stand-in Paper server, a plain stand-in for the host this plug-in runs in. It loads plug-ins
 * from their jars (or, in tests, from the class path) by their plugin.yml, adds the named stand-in
 * plug-ins, enables them all, then reads console lines until "stop" or the end of input:
 *   join <name> [world] [op | permission...]   quit <name>   world <name> <world>
 *   as <name> <command line>   tab <name|console> <partial command line>
 *   tick [n]   show <name>   any other line: a command run by the console.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class StandInServer extends Server {

    /** The console: a sender with every permission whose messages are printed and kept. */
    public static final class Console implements CommandSender {
        private final List<String> messages = new ArrayList<>();

        @Override public String getName()                       { return "CONSOLE"; }
        @Override public boolean hasPermission(final String p)  { return true; }
        public List<String> getReceivedMessages()               { return messages; }

        @Override
        public void sendMessage(final String message) {
            messages.add(message);
            System.out.println("[to CONSOLE] " + message);
        }
    }

    /** A plug-in jar's loader: a class not in its own jar is looked up in the other plug-in jars. */
    private final class PluginLoader extends URLClassLoader {
        PluginLoader(final File jar) throws IOException {
            super(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
        }

        @Override
        protected Class<?> findClass(final String name) throws ClassNotFoundException {
            try {
                return findOwn(name);
            } catch (ClassNotFoundException notHere) {
                for (PluginLoader other : jarLoaders) {
                    try {
                        if (other != this) return other.findOwn(name);
                    } catch (ClassNotFoundException ignored) {
                    }
                }
                throw notHere;
            }
        }

        /** Only this jar; it never asks the others, so a class in no jar ends here. */
        private Class<?> findOwn(final String name) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : super.findClass(name);
            }
        }
    }

    private static final Logger LOG = Logger.getLogger("");

    private final File               pluginsFolder;
    private final Console            console    = new Console();
    private final List<PluginLoader> jarLoaders = new ArrayList<>();

    public StandInServer(final File root) {
        super(new StandInScheduler());
        this.pluginsFolder = new File(root, "plugins");
        Bukkit.setServer(this);
    }

    // ── Start ────────────────────────────────────────────────────

    public static void main(final String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        configureLogging();
        StandInServer server = new StandInServer(new File("."));
        Arrays.stream(args).filter(a -> !a.endsWith(".jar")).forEach(server::addStandIn);
        for (String jar : args) {
            if (jar.endsWith(".jar")) server.loadPlugin(new File(jar));
        }
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) {
            if (line.isBlank()) continue;
            try {
                server.runConsoleLine(line.stripLeading());
            } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
                System.out.println("Cannot run '" + line + "': " + ex.getMessage());
            }
        }
        server.stop();
        System.exit(0);
    }

    private static void configureLogging() {
        for (Handler handler : LOG.getHandlers()) LOG.removeHandler(handler);
        StreamHandler handler = new StreamHandler(System.out, new Formatter() {
            @Override
            public String format(final LogRecord record) {
                String name  = record.getLoggerName() == null || record.getLoggerName().isEmpty()
                        ? "" : "[" + record.getLoggerName() + "] ";
                StringWriter trace = new StringWriter();
                if (record.getThrown() != null) record.getThrown().printStackTrace(new PrintWriter(trace));
                return "[" + record.getLevel() + "] " + name + formatMessage(record) + System.lineSeparator() + trace;
            }
        }) {
            @Override
            public synchronized void publish(final LogRecord record) {
                super.publish(record);
                flush();
            }
        };
        try {
            handler.setEncoding("UTF-8");
        } catch (IOException ignored) {
        }
        LOG.addHandler(handler);
    }

    /** Adds a stand-in plug-in by name; PlaceholderAPI is the one that does anything. */
    public Plugin addStandIn(final String name) {
        Plugin plugin = name.equals("PlaceholderAPI") ? new PlaceholderAPIPlugin() : new StandInPlugin(name);
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    public JavaPlugin loadPlugin(final File jar) throws IOException {
        LOG.info("Loading " + jar);
        PluginLoader loader = new PluginLoader(jar);
        jarLoaders.add(loader);
        return loadPlugin(loader);
    }

    /** Reads plugin.yml through the loader, creates its main class and gives it plugins/<name>. */
    public JavaPlugin loadPlugin(final ClassLoader loader) throws IOException {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("No plugin.yml found");
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                    .getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(pluginsFolder, description.getName()), loader);
            pluginManager.addPlugin(plugin);
            return plugin;
        } catch (ReflectiveOperationException ex) {
            throw new IOException("Cannot create the main class of the plug-in", ex);
        }
    }

    public void start() {
        // Every plug-in is enabled in one pass, in the order the manager lists them, unlike a real
        // server, which sorts plug-ins by depend and softdepend and enables them in load phases.
        for (Plugin plugin : pluginManager.getPlugins()) pluginManager.enablePlugin(plugin);
        LOG.info("Done! The stand-in server is running.");
    }

    public void stop() {
        LOG.info("Stopping the server");
        List<Plugin> plugins = Arrays.asList(pluginManager.getPlugins());
        for (int i = plugins.size() - 1; i >= 0; i--) pluginManager.disablePlugin(plugins.get(i));
    }

    // ── Players ──────────────────────────────────────────────────

    public Player join(final String name, final String world, final boolean op, final Set<String> permissions) {
        if (players.containsKey(name)) quit(name);
        Player player = new Player(name, getWorld(world), op, permissions);
        players.put(name, player);
        LOG.info(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(final String name) {
        Player player = online(name);
        LOG.info(name + " left the game");
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(name);
        player.setOnline(false);
    }

    public void moveTo(final String name, final String world) {
        Player player = online(name);
        player.setWorld(getWorld(world));
        pluginManager.callEvent(new PlayerChangedWorldEvent(player));
    }

    private Player online(final String name) {
        Player player = players.get(name);
        if (player == null) throw new IllegalArgumentException("no player named " + name + " is online");
        return player;
    }

    // ── Commands ─────────────────────────────────────────────────

    public Console getConsoleSender() { return console; }

    public boolean dispatchCommand(final CommandSender sender, final String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
        // Only commands of enabled JavaPlugins are looked up here. Unlike a real server, there are
        // no built-in commands such as /help, so such a line ends in the unknown-command message.
        PluginCommand command = findCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions of the last word of a partial command line. */
    public List<String> tabComplete(final CommandSender sender, final String partial) {
        String[] words = partial.replaceFirst("^/", "").split(" ", -1);
        // A line with no space after its first word gets an empty list in this stub, while a real
        // server offers the matching command names.
        PluginCommand command = words.length < 2 ? null : findCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The command of an enabled plug-in by that name, else null. */
    private PluginCommand findCommand(final String label) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin instanceof JavaPlugin javaPlugin && plugin.isEnabled()
                    ? javaPlugin.getCommand(label) : null;
            if (command != null) return command;
        }
        return null;
    }

    // ── Clock and display ────────────────────────────────────────

    /** Advances the clock; online players' play time grows one tick per tick. */
    public void tick(final int ticks) {
        for (int i = 0; i < ticks; i++) {
            players.values().forEach(p -> p.setStatistic(Statistic.PLAY_ONE_MINUTE, p.getStatistic(Statistic.PLAY_ONE_MINUTE) + 1));
            ((StandInScheduler) scheduler).tick(1);
        }
    }

    /** What the player sees: sidebar title and lines, tab header and footer, boss bars. */
    public List<String> show(final Player player) {
        List<String> out = new ArrayList<>();
        Scoreboard board = player.getScoreboard();
        Objective sidebar = board.getObjective(DisplaySlot.SIDEBAR);
        out.add("sidebar: " + (sidebar == null ? "(none)" : sidebar.getDisplayName()));
        if (sidebar != null) {
            sidebar.getScores().forEach((entry, score) -> {
                Team team = board.getEntryTeam(entry);
                out.add("  " + (team == null ? "" : team.getPrefix()) + entry
                        + (sidebar.numberFormat() == null ? " " + score : ""));
            });
        }
        out.add("tab header: " + player.getPlayerListHeader().replace("\n", "\n            "));
        out.add("tab footer: " + player.getPlayerListFooter().replace("\n", "\n            "));
        for (BossBar bar : bossBars) {
            if (bar.getPlayers().contains(player)) {
                out.add("boss bar: " + bar.getTitle() + " (" + bar.getColor() + ", " + bar.getStyle() + ", " + bar.getProgress() + ")");
            }
        }
        return out;
    }

    private void runConsoleLine(final String line) {
        String[] w = line.split(" ");
        switch (w[0]) {
            case "join" -> {
                int i = 2;
                String world = w.length > 2 && !w[2].equals("op") && !w[2].contains(".") ? w[i++] : "world";
                Set<String> permissions = new HashSet<>(Arrays.asList(w).subList(i, w.length));
                join(w[1], world, permissions.remove("op"), permissions);
            }
            case "quit"  -> quit(w[1]);
            case "world" -> moveTo(w[1], w[2]);
            case "as"    -> dispatchCommand(online(w[1]), line.split(" ", 3)[2]);
            case "tab"   -> System.out.println("completions: " + tabComplete(
                    w[1].equals("console") ? console : online(w[1]), line.split(" ", 3)[2]));
            case "tick"  -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "show"  -> show(online(w[1])).forEach(System.out::println);
            default      -> dispatchCommand(console, line);
        }
    }
}
