/*
 * Lazily builds one shared OkHttpClient and hands it out through internalEngine. The private
 * constructor assembles it once from static settings: read and connect timeouts in seconds, an
 * optional custom SSL socket factory, the token and encryption header interceptors, and body
 * logging in debug mode. These statics are read only at construction, so debugEnable,
 * setReadTimeout and setConnectTimeout take effect only if called before the first getInstance.
 */
package com.pelnelix.ventures.devkit.network;

import android.util.Log;

import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.inf.SSLHelper;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class TmOkClient {
    public static String SAAS_V2 = "http://saas.platform.example";
    private static final String TAG = TmOkClient.class.getName();
    private static int sConnectTimeout = 20;
    private static int sReadTimeout = 20;

    private final OkHttpClient okHttpClient;

    private TmOkClient() {
        OkHttpClient.Builder builder =
                new OkHttpClient.Builder()
                        .readTimeout(sReadTimeout, TimeUnit.SECONDS)
                        .connectTimeout(sConnectTimeout, TimeUnit.SECONDS);
        // When SSL is required but no socket factory comes back, the error is logged and the
        // client keeps OkHttp's default TLS setup and hostname check.
        if (SSLHelper.needSSL) {
            SSLSocketFactory sslSocketFactory = SSLHelper.getSSLSocketFactory(TmDevkit.getInstance().getApplicationContext());
            if (null != sslSocketFactory) {
                builder.sslSocketFactory(sslSocketFactory);
                builder.hostnameVerifier(new TmHostNameVerifier());
            } else {
                Log.e(TAG, "https证书错误");
            }
        }
        // Application interceptors run in the order added: token header, then encryption headers,
        // then logging, so the logged request already carries both.
        builder.addInterceptor(new TmTokenInterceptor());
        builder.addInterceptor(new TmEncryptInterceptor());
        if (sDebugEnable) {
            HttpLoggingInterceptor loggingInterceptor =
                    new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        okHttpClient = builder.build();
    }

    public OkHttpClient internalEngine() {
        return okHttpClient;
    }

    private static volatile TmOkClient sTmOkClient;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static TmOkClient getInstance() {
        if (sTmOkClient == null) {
            synchronized (TmOkClient.class) {
                if (sTmOkClient == null) {
                    sTmOkClient = new TmOkClient();
                }
            }
        }
        return sTmOkClient;
    }

    private static boolean sDebugEnable;

    public static void debugEnable(boolean enable) {
        sDebugEnable = enable;
    }

    public static void setReadTimeout(int readTimeout) {
        sReadTimeout = readTimeout;
    }

    public static void setConnectTimeout(int connectTimeout) {
        sConnectTimeout = connectTimeout;
    }
}
