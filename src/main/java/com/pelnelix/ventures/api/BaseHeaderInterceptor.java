/*
 * Copies a fixed map of headers onto every request before passing it down the chain.
 */
package com.pelnelix.ventures.api;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Puts the given headers on every request (entries without a value are left out). */
public class BaseHeaderInterceptor<T> implements Interceptor {
    private final Map<String, T> headers;

    public BaseHeaderInterceptor(Map<String, T> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, T> e : headers.entrySet()) {
            if (e.getValue() != null) {
                // header replaces any header of that name the request already had; the value
                // becomes a string through String.valueOf.
                builder.header(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return chain.proceed(builder.build());
    }
}
