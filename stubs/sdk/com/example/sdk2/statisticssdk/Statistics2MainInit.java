/* Stand-in for the statistics SDK (not served): there is no statistics service here, so each event is logged. */
package com.example.sdk2.statisticssdk;

import android.util.Log;

import java.util.Arrays;

public class Statistics2MainInit {
    private static void log(String event, Object... values) {
        Log.d("Statistics2", event + " " + Arrays.toString(values));
    }

    public static void newsInfoCollect(String id, String title, String type, String status, boolean add) {
        log("newsInfoCollect", id, title, type, status, add);
    }

    public static void newsInfoVisit(String id, String title, String type, String publisherId, String publisherName,
                                     String channelId, int pubType, String authorName, String url, String pubTime,
                                     String duration) {
        log("newsInfoVisit", id, title, type, publisherId, publisherName, channelId, pubType, authorName, url,
                pubTime, duration);
    }

    public static void newsVideoPlay(String id, String title, String type, int resultType, boolean normal) {
        log("newsVideoPlay", id, title, type, resultType, normal);
    }

    public static void pageInfoVisit(String pageId, String pageTitle, String pageType, int a, int b, int c,
                                     String d, String e, String f, String g) {
        log("pageInfoVisit", pageId, pageTitle, pageType, a, b, c, d, e, f, g);
    }

    public static void searchLog(String a, String b) {
        log("searchLog", a, b);
    }

    public static void commentaryLog(String id, String title, String type, String content, String status) {
        log("commentaryLog", id, title, type, content, status);
    }

    public static void shareLog(String a, String b, String c, int type, String status) {
        log("shareLog", a, b, c, type, status);
    }

    public static void thumbsUpLog(String a, String b, String c, int type, String status) {
        log("thumbsUpLog", a, b, c, type, status);
    }
}
