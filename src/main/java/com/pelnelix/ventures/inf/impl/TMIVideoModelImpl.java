/*
 * Provides video-upload data calls through a shared instance: it fetches an upload token,
 * refreshes it, and reads video info. Unlike the user model, the TMApiManager is built only once,
 * on the first getInstance call, with a LogInterceptor and no custom headers or SSL factory. Each
 * method creates a TMVideoAPIService proxy and passes the service call to tmApiManager.call with a
 * tagged RxSubscriber.
 */
package com.pelnelix.ventures.inf.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMVideoTokenCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.bean.TMVideoToken;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.TMIVideoModel;
import com.pelnelix.ventures.service.TMVideoAPIService;

import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMIVideoModelImpl implements TMIVideoModel {
    static TMIVideoModelImpl instance;
    static Context mContext;
    static TMApiManager tmApiManager;

    /**
     * Every call stores the new context, but the manager keeps the context from the first call.
     */
    public static TMIVideoModelImpl getInstance(Context context) {
        mContext = context;
        // The manager is built only inside this check, so later calls never change its
        // configuration.
        if (instance == null) {
            instance = new TMIVideoModelImpl();
            //创建封装请求信息的管理类
            tmApiManager = new TMApiManager.Builder(mContext)
                    .baseUrl(TMServerConfig.BASE_URL)//根地址
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//创建回调
                    .addConverterFactory(GsonConverterFactory.create())//创建解析工具
                    .addInterceptor(new LogInterceptor())//添加拦截器
                    .addCache(false)//是否添加缓存
                    .build();
        }
        return instance;
    }

    /**
     * requestMethod is forwarded to the service unchanged, together with the params map; the token
     * result goes to a TMVideoTokenCallback.
     */
    @Override
    public void getUploadVideoToken(String requestMethod, Map<String, Object> params, TMVideoTokenCallback<TMVideoToken> callback) {
        TMVideoAPIService apiService = tmApiManager.create(TMVideoAPIService.class);
        tmApiManager.call(apiService.getUploadVideoToken(requestMethod, params), new RxSubscriber<TMVideoToken>("/api/Vodvideo/createUploadVideo", callback));
    }

    @Override
    public void refreshUploadVideoToken(Map<String, Object> params, TMVideoTokenCallback<TMVideoToken> callback) {
        TMVideoAPIService apiService = tmApiManager.create(TMVideoAPIService.class);
        // Takes no requestMethod, unlike the create call, and reports to the same callback type.
        tmApiManager.call(apiService.refreshUploadVideoToken(params), new RxSubscriber<TMVideoToken>("/api/Vodvideo/getRefreshUploadVideo", callback));
    }

    /**
     * Returns the raw result through an RxStringCallback, passing requestMethod and params to the
     * service as given.
     */
    @Override
    public void getVideoInfo(String requestMethod, Map<String, Object> params, RxStringCallback callback) {
        TMVideoAPIService apiService = tmApiManager.create(TMVideoAPIService.class);
        tmApiManager.call(apiService.getVideoInfo(requestMethod, params), new RxSubscriber<>("/api/Vodvideo/getVideoInfo", callback));
    }
}
