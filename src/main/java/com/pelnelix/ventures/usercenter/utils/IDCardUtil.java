/*
 * Checks an 18-character ID number in three stages and returns the message for the first stage
 * that fails: format, then birth date, then check character. A valid number yields the empty
 * string.
 */
package com.pelnelix.ventures.usercenter.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验：返回空串表示有效，否则返回提示
 */
public class IDCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static String identityCardVerification(String idCard) {
        // Accepts exactly 17 digits followed by a digit or X in either case; null also fails here.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return "身份证号码应为18位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as month 13 or February 30 instead of
        // rolling them over.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idCard.substring(6, 14));
            // Birth dates after the current moment and years before 1900 are rejected.
            if (birthday.after(new Date()) || idCard.substring(6, 10).compareTo("1900") < 0) {
                return "身份证生日无效";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 picks a character from CHECK_CODES; the last character is
        // upper-cased so a lowercase x also matches.
        if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
            return "身份证号码无效";
        }
        return "";
    }
}
