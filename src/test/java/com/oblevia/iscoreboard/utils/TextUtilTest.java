package com.oblevia.iscoreboard.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Gradient tags are markup: stripping and centring count only the text between them. */
class TextUtilTest {

    @Test
    void stripAndCenterSkipGradientTags() {
        String line = "<gradient:#000000:#FFFFFF>abc</gradient>";
        assertEquals("abc", TextUtil.strip(line));
        assertEquals(" ".repeat(37) + TextUtil.colorize(line), TextUtil.center(line));
    }
}
