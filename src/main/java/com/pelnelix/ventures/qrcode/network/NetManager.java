/*
 * Holds one process-wide Retrofit instance and hands out generated implementations of endpoint
 * interfaces such as ApiService. The instance is built on the shared OkHttp client from
 * TmOkClient, with a Gson converter and an RxJava 2 call adapter.
 */
package com.pelnelix.ventures.qrcode.network;

import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetManager {
    private Retrofit mRetrofit;

    private NetManager() {
        OkHttpClient okHttpClient = TmOkClient.getInstance().internalEngine();
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(TMServerConfig.BASE_URL)
                .build();
    }

    public static NetManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> T createApi(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * runs it once, so the Retrofit setup is lazy and is not repeated across threads.
     */
    private static class SingletonHolder {
        private static final NetManager INSTANCE = new NetManager();
    }
}
