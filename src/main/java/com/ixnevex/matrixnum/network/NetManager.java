/*
 * Builds one Retrofit instance and hands out API proxies from it. Every proxy shares the
 * OkHttpClient from TmOkClient, the base URL in ServerConfig.VERSION_URL, the
 * SGsonConverterFactory body converters and the RxJava2 call adapters.
 */
package com.ixnevex.matrixnum.network;

import com.ixnevex.matrixnum.config.ServerConfig;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetManager {

    private Retrofit mRetrofit;

    private NetManager() {
        OkHttpClient client = TmOkClient.getInstance().internalEngine();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(SGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerConfig.VERSION_URL)
                .build();
    }

    public static NetManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM loads this holder class on the first getInstance call, so the Retrofit setup runs
     * once, lazily, and class-initialization locking makes it thread-safe.
     */
    private static class SingletonHolder {
        private static final NetManager INSTANCE = new NetManager();
    }


    public <T> T createApi(final Class<T> apiClass) {
        return mRetrofit.create(apiClass);
    }

}
