/*
 * Builds one Retrofit client and hands out its generated service for the config endpoint. The
 * first getService call initializes the holder class, which runs the private constructor exactly
 * once. That constructor sets 8-second timeouts, optionally installs a socket factory from
 * SSLHelper, adds the token, encryption and logging interceptors, and binds Retrofit to BASE_URL
 * with Gson conversion and RxJava2 Observables. Because SSLHelper.needSSL, TmDevkit's context and
 * BASE_URL are read only at that moment, later changes to them don't reach this client.
 */
package com.pelnelix.ventures.devkit;

import android.content.Context;

import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.network.TmEncryptInterceptor;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;
import com.pelnelix.ventures.devkit.network.TmTokenInterceptor;
import com.pelnelix.ventures.devkit.pojo.TResp;
import com.pelnelix.ventures.inf.SSLHelper;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class DevApi {

    private final ApiService mService;

    private DevApi() {
        Retrofit retrofit;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(8, TimeUnit.SECONDS)
                .connectTimeout(8, TimeUnit.SECONDS);
        //判断是否开启https
        if (SSLHelper.needSSL){
            // This is null if TmDevkit.init has not run yet; TmDevkit sets the context before it
            // makes its first config request.
            Context context = TmDevkit.getContext();
            // Any exception here, or a null factory, leaves OkHttp's default TLS setup and
            // hostname check in place, and the error is dropped.
            try {
                SSLSocketFactory mSslSocketFactory = SSLHelper.getSSLSocketFactory(context);
                if (mSslSocketFactory!=null){
                    builder.sslSocketFactory(mSslSocketFactory);
                    // The custom verifier is installed only together with the custom factory.
                    builder.hostnameVerifier(new TmHostNameVerifier());
                }
            }catch (Exception ignored){
            }
        }
        // OkHttp runs application interceptors in the order added: token, then encryption, then
        // logging on the way out, and the reverse on the way back. As a result, the log shows the
        // request after the first two have run.
        builder.addInterceptor(new TmTokenInterceptor())//添加拦截器
                .addInterceptor(new TmEncryptInterceptor());
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, without headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(httpLoggingInterceptor);//添加日志拦截器
        OkHttpClient client = builder.build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(TMServerConfig.BASE_URL)//设置根路径
                .build();
        mService = retrofit.create(ApiService.class);
    }

    /**
     * The first call builds the client on the calling thread; every later call returns the same
     * service.
     */
    public static ApiService getService() {
        return SingleHolder.INSTANCE.mService;
    }

    public interface ApiService {

        @GET("fcinformation/AppConfig/getConfFront")
        Observable<TResp<String>> getAppConfig();
    }

    /**
     * The JVM creates INSTANCE on the first access to this class, with thread-safe class
     * initialization and no explicit lock.
     */
    private static class SingleHolder {
        private static final DevApi INSTANCE = new DevApi();
    }
}
