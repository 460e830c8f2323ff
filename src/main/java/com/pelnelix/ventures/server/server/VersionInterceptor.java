/*
 * Adds the client platform and a fixed version as query parameters to every request, then passes
 * it down the chain.
 */
package com.pelnelix.ventures.server.server;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class VersionInterceptor implements Interceptor {
    private static final String VERSION = "1.0.0.0";
    public static final String TAG = "VersionInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Appends with '&', so the URL needs an existing query string; for example,
        // ...index.lua?method=user.userCancel gains &from=android&version=1.0.0.0.
        String url = chain.request().url().toString() + "&from=" + "android" + "&version=" + VERSION;
        Request.Builder builder = chain.request().newBuilder();
        builder.url(url);
        Response response = chain.proceed(builder.build());
        return response;
    }
}
