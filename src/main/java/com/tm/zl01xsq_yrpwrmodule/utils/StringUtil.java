package com.tm.zl01xsq_yrpwrmodule.utils;

/**
 * Text checks.
 */
public class StringUtil {

    /**
     * True when the text is a whole number that fits a long, such as a timestamp in seconds.
     */
    public static boolean isLong(String text) {
        try {
            // Null, empty text, a decimal point or a value beyond long's range all give false.
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
