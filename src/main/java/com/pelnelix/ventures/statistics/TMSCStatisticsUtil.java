package com.pelnelix.ventures.statistics;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.log.TMLog;

/** Usage statistics: sign-in events and events reported by web pages (written to the app's log). */
public class TMSCStatisticsUtil {
    private static final String TAG = "TMSCStatisticsUtil";
    /**
     * Eager singleton; both methods only write a line to the app's log under this tag.
     */
    private static final TMSCStatisticsUtil INSTANCE = new TMSCStatisticsUtil();

    public static TMSCStatisticsUtil getInstance() {
        return INSTANCE;
    }

    /** 1 signed in, 2 signed out. */
    public void appLogin(int type) {
        TMLog.i(TAG, "appLogin " + type);
    }

    public void reportEvent(JsonObject event) {
        TMLog.i(TAG, "event " + event);
    }
}
