package com.quavovik.tm_new_time.event;

import com.google.gson.JsonObject;

/**
 * The page's "setPageTitle" request, with its data, for the web container fragment.
 */
public class SetPageTitleEvent {
    /**
     * The page's JSON as received; nothing here checks its fields.
     */
    private final JsonObject data;

    public SetPageTitleEvent(JsonObject data) {
        this.data = data;
    }

    public JsonObject getData() {
        return data;
    }
}
