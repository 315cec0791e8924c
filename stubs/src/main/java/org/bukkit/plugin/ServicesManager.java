// Stand-in for Bukkit's ServicesManager: services that plug-ins provide to one another.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public final class ServicesManager {

    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();

    /** Keeps the provider of the highest priority; the first one wins a tie. */
    public <T> void register(final Class<T> service, final T provider, final Plugin plugin,
                             final ServicePriority priority) {
        RegisteredServiceProvider<?> old = services.get(service);
        if (old == null || old.getPriority().compareTo(priority) < 0) {
            services.put(service, new RegisteredServiceProvider<>(provider, priority));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(final Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }
}
