/*
 * Tests whether every character is a digit. Empty text passes and null throws.
 */
package com.quavovik.tm_new_time.util;

public class NumberUtil {

    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i)))
                return false;
        }
        return true;
    }
}
