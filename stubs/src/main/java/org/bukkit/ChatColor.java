// Stand-in for Bukkit's ChatColor: translation of '&' colour codes to '§' codes and their removal.
package org.bukkit;

public final class ChatColor {

    /** The codes Minecraft knows: colours, formats, reset and the hex marker x. */
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    private ChatColor() { }

    public static String translateAlternateColorCodes(final char altColorChar, final String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00A7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(final String text) {
        return text == null ? null : text.replaceAll("(?i)\u00A7[0-9a-fk-orx]", "");
    }
}
