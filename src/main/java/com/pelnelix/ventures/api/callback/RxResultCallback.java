package com.pelnelix.ventures.api.callback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

/**
 * Reads code and msg of the reply {"code":..,"msg":..,"data":..} and parses T from the whole reply
 * (or from the member named by a subclass, e.g. "data"); a String T gets the reply as it came.
 */
public abstract class RxResultCallback<T> extends RxGenericsCallback<T, ResponseBody> {
    private final String member;

    public RxResultCallback() {
        this(null);
    }

    protected RxResultCallback(String member) {
        this.member = member;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T transform(String response, Class classOfT) throws ClassCastException {
        Gson gson = new Gson();
        // The reply must be a JSON object even when T is String; otherwise Gson throws and
        // onResponse calls onError. An empty reply gives null.
        JsonObject body = gson.fromJson(response, JsonObject.class);
        if (body != null && body.has("code") && !body.get("code").isJsonNull()) {
            // A non-numeric code throws here, which also ends in onError.
            code = body.get("code").getAsInt();
        }
        if (body != null && body.has("msg") && !body.get("msg").isJsonNull()) {
            msg = body.get("msg").getAsString();
        }
        if (classOfT == null || classOfT == String.class) {
            dataResponse = (T) response;
        } else {
            // A missing member or an empty reply gives null data.
            JsonElement part = member == null || body == null ? body : body.get(member);
            dataResponse = (T) gson.fromJson(part, classOfT);
        }
        return dataResponse;
    }
}
