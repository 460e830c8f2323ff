/*
 * Sends the violation query's two requests through one shared TMApiManager, built once with the
 * server's base URL, an RxJava2 call adapter and a logging interceptor. Each public method takes
 * an Observable from the TMVIApiService proxy and passes it to apiManager.call with an
 * RxSubscriber tagged by the request's path.
 */
package com.pelnelix.ventures.violation.inquiry.model;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.config.TMServerConfig;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The violation query's requests; replies reach the callback as text.
 */
public class TMVIModelManager {
    /**
     * These are compile-time constants because TMVIApiService's annotations use them, and they
     * also serve as the subscriber tags.
     */
    static final String GET_VIOLATION = "/api/Violation/getViolation";
    static final String GET_CITIES = "/api/Violation/getCities";
    private static TMVIModelManager sInstance;
    private final TMApiManager apiManager;
    private final TMVIApiService apiService;

    private TMVIModelManager(Context context) {
        // The application context keeps the singleton from holding on to whichever activity first
        // asked for it.
        apiManager = new TMApiManager.Builder(context.getApplicationContext())
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addInterceptor(new LogInterceptor())
                .build();
        apiService = apiManager.create(TMVIApiService.class);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; the context argument of any
     * later call is ignored.
     */
    public static synchronized TMVIModelManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TMVIModelManager(context);
        }
        return sInstance;
    }

    /** json: {plateNumber, vin, engineNo, carType, city} */
    public void getViolation(String json, RxStringCallback callback) {
        apiManager.call(apiService.getViolation(Utils.createJson(json)), new RxSubscriber<>(GET_VIOLATION, callback));
    }

    public void getCities(RxStringCallback callback) {
        apiManager.call(apiService.getCities(), new RxSubscriber<>(GET_CITIES, callback));
    }
}
