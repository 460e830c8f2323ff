/*
 * Extracts one query parameter's value from a link: it splits the text after the first "?" on "&",
 * or the whole link when there is no "?".
 */
package com.pelnelix.ventures.activity.popup.utils;

/**
 * URL工具类
 */
public class UrlUtil {

    /**
     * 获取通过@link中的参数
     *
     * @param link      链接
     * @param paramName 参数name
     * @return 参数Value
     */
    public static String getValueByName(String link, String paramName) {
        String value = "";
        String urlParam = link.substring(link.indexOf("?") + 1);
        String[] arrTmp = urlParam.split("&");
        for (String s : arrTmp) {
            // The first segment containing the name anywhere is chosen. For example,
            // "a?id=5&name=x" with "name" gives "x". With no match, "" is returned.
            if (s.contains(paramName)) {
                value = s.replace(paramName + "=", "");
                break;
            }
        }
        return value;
    }
}
