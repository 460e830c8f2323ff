/*
 * Singleton model that sends the platform-configuration and image-suffix requests through one
 * shared TMApiManager. getInstance has to run first: it records the given Context on every call,
 * but builds the manager only once, with the server base URL, the RxJava2 call adapter, the Gson
 * converter, the encryption and logging interceptors, and caching turned off. Each request method
 * then creates a TMConfigAPIService from that manager and passes the resulting call to
 * tmApiManager.call. The caller's callback goes along inside an RxSubscriber labelled with a path
 * string.
 */
package com.pelnelix.ventures.inf.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.TMIConfigModel;
import com.pelnelix.ventures.service.TMConfigAPIService;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMIConfigModelImpl implements TMIConfigModel {
    /**
     * Static state shared by every caller: the single instance, the manager built for it, and the
     * last Context passed in.
     */
    static TMIConfigModelImpl instance;
    static TMApiManager tmApiManager;
    static Context mContext;

    public static TMIConfigModelImpl getInstance(Context context) {
        // The Context is replaced on every call, even after the manager exists, so the manager
        // keeps the Context from the first call.
        mContext = context;
        if (instance == null) {
            instance = new TMIConfigModelImpl();

            tmApiManager = new TMApiManager.Builder(mContext)
                    .baseUrl(TMServerConfig.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addInterceptor(new EncryptInterceptor(mContext))
                    .addInterceptor(new LogInterceptor())
                    .addCache(false)
                    .build();
        }

        return instance;
    }

    /**
     * 获取平台配置
     */
    @Override
    public void getConfig(String record, RxStringCallback callback) {
        // Depends on getInstance having already built tmApiManager; the service proxy is created
        // again on each request.
        TMConfigAPIService tmConfigAPIService = tmApiManager.create(TMConfigAPIService.class);
        // The record string goes through Utils.createJson before it is sent, whereas
        // getImageSuffix below passes its record unchanged.
        tmApiManager.call(tmConfigAPIService.getConfig(Utils.createJson(record)), new RxSubscriber<String>("api/Appconf/getConfig",callback));
    }
    /**
     * getImageSuffix  获取图片后缀
     */
    @Override
    public void getImageSuffix(String record, RxStringCallback callback) {
        TMConfigAPIService tmConfigAPIService = tmApiManager.create(TMConfigAPIService.class);
        tmApiManager.call(tmConfigAPIService.getImageSuffix(record), new RxSubscriber<String>("/api/Upload/getImageSuffix",callback));
    }
}
