package com.pelnelix.ventures.tools;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public class TMAccountValidatorUtil {

    /**
     * Eleven digits starting with 13 to 19, e.g. 13812345678.
     */
    public static boolean isMobile(String mobile) {
        // Null gives false; the whole text must match, so spaces fail.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }
}
