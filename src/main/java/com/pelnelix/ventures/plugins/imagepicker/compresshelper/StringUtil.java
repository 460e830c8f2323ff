package com.pelnelix.ventures.plugins.imagepicker.compresshelper;

/**
 * Strings of only whitespace count as not empty.
 */
public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
