/*
 * Builds the HTTP client for the popup task query and shares it through a lazily created instance.
 * init sets up a TMApiManager with the server base URL, RxJava and Gson support, logging, an SSL
 * socket factory and an encryption header, then creates the Retrofit service from it. getHaveTask
 * passes the service's Observable and an RxSubscriber to the manager, which runs the request.
 */
package com.pelnelix.ventures.activity.popup.api;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityApiModel {

    private static ActivityApiModel sInstance;
    private TMApiManager mApiManager;
    private ActivityApiService mApiService;

    public ActivityApiModel(Context context) {
        init(context);
    }


    /**
     * Only the first call creates the instance, so the Context passed then configures it and later
     * Contexts are ignored. The constructor is public too, so separate instances can also exist.
     */
    public static ActivityApiModel getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ActivityApiModel(context);
        }
        return sInstance;
    }


    private void init(Context context) {
        // getEncryptHeaderNew is evaluated once, here, when the instance is built.
        mApiManager = new TMApiManager.Builder(context)
                .baseUrl(TMServerConfig.BASE_URL) // URL
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // 支持RxJava
                .addConverterFactory(GsonConverterFactory.create()) // 支持Gson转换
                .addInterceptor(new LogInterceptor()) // 拦截器，可以用于打印/修改请求结果...
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(context.getApplicationContext())) // SSL配置
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .addCache(false).build(); // 不使用缓存
        // 创建业务请求接口
        mApiService = mApiManager.create(ActivityApiService.class);
    }


    /**
     * 查询当前任务
     * @param token 用户登录token
     * @param rxStringCallback 回调
     */
    public void getHaveTask(String token, RxStringCallback rxStringCallback){
        mApiManager.call(mApiService.getHaveTask(token), new RxSubscriber<>(ActivityUrlConfig.GET_HAVE_TASK, rxStringCallback));
    }
}
