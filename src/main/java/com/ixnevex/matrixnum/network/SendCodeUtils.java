/*
 * Lazily builds one shared OkHttpClient and exposes it through internalEngine(). The client gets
 * 20-second read and connect timeouts and always has TmTokenInterceptor. It gets an SSL socket
 * factory with TmHostNameVerifier when SSLHelper.needSSL is set and a factory is returned. It logs
 * full bodies when sDebugEnable is true.
 */
package com.ixnevex.matrixnum.network;

import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;
import com.pelnelix.ventures.devkit.network.TmTokenInterceptor;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.inf.SSLHelper;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求工具类
 */
public class SendCodeUtils {

    private static final String TAG = "SendCodeUtils";

    private static SendCodeUtils sTmOkClient;
    private static boolean sDebugEnable;
    /**
     * The constructor is the only place that reads these timeout values, in seconds, and
     * sDebugEnable. They shape the client only as they stand at the first getInstance call.
     */
    private static int sReadTimeout = 20;
    private static int sConnectTimeout = 20;
    private static OkHttpClient okHttpClient;

    private SendCodeUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(sReadTimeout, TimeUnit.SECONDS)
                .connectTimeout(sConnectTimeout, TimeUnit.SECONDS);

        if (SSLHelper.needSSL) {
            SSLSocketFactory sslSocketFactory = SSLHelper.getSSLSocketFactory(TmDevkit.getInstance().getApplicationContext());
            if (sslSocketFactory != null) {
                builder.sslSocketFactory(sslSocketFactory);
                builder.hostnameVerifier(new TmHostNameVerifier());
            } else {
                LogUtils.e(TAG, "https证书错误");
            }
        }

        // This interceptor is added before the logging interceptor, so logged requests already
        // carry whatever the token interceptor changed.
        builder.addInterceptor(new TmTokenInterceptor());

        if (sDebugEnable) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        okHttpClient = builder.build();
    }

    public OkHttpClient internalEngine() {
        return okHttpClient;
    }

    public static SendCodeUtils getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from building two clients.
        if (sTmOkClient == null) {
            synchronized (SendCodeUtils.class) {
                if (sTmOkClient == null) {
                    sTmOkClient = new SendCodeUtils();
                }
            }
        }
        return sTmOkClient;
    }
}
