package com.obsalin.android.common.utils;

/**
 * Regular expressions shared by input filters.
 */
public class RegexConstants {

    /**
     * Emoji: surrogate pairs of the two emoji planes, plus the symbol and dingbat range U+2600 to
     * U+27FF.
     */
    private static final String STRIP_REGEX = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";

    private RegexConstants() {
    }

    /**
     * What an input filter removes from typed text.
     */
    public static String getStripRegex() {
        return STRIP_REGEX;
    }
}
