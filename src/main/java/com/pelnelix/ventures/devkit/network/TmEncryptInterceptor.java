/*
 * Adds every entry of a TMEncryptBean header map to each outgoing OkHttp request, then passes the
 * rebuilt request down the chain.
 */
package com.pelnelix.ventures.devkit.network;

import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TmEncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A new bean is built per call, so the header map is fetched again for every request.
        Map<String, String> head = new TMEncryptBean().getEncryptHeader();
        Set<String> keys = head.keySet();
        Request.Builder requestBuilder = request.newBuilder();
        for (String headerKey : keys) {
            // addHeader appends, so a header already on the request under the same name is kept as
            // well.
            requestBuilder.addHeader(headerKey, head.get(headerKey));
        }
        request = requestBuilder.build();
        return chain.proceed(request);
    }
}
