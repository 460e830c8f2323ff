/*
 * Shortens large counts with the Chinese units 万 (10^4) and 亿 (10^8).
 */
package com.pelnelix.ventures.usercenter.utils;

import java.math.BigDecimal;

public class NumberUtil {

    // 数据过大 转换单位 ：万 亿
    public static String formatNumber(long number) {
        // Divides to one decimal place, rounding half up. 123456 gives "12.3万", 150000000 gives
        // "1.5亿", and 9999 stays "9999".
        if (number >= Math.pow(10, 8)) {
            return new BigDecimal(number).divide(BigDecimal.valueOf(Math.pow(10, 8)),
                    1, BigDecimal.ROUND_HALF_UP).toPlainString() + "亿";
        } else if (number >= 10000) {
            return new BigDecimal(number).divide(BigDecimal.valueOf(Math.pow(10, 4)),
                    1, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        }
        return String.valueOf(number);
    }
}
