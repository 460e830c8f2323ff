/*
 * Singleton model for the transcode configuration and submission requests. The first getInstance
 * call builds a shared TMApiManager with the base URL, RxJava2 adapter, Gson converter, logging
 * and no cache, and no encryption interceptor. Each method creates a TMTransCodeAPIService from
 * that manager and hands the call to tmApiManager.call. An RxSubscriber typed to the expected
 * result forwards the result to the caller's TMTransCodeCallback.
 */
package com.pelnelix.ventures.inf.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.TMTransCodeCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.bean.TMTransCode;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.TMITransCodeModel;
import com.pelnelix.ventures.service.TMTransCodeAPIService;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMITransCodeModelImpl implements TMITransCodeModel {
    static TMITransCodeModelImpl instance;
    static TMApiManager tmApiManager;
    static Context mContext;

    public static TMITransCodeModelImpl getInstance(Context context) {
        // The Context is replaced on every call, but the manager is only built on the first.
        mContext = context;
        if (instance == null) {
            instance = new TMITransCodeModelImpl();

            tmApiManager = new TMApiManager.Builder(mContext)
                    .baseUrl(TMServerConfig.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addInterceptor(new LogInterceptor())
                    .addCache(false)
                    .build();
        }
        return instance;
    }

    @Override
    public void getTransCodeConfig(String record, TMTransCodeCallback<TMTransCode> tmTransCodeCallback) {
        // Requires getInstance to have built tmApiManager beforehand.
        TMTransCodeAPIService tmTransCodeAPIService = tmApiManager.create(TMTransCodeAPIService.class);
        // record is passed as is, while submitTransCode wraps its record with Utils.createJson.
        tmApiManager.call(tmTransCodeAPIService.getTransCodeConfig(record), new RxSubscriber<TMTransCode>("/api/System/getTranscode", tmTransCodeCallback));
    }

    @Override
    public void submitTransCode(String mobile,String record, TMTransCodeCallback<String> rxStringCallback) {
        TMTransCodeAPIService tmTransCodeAPIService = tmApiManager.create(TMTransCodeAPIService.class);
        // mobile travels as its own argument next to the JSON-wrapped record, and the result is
        // typed as a plain String.
        tmApiManager.call(tmTransCodeAPIService.submitTransCode(mobile,Utils.createJson(record)), new RxSubscriber<String>("/api/Osstranscode/submitTranscode", rxStringCallback));
    }

}
