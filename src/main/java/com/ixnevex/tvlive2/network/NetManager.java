/*
 * Builds the single Retrofit instance that every API interface is created from. It uses the devkit
 * OkHttp client, the app's own Gson converters, RxJava2 call adapters and ServerConfig.VERSION_URL
 * as its base.
 */
package com.ixnevex.tvlive2.network;

import com.ixnevex.tvlive2.ServerConfig;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetManager {
    private Retrofit mRetrofit;

    /**
     * The holder class is initialised on the first getInstance call, so the JVM builds exactly one
     * NetManager lazily, even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final NetManager INSTANCE = new NetManager();
    }

    private NetManager() {
        OkHttpClient okHttpClient = TmOkClient.getInstance().internalEngine();
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(SGsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .baseUrl(ServerConfig.VERSION_URL)
                .build();
    }

    public static NetManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> T createApi(Class<T> cls) {
        return mRetrofit.create(cls);
    }
}
