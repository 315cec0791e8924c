// Stand-in for Bukkit's BarColor: the colours a boss bar can take.
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
