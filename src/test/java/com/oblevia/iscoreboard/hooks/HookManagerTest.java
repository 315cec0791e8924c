/*
 * Checks how the plug-in hooks into other plug-ins. With none present each hook is off and debug
 * says so. With plug-ins present only by name, it explains which cannot be used. With an economy
 * service and a points plug-in handed in, the data calls return what those give. Points and
 * PointsApi supply just the getAPI().look(UUID) shape that PlayerPointsHook reaches.
 */
package com.oblevia.iscoreboard.hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.StandIn;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlugin;
import standin.StandInServer;

class HookManagerTest {

    /** A points plug-in as PlayerPointsHook reaches it: getAPI().look(UUID). */
    public static final class Points extends StandInPlugin {
        public Points() { super("PlayerPoints"); }
        public PointsApi getAPI() { return new PointsApi(); }
    }

    public static final class PointsApi {
        /**
         * A UUID's string form is always 36 characters long, so every player gets 36 points.
         */
        public int look(final UUID id) { return id.toString().length(); }
    }

    @TempDir Path root;
    private StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void missingPluginsLeaveTheirHooksOffInDebug() throws IOException {
        server = StandIn.start(root, null);
        List<String> debug = StandIn.run(server, server.getConsoleSender(), "isb debug");

        // PlayerStats shows Activo with no plug-in added, unlike the other four hooks.
        assertTrue(debug.containsAll(List.of(" • PlaceholderAPI: Inactivo", " • Vault:          Inactivo",
                " • LuckPerms:      Inactivo", " • PlayerPoints:   Inactivo", " • PlayerStats:    Activo")), debug.toString());
        assertTrue(StandIn.LOG.contains("WARNING Vault not found. Economy features disabled."));
        assertTrue(StandIn.LOG.contains("WARNING PlayerPoints not found. Token features disabled."));
    }

    @Test
    void presentButUnusablePluginsSayWhy() throws IOException {
        // These names are added as plug-ins with nothing behind them: PlaceholderAPI still counts
        // as active, Vault finds no economy service, LuckPerms is not available and PlayerPoints
        // lacks the expected API.
        server = StandIn.start(root, null, "PlaceholderAPI", "Vault", "LuckPerms", "PlayerPoints");
        List<String> debug = StandIn.run(server, server.getConsoleSender(), "isb debug");

        assertTrue(debug.containsAll(List.of(" • PlaceholderAPI: Activo", " • Vault:          Inactivo")));
        assertTrue(StandIn.LOG.contains("WARNING Vault found but no economy provider is registered. Economy features disabled."));
        assertTrue(StandIn.LOG.contains("WARNING LuckPerms is installed but not yet available. Rank features disabled."));
        assertTrue(StandIn.LOG.stream().anyMatch(l -> l.startsWith("WARNING PlayerPoints found but API is incompatible")));
    }

    @Test
    void handedInProvidersAnswerTheDataCalls() throws IOException {
        server = StandIn.load(root, null);
        // The economy is registered under a Vault plug-in before start, so the hook finds a
        // provider on enable; its balance is the name length times 1000.5.
        server.getServicesManager().register(Economy.class, new Economy() {
            @Override public double getBalance(final OfflinePlayer p) { return p.getName().length() * 1000.5; }
            @Override public String format(final double amount)     { return String.format("$%,.2f", amount); }
            @Override public String currencyNamePlural()            { return "dollars"; }
        }, server.addStandIn("Vault"), ServicePriority.Normal);
        server.getPluginManager().addPlugin(new Points());
        server.start();
        HookManager hooks = IScoreBoard.getInstance().getHookManager();
        Player steve = server.join("Steve", "world", false, Set.of());
        // PLAY_ONE_MINUTE counts ticks at 20 per second: 2 h 5 min 59 s is 7559 s, so the
        // statistic is 151180 ticks.
        steve.setStatistic(Statistic.PLAY_ONE_MINUTE, 20 * (2 * 3600 + 5 * 60 + 59));

        // Steve has 5 letters, so 5 × 1000.5 = 5002.5, which the economy's format turns into
        // $5,002.50.
        assertEquals(5002.5, hooks.getVault().getBalance(steve));
        assertEquals("$5,002.50", hooks.getVault().getFormattedBalance(steve));
        assertEquals("dollars", hooks.getVault().getCurrencyName(1));
        assertEquals(36, hooks.getPlayerPoints().getPoints(steve));
        // The play time shows hours and minutes as 02:05; the 59 seconds are dropped, not rounded
        // up.
        assertEquals("02:05", hooks.getPlayerStats().getFormattedPlayTime(steve));
        assertTrue(StandIn.LOG.containsAll(List.of("INFO Vault detected.", "INFO PlayerPoints detected.")));
    }
}
