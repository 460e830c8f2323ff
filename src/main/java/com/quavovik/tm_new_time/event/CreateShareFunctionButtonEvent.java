package com.quavovik.tm_new_time.event;

import com.google.gson.JsonObject;

/**
 * The page's "createShareFunctionButton" request, with its data, for the web container fragment.
 */
public class CreateShareFunctionButtonEvent {
    /**
     * The page's JSON as received; this class neither copies nor checks it.
     */
    private final JsonObject data;

    public CreateShareFunctionButtonEvent(JsonObject data) {
        this.data = data;
    }

    public JsonObject getData() {
        return data;
    }
}
