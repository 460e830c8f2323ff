/*
 * Wraps a single Retrofit instance, which is used to make service proxies and to run their
 * Observables. The Builder collects the base URL, adapter and converter factories, interceptors,
 * headers, cache flag, socket factory and timeouts. build assembles the OkHttp client first and
 * then Retrofit around it. call does the network work on an io thread and delivers results to an
 * RxSubscriber on the main thread.
 */
package com.pelnelix.ventures.api;

import android.content.Context;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit + RxJava 2 + OkHttp wrapper: services are made with create, their Observables run with
 * call (request and reading on an io thread, callbacks on the main thread).
 */
public class TMApiManager {
    private final Retrofit retrofit;

    private TMApiManager(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> void call(Observable<ResponseBody> observable, RxSubscriber<T> subscriber) {
        // The body is read fully on the io thread and rebuilt in memory, so the callback can read
        // it on the main thread without touching the network. Reading it also closes the original
        // body.
        observable.subscribeOn(Schedulers.io())
                .map(body -> ResponseBody.create(body.contentType(), body.bytes()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static class Builder {
        private final Context context;
        private String baseUrl;
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private boolean cache;
        private SSLSocketFactory sslSocketFactory;
        /**
         * Both timeouts default to 15 seconds.
         */
        private int connectTimeout = 15;
        private int readTimeout = 15;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /** Adds headers to every request; later maps win on the same name. */
        public Builder addHeader(Map<String, String> headers) {
            // Insertion order is kept; a name added twice keeps its last value but its first
            // position.
            this.headers.putAll(headers);
            return this;
        }

        public Builder addCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        /** A null factory (no certificate in use) keeps the platform's. */
        public Builder addSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        /** Seconds. */
        public Builder connectTimeout(int seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        /** Seconds. */
        public Builder readTimeout(int seconds) {
            this.readTimeout = seconds;
            return this;
        }

        public TMApiManager build() {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .addInterceptor(new BaseHeaderInterceptor<>(headers));
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
            if (cache) {
                // A 10 MiB disk cache in an "http" folder under the app's cache directory.
                client.cache(new Cache(new File(context.getCacheDir(), "http"), 10 * 1024 * 1024));
            }
            if (sslSocketFactory != null) {
                // OkHttp takes a trust manager along with a custom socket factory; the platform's
                // default one is paired with it here.
                client.sslSocketFactory(sslSocketFactory, defaultTrustManager());
            }
            // baseUrl must be set before build, since Retrofit's builder rejects a null URL.
            Retrofit.Builder retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client.build());
            // Factories are added in the order given, which is the order Retrofit tries them.
            for (CallAdapter.Factory factory : callAdapterFactories) {
                retrofit.addCallAdapterFactory(factory);
            }
            for (Converter.Factory factory : converterFactories) {
                retrofit.addConverterFactory(factory);
            }
            return new TMApiManager(retrofit.build());
        }

        /**
         * Initialising with a null KeyStore loads the system's trusted certificates, and the first
         * manager is taken as the X.509 one. Any failure aborts build with an
         * IllegalStateException.
         */
        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                return (X509TrustManager) factory.getTrustManagers()[0];
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
