package com.oblevia.iscoreboard.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

/**
 * Utility class for all text transformation in iScoreBoard.
 *
 * <p>Supported formats (applied in this order):</p>
 * <ol>
 *   <li>Gradient: {@code <gradient:#RRGGBB:#RRGGBB>text</gradient>}</li>
 *   <li>Hex colors: {@code &#RRGGBB}</li>
 *   <li>Legacy codes: {@code &a}, {@code &l}, etc.</li>
 * </ol>
 *
 * <p>Inside a gradient, format codes ({@code &l}, {@code &o}, ...) are
 * applied to the next visible character only, placed after that
 * character's interpolated hex color. Legacy color codes and
 * {@code &#RRGGBB} codes inside a gradient are kept as-is.</p>
 */
public final class TextUtil {

    private static final Pattern HEX_PATTERN = Pattern.compile(
            "&#([A-Fa-f0-9]{6})"
    );

    private static final Pattern GRADIENT_PATTERN = Pattern.compile(
            "<gradient:(#[A-Fa-f0-9]{6}(?::#[A-Fa-f0-9]{6})+)>(.*?)</gradient>",
            Pattern.DOTALL
    );

    private static final int SPACE_WIDTH = 4;

    /** Non-instantiable. */
    private TextUtil() { /* utility class */ }

    /**
     * Colorizes a raw string: gradients → hex → legacy & codes.
     *
     * @param text The raw string. Null and empty return {@code ""}.
     * @return Colorized string.
     */
    public static String colorize(final String text) {
        if (text == null || text.isEmpty()) return "";
        final String gradientProcessed = applyGradients(text);
        final String hexProcessed      = translateHex(gradientProcessed);
        return ChatColor.translateAlternateColorCodes('&', hexProcessed);
    }

    /**
     * Replaces token pairs then colorizes the result.
     *
     * @throws IllegalArgumentException if {@code tokens.length} is odd.
     */
    public static String colorize(final String text, final String... tokens) {
        if (tokens.length % 2 != 0)
            throw new IllegalArgumentException(
                    "Token pairs must be even: " + tokens.length);
        String result = text;
        for (int i = 0; i < tokens.length; i += 2)
            result = result.replace(tokens[i], tokens[i + 1]);
        return colorize(result);
    }

    /** Strips all color/format codes. */
    public static String strip(final String text) {
        if (text == null || text.isEmpty()) return "";
        final String noHex = HEX_PATTERN.matcher(applyGradients(text)).replaceAll("");
        return ChatColor.stripColor(
                ChatColor.translateAlternateColorCodes('&', noHex));
    }

    /**
     * Centers text within {@code lineWidth} pixels using spaces.
     * Measurement is based on the stripped (visual) text length.
     */
    public static String center(final String text, final int lineWidth) {
        if (text == null || text.isEmpty()) return "";
        final String stripped = strip(text);
        final int textWidth   = getStringWidth(stripped);
        final int halfWidth   = (lineWidth - textWidth) / 2;
        final int spaceCount  = halfWidth / SPACE_WIDTH;
        return " ".repeat(Math.max(0, spaceCount)) + colorize(text);
    }

    /** Centers using the default Minecraft chat width of 320 pixels. */
    public static String center(final String text) {
        return center(text, 320);
    }

