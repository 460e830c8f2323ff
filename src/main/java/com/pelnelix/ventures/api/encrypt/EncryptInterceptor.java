package com.pelnelix.ventures.api.encrypt;

import android.content.Context;

import com.pelnelix.ventures.tools.encrypt.Encrypt;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Encrypts the body of a request that carries the header tmencrypt=1 (TMEncryptBean's header), with
 * the time stamp and random string of the same headers. Multipart bodies go as they are: their
 * fields are encrypted by the caller.
 */
public class EncryptInterceptor implements Interceptor {

    public EncryptInterceptor() {
    }

    /** The keys travel in the request's headers, so the context is not needed. */
    public EncryptInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        // This reads only headers already on the request, so interceptors adding tmencrypt,
        // tmtimestamp or tmrandomnum must run before it. Requests without a body pass unchanged.
        if (!"1".equals(request.header("tmencrypt")) || body == null || body instanceof MultipartBody) {
            return chain.proceed(request);
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        String text = Encrypt.encrypt(buffer.readUtf8(), request.header("tmtimestamp"), request.header("tmrandomnum"));
        // The content type is kept, and the tmencrypt header still goes out with the encrypted
        // body.
        return chain.proceed(request.newBuilder()
                .method(request.method(), RequestBody.create(body.contentType(), text))
                .build());
    }
}
