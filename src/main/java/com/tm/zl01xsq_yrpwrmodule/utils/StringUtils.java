/*
 * Static helpers that cut a URL down to scheme plus host, format a byte count with a 1024-based
 * unit, and test a string for null or empty.
 */
package com.tm.zl01xsq_yrpwrmodule.utils;

import java.text.DecimalFormat;

public class StringUtils {

    /**
     * 获取网址的域名地址。
     * 如传递 http://www.myserver.com/gameportal/index/list.html
     * 则返回 http://www.myserver.com/
     *
     * @param url 网址
     * @return String 域名地址
     */
    public static String getHostName( String url){
        String head = "";
        int index = url.indexOf("://");
        if (index != -1) {
            head = url.substring(0, index + 3);
            url = url.substring(index + 3);
        }
        index = url.indexOf("/");
        if (index != -1) {
            url = url.substring(0, index + 1);
        }
        return head + url;
    }

    /**
     * 把字节数格式化为可读的大小
     *
     * @param length
     * 长度
     * @return 格式化后的大小
     */
    public static String getDataSize(long length) {
        long gb = 1024 * 1024 * 1024;// 定义GB的计算常量
        long mb = 1024 * 1024;// 定义MB的计算常量
        long kb = 1024;// 定义KB的计算常量
        DecimalFormat df = new DecimalFormat("###.00");
        // For example, 1536 is under mb, so 1536/1024 gives 1.50KB; values of 1024 GB or more give
        // error.
        return length < kb ? length+ "bytes" : length < mb ? df.format(length / (float) kb) + "KB"
                : length < gb ? df.format(length / (float) mb) + "MB" : length < gb * 1024 ? df.format(length / (float) gb) + "GB"
                        : "error";
    }

    /**
     * 字符串是否为空
     */
    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as non-empty.
        if (null == s || "".equals(s)) {
            return true;
        }
        return false;
    }
}
