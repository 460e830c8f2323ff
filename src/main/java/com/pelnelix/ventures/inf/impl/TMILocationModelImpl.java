/*
 * Singleton model for the geocoder lookup. The first getInstance call builds a shared TMApiManager
 * with the base URL, RxJava2 adapter, Gson converter, logging and no cache. It adds no encryption
 * interceptor, unlike the config and login models. getLocationGeocoder sends the caller's option
 * map through that manager, and an RxSubscriber typed to TMGeocoder passes the result to the
 * caller's callback.
 */
package com.pelnelix.ventures.inf.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.TMLocationCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.bean.TMGeocoder;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.TMILocationModel;
import com.pelnelix.ventures.service.TMLocationAPIService;

import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMILocationModelImpl implements TMILocationModel {
    static TMILocationModelImpl instance;
    static Context mContext;
    static TMApiManager tmApiManager;

    public static TMILocationModelImpl getInstance(Context context) {
        // The Context is overwritten on every call, but the manager is built only the first time.
        mContext = context;
        if (instance == null) {
            instance = new TMILocationModelImpl();

            tmApiManager = new TMApiManager.Builder( mContext)
                    .baseUrl(TMServerConfig.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addInterceptor(new LogInterceptor())
                    .addCache(false)
                    .build();
        }
        return instance;
    }

    /**获取位置geocoder
    */
    @Override
    public void getLocationGeocoder(Map<String, Object> options, TMLocationCallback<TMGeocoder> callback) {
        // A new service proxy is created per request from the manager that getInstance set up.
        TMLocationAPIService tmLocationAPIService = tmApiManager.create(TMLocationAPIService.class);
        // The options map goes to the service as given, with no JSON wrapping.
        tmApiManager.call(tmLocationAPIService.getLocationGeocoder(options), new RxSubscriber<TMGeocoder>("/api/Lbs/geocoder",callback));
    }
}
