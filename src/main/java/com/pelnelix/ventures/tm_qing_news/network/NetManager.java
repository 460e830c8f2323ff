/*
 * Holds one Retrofit instance built on the shared TmOkClient engine, ServerConfig.VERSION_URL and
 * SGsonConverterFactory, and hands out service proxies through createApi.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetManager {

    /**
     * The JVM runs this holder's initializer once, on the first getInstance call, so concurrent
     * callers all get the same instance.
     */
    private static class SingletonHolder {
        private static final NetManager INSTANCE = new NetManager();
    }
    private Retrofit mRetrofit;

    private NetManager() {

        OkHttpClient tmOkClient = TmOkClient.getInstance().internalEngine();
        mRetrofit = new Retrofit.Builder()
                .client(tmOkClient)
                .addConverterFactory(SGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerConfig.VERSION_URL)
                .build();
    }

    public static NetManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call returns a new proxy for clz, and all proxies share one client, base URL and set of
     * converters.
     */
    public <T> T createApi(Class<T> clz) {
        return mRetrofit.create(clz);
    }


}
