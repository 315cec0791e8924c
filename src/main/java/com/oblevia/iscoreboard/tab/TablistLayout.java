package com.oblevia.iscoreboard.tab;

import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents one tablist YAML file — header, footer, world filter, permission filter.
 *
 * <p>File naming: {@code tablists/<id>.yml}</p>
 */
public final class TablistLayout {

    private final String id;
    private final List<String> worlds;
    private final List<String> permissions;
    private final List<String> header;
    private final List<String> footer;

    private TablistLayout(
            final String id,
            final List<String> worlds,
            final List<String> permissions,
            final List<String> header,
            final List<String> footer) {
        this.id          = id;
        this.worlds      = Collections.unmodifiableList(worlds);
        this.permissions = Collections.unmodifiableList(permissions);
        this.header      = Collections.unmodifiableList(header);
        this.footer      = Collections.unmodifiableList(footer);
    }

    /**
     * Builds a {@link TablistLayout} from a loaded YAML config.
     *
     * @return {@code null} if both header and footer are empty
     */
    @Nullable
    public static TablistLayout fromConfig(
            final String id,
            final FileConfiguration cfg) {

        final List<String> header = cfg.getStringList("tablist.header");
        final List<String> footer = cfg.getStringList("tablist.footer");

        final List<String> worlds = cfg.getStringList("tablist.worlds");
        final List<String> perms  = cfg.getStringList("tablist.permissions");

        // At least one of header/footer must be present
        if (header.isEmpty() && footer.isEmpty()) return null;

        return new TablistLayout(id, worlds, perms, header, footer);
    }

    /** True when no world/permission restrictions — applies to everyone as a fallback. */
    public boolean isDefault() {
        return worlds.isEmpty() && permissions.isEmpty();
    }

    /**
     * Returns true if {@code player} falls under this layout's filter rules.
     * When permissions are set, only they are checked and the world filter is ignored.
     */
    public boolean appliesTo(@NotNull final Player player) {
        if (!permissions.isEmpty())
            return permissions.stream().anyMatch(player::hasPermission);
        if (!worlds.isEmpty())
            return worlds.contains(player.getWorld().getName());
        return false;
    }

    public String       getId()          { return id; }
    public List<String> getHeader()      { return header; }
    public List<String> getFooter()      { return footer; }
    public List<String> getWorlds()      { return worlds; }
    public List<String> getPermissions() { return permissions; }

    @Override
    public String toString() {
        return "TablistLayout{id='" + id + "', header=" + header.size()
                + " lines, footer=" + footer.size() + " lines}";
    }
}
