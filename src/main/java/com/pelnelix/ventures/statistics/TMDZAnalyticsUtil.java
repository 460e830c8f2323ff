package com.pelnelix.ventures.statistics;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.log.TMLog;

/** Analytics of events reported by web pages (written to the app's log). */
public class TMDZAnalyticsUtil {
    /**
     * One shared instance, created eagerly; reportEvent only logs the event's JSON.
     */
    private static final TMDZAnalyticsUtil INSTANCE = new TMDZAnalyticsUtil();

    public static TMDZAnalyticsUtil getInstance() {
        return INSTANCE;
    }

    public void reportEvent(JsonObject event) {
        TMLog.i("TMDZAnalyticsUtil", "event " + event);
    }
}
