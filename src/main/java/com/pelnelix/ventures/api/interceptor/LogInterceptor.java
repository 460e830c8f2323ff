/*
 * Logs the method and URL before sending, then the status, URL and start of the body after.
 */
package com.pelnelix.ventures.api.interceptor;

import com.pelnelix.ventures.log.TMLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request and the start of its reply. */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        TMLog.d(TAG, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // peekBody copies at most 4096 bytes without consuming the body, so the caller can still
        // read the full reply.
        TMLog.d(TAG, response.code() + " " + request.url() + " " + response.peekBody(4096).string());
        return response;
    }
}
