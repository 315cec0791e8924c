/*
 * Stand-in for Bukkit's PluginManager (an interface in the real API, a plain class here): the
 * loaded plug-ins by name, their declared permission defaults, enabling and disabling them, and
 * the event bus that runs @EventHandler methods by EventPriority.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) { }

    private final Map<String, Plugin>  plugins            = new LinkedHashMap<>();
    private final Map<String, String>  permissionDefaults = new HashMap<>();
    private final List<Handler>        handlers           = new ArrayList<>();

    public Plugin getPlugin(final String name) { return plugins.get(name); }

    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    /** Adds a loaded plug-in and takes the defaults of the permissions its plugin.yml declares. */
    public void addPlugin(final Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.getDescription().getPermissions().forEach(
                (node, settings) -> permissionDefaults.put(node, String.valueOf(settings.get("default"))));
    }

    /** The declared default of a permission ("true", "op", ...), or null when none declares it. */
    public String getPermissionDefault(final String permission) { return permissionDefaults.get(permission); }

    public void enablePlugin(final Plugin plugin) {
        plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            if (plugin instanceof JavaPlugin javaPlugin) javaPlugin.setEnabled(true);
            else plugin.onEnable();
        } catch (RuntimeException | LinkageError ex) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), ex);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(final Plugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + plugin.getName());
        handlers.removeIf(h -> h.plugin() == plugin);
        if (plugin instanceof JavaPlugin javaPlugin) javaPlugin.setEnabled(false);
        else plugin.onDisable();
    }

    public void registerEvents(final Listener listener, final Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method, annotation));
            }
        }
    }

    /** Runs every handler whose parameter accepts the event, lowest priority first. */
    public void callEvent(final Event event) {
        List<Handler> due = new ArrayList<>(handlers);
        due.removeIf(h -> !h.method().getParameterTypes()[0].isInstance(event));
        due.sort(Comparator.comparing(h -> h.annotation().priority()));
        for (Handler h : due) {
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException ex) {
                h.plugin().getLogger().log(Level.SEVERE, "Could not pass event "
                        + event.getClass().getSimpleName() + " to " + h.plugin().getName(), ex.getCause());
            }
        }
    }
}
