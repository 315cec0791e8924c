/*
 * Stand-in for Bukkit's ConfigurationSection (an interface in the real API, a plain class here):
 * values in nested sections addressed by dotted paths. A value missing here is read from the
 * defaults set on the section, when there are any.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    protected final Map<String, Object> values = new LinkedHashMap<>();
    protected ConfigurationSection      defaults;

    public Object get(final String path) {
        int dot = path.indexOf('.');
        Object value = dot < 0 ? values.get(path)
                : values.get(path.substring(0, dot)) instanceof ConfigurationSection child
                        ? child.get(path.substring(dot + 1)) : null;
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /** Sets a value, creating the sections on its path; a Map becomes a section, null removes. */
    public void set(final String path, final Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            if (!(values.get(key) instanceof ConfigurationSection)) values.put(key, new ConfigurationSection());
            ((ConfigurationSection) values.get(key)).set(path.substring(dot + 1), value);
        } else if (value instanceof Map<?, ?> map) {
            ConfigurationSection child = new ConfigurationSection();
            map.forEach((k, v) -> child.set(String.valueOf(k), v));
            values.put(path, child);
        } else if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    public boolean isSet(final String path) { return get(path) != null; }

    public void addDefault(final String path, final Object value) {
        if (defaults == null) defaults = new ConfigurationSection();
        defaults.set(path, value);
    }

    public Set<String> getKeys(final boolean deep) { return new LinkedHashSet<>(values.keySet()); }

    public ConfigurationSection getConfigurationSection(final String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(final String path) { return getString(path, null); }

    public String getString(final String path, final String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    public int getInt(final String path, final int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public double getDouble(final String path, final double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    public boolean getBoolean(final String path, final boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    public List<?> getList(final String path) {
        return get(path) instanceof List<?> list ? list : null;
    }

    /** The list's scalar elements as text; an empty list when the path holds no list. */
    public List<String> getStringList(final String path) {
        List<String> strings = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            list.stream().filter(v -> v != null && !(v instanceof Map || v instanceof List))
                    .forEach(v -> strings.add(v.toString()));
        }
        return strings;
    }

    /** The values as nested maps, defaults below them when copyDefaults, for writing out. */
    protected Map<String, Object> toMap(final boolean copyDefaults) {
        Map<String, Object> map = copyDefaults && defaults != null ? defaults.toMap(false) : new LinkedHashMap<>();
        values.forEach((k, v) -> map.put(k, v instanceof ConfigurationSection s ? s.toMap(false) : v));
        return map;
    }
}
