/*
 * Builds the Retrofit service once, when the JVM initialises the nested Holder on the first
 * getInstance call; later calls return the same object. Replies are parsed from JSON with Gson,
 * and ApiService methods may return RxJava 2 types.
 */
package com.pelbelio.news.mobile.live_xm.network;

import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one ApiService of the module, on the shared OkHttp engine and the app's server address.
 */
public class Api {
    public final ApiService service;

    private Api() {
        service = new Retrofit.Builder()
                .client(TmOkClient.getInstance().internalEngine())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerConfig.VERSION_URL)
                .build()
                .create(ApiService.class);
    }

    private static class Holder {
        private static final Api INSTANCE = new Api();
    }

    public static Api getInstance() {
        return Holder.INSTANCE;
    }
}
