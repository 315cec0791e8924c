// Stand-in for Bukkit's RegisteredServiceProvider: one provider of a service, with its priority.
package org.bukkit.plugin;

public final class RegisteredServiceProvider<T> {

    private final T               provider;
    private final ServicePriority priority;

    public RegisteredServiceProvider(final T provider, final ServicePriority priority) {
        this.provider = provider;
        this.priority = priority;
    }

    public T getProvider()               { return provider; }
    public ServicePriority getPriority() { return priority; }
}