    /**
     * Scans for {@code <gradient:...>} blocks and replaces each one
     * with per-character {@code &#RRGGBB} colors.
     *
     * <p>Format codes placed between characters inside the gradient tag
     * are applied to the next visible character.</p>
     */
    private static String applyGradients(final String text) {
        if (!text.contains("<gradient:")) return text;

        final Matcher matcher = GRADIENT_PATTERN.matcher(text);
        final StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            final String stopsRaw = matcher.group(1);
            final String content  = matcher.group(2);

            final String[] stopHexes = stopsRaw.split(":");
            final int[][] stops = new int[stopHexes.length][3];
            for (int i = 0; i < stopHexes.length; i++)
                stops[i] = hexToRgb(stopHexes[i]);

            final String result = buildGradientString(content, stops);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(result));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Builds the gradient output for one matched segment.
     *
     * <p>Processes the {@code content} string using a two-phase approach:</p>
     * <ol>
     *   <li><b>Pass 1:</b> count visible characters only (i.e. characters
     *       that actually appear in-game, excluding all {@code &} codes).</li>
     *   <li><b>Pass 2:</b> walk the string from left to right; format codes
     *       ({@code l o n m k r}) are buffered as a <em>pending format
     *       prefix</em> and emitted after the next visible character's hex
     *       color. Legacy color codes ({@code 0-9 a-f}) are emitted
     *       immediately and clear the pending prefix.</li>
     * </ol>
     *
     * <p>Hex color codes ({@code &#RRGGBB}) inside the content are
     * preserved as-is and clear the pending format prefix.</p>
     *
     * @param content The raw text between the gradient open and close tags.
     * @param stops   RGB stop values parsed from the gradient tag.
     * @return Per-character {@code &#RRGGBB} string, format codes
     *         re-injected before the intended character.
     */
    private static String buildGradientString(
            final String content,
            final int[][] stops) {

        // Pass 1 — count visible characters
        final int totalVisible = countVisible(content);
        if (totalVisible == 0) return content;

        final StringBuilder result = new StringBuilder();
        int visibleIdx = 0;
        String pendingFormat = "";

        int i = 0;
        while (i < content.length()) {
            final char c = content.charAt(i);

            if (c == '&' && i + 1 < content.length()) {
                final char next  = content.charAt(i + 1);
                final char nextL = Character.toLowerCase(next);

                // & # XX XX XX — preserve the full hex code as-is,
                //                 clears pending format.
                if (next == '#' && i + 8 <= content.length()) {
                    result.append(content, i, i + 8);
                    pendingFormat = "";
                    i += 8;
                    continue;
                }

                // Format codes (l k o n m r) — buffer as pending, apply to next char.
                if ("lLoOnNmMkKrR".indexOf(nextL) >= 0) {
                    pendingFormat += "&" + next;
                    i += 2;
                    continue;
                }

                // Color codes (0-9 a-f) — emit immediately, reset pending format.
                if ("0123456789aAbBcCdDeEfF".indexOf(nextL) >= 0) {
                    result.append('&').append(next);
                    pendingFormat = "";
                    i += 2;
                    continue;
                }
            }

            // Visible character — apply gradient color, then flush pending format.
            final int[] rgb   = interpolate(stops, visibleIdx, totalVisible - 1);
            final String hex  = String.format("&#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
            result.append(hex).append(pendingFormat).append(c);
            pendingFormat = "";
            visibleIdx++;
            i++;
        }
        return result.toString();
    }

    /**
     * Returns the number of characters in {@code content} that are
     * actually visible in-game — i.e. everything except:
     * <ul>
     *   <li>the two characters of any {@code &X} legacy code</li>
     *   <li>the eight characters of any {@code &#RRGGBB} hex code</li>
     * </ul>
     *
     * <p>This is the correct divisor for {@link #interpolate} so that the
     * gradient sweep ends on the last <em>visible</em> character rather
     * than the last raw index.</p>
     */
    private static int countVisible(final String content) {
        int count = 0;
        int i = 0;
        while (i < content.length()) {
            final char c = content.charAt(i);
            if (c == '&' && i + 1 < content.length()) {
                final char next  = Character.toLowerCase(content.charAt(i + 1));
                if (next == '#' && i + 8 <= content.length()) { i += 8; continue; }
                if ("0123456789abcdefloknmr".indexOf(next) >= 0) { i += 2; continue; }
            }
            count++;
            i++;
        }
        return count;
    }

    /**
     * Interpolates a linearly-sampled RGB value at position {@code index}
     * out of {@code total} among the given {@code stops}.
     *
     * @param stops   Array of {@code {r, g, b}} anchor values.
     * @param index   Zero-based character index in the visible output.
     * @param total   Last valid index (visible character count − 1).
     * @return {@code {r, g, b}} interpolated value.
     */
    private static int[] interpolate(
            final int[][] stops,
            final int index,
            final int total) {

        if (total == 0) return stops[0];
        final double position = (double) index / total * (stops.length - 1);
        final int lower = (int) position;
        final int upper = Math.min(lower + 1, stops.length - 1);
        final double t  = position - lower;
        return new int[]{
                (int) Math.round(stops[lower][0] + t * (stops[upper][0] - stops[lower][0])),
                (int) Math.round(stops[lower][1] + t * (stops[upper][1] - stops[lower][1])),
                (int) Math.round(stops[lower][2] + t * (stops[upper][2] - stops[lower][2]))
        };
    }

    /**
     * Parses a {@code #RRGGBB} hex string into {@code {r, g, b}}.
     *
     * @param hex The hex string, with or without a leading {@code #}.
     * @return {@code {r, g, b}} as base-10 integers.
     */
    private static int[] hexToRgb(final String hex) {
        final String clean = hex.startsWith("#") ? hex.substring(1) : hex;
        return new int[]{
                Integer.parseInt(clean.substring(0, 2), 16),
                Integer.parseInt(clean.substring(2, 4), 16),
                Integer.parseInt(clean.substring(4, 6), 16)
        };
    }

    /**
     * Replaces every {@code &#RRGGBB} with {@code §x§R§R§G§G§B§B}.
     */
    private static String translateHex(final String text) {
        final Matcher matcher = HEX_PATTERN.matcher(text);
        final StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            final String hex   = matcher.group(1).toUpperCase();
            final StringBuilder code = new StringBuilder("\u00A7x");
            for (final char c : hex.toCharArray())
                code.append('\u00A7').append(c);
            matcher.appendReplacement(sb, code.toString());
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Returns the visual pixel width of a plain-text string.
     * Does not account for bold/italic/obfuscated formatting.
     */
    private static int getStringWidth(final String plainText) {
        int width = 0;
        for (final char c : plainText.toCharArray())
            width += getCharWidth(c);
        return width;
    }

    /** Pixel widths based on the default Minecraft font. */
    private static int getCharWidth(final char c) {
        return switch (c) {
            case ' '                  -> SPACE_WIDTH;
            case 'i', '|', '!',
                 '.', ',', '\''       -> 2;
            case 'l'                  -> 3;
            case 't', 'f'             -> 4;
            case 'k', 'I'             -> 5;
            case 'w', 'm'             -> 8;
            default                   -> 6;
        };
    }
}
