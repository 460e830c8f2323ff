/*
 * Holds one static, mutable package-name string, empty until assigned.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

public class Constant {
    public static String appPackageName = "";
}
