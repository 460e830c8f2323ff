package com.quavovik.tm_new_time.event;

import com.google.gson.JsonObject;

/**
 * The page's "setTitleBar" request, with its data, for the web container fragment.
 */
public class SetTitleBarEvent {
    /**
     * The page's JSON as received; nothing here checks its fields.
     */
    private final JsonObject data;

    public SetTitleBarEvent(JsonObject data) {
        this.data = data;
    }

    public JsonObject getData() {
        return data;
    }
}
