/*
 * Endpoint path constants used to tag news requests.
 */
package com.quavovik.tm_new_time.api;

public class NewsUrlConfig {
    public static final String GET_GDY_INFO = "/member/GdCloud/getInfo";
}
