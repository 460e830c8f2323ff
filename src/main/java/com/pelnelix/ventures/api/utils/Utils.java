/*
 * Holds small helpers: a null check that throws NullPointerException with the given message and
 * otherwise returns the object, and builders of UTF-8 JSON and plain-text request bodies.
 */
package com.pelnelix.ventures.api.utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Utils {

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static RequestBody createJson(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public static RequestBody createString(String text) {
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), text);
    }
}
