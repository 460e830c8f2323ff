/*
 * Attaches the stored TM token as a "token" header to each request before it proceeds.
 */
package com.pelnelix.ventures.devkit.network;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TmTokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = null;
        // Any exception while reading the token is printed and treated like a missing token, so
        // the request still goes out, just without that header.
        try {
            token = TMSharedPUtil.getTMToken(TmDevkit.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request.Builder requestBuilder = request.newBuilder();
        // OkHttp rejects null header values
        if (token != null) {
            requestBuilder.addHeader("token", token);
        }
        request = requestBuilder.build();
        return chain.proceed(request);
    }
}
