/*
 * Carries one string payload, with the same static keys, type codes and event-type names, holding
 * the same values, as TMDataStatisticsEvent.
 */
package com.pelnelix.ventures.event;

public class TMFCDataStatisticsEvent {
    /**
     * These statics are not final, so assigning one anywhere changes it for every user.
     */
    public static String KEY_EVENT_ID = "eventId";
    public static String KEY_EVENT_TYPE = "eventType";
    public static String KEY_EVENT_DATA = "eventData";
    public static int TYPE_INIT = 1;
    public static int TYPE_DESTROY = 2;
    public static int TYPE_EVENT = 3;
    public static String EVENT_TYPE_PAGE_BEGIN = "EVENT_TYPE_PAGE_BEGIN";
    public static String EVENT_TYPE_PAGE_END = "EVENT_TYPE_PAGE_END";
    public static String EVENT_TYPE_NORMAL = "EVENT_TYPE_NORMAL";
    public static String EVENT_TYPE_PROFILE = "EVENT_TYPE_PROFILE";
    private String data;

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
