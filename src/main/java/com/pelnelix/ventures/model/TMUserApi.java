/*
 * Each call builds a fresh TMApiManager for TMServerConfig.BASE_URL, with RxJava2 call adapting,
 * Gson conversion, request logging and a token header. It then runs the TMUserAPIService call
 * through an RxSubscriber labelled with the request's path.
 */
package com.pelnelix.ventures.model;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.service.TMUserAPIService;

import java.util.Collections;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Member requests sent with the stored token. */
public class TMUserApi {
    private final Context context;

    private TMUserApi(Context context) {
        this.context = context;
    }

    /**
     * Returns a new object on every call rather than a shared one; the object keeps only the
     * context.
     */
    public static TMUserApi getInstance(Context context) {
        return new TMUserApi(context);
    }

    public void getMemberInfoNew(String memberCode, RxStringCallback callback) {
        // The token is read from TMSharedPUtil each time this runs, so a token stored after login
        // is used by the next request.
        TMApiManager manager = new TMApiManager.Builder(context)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new LogInterceptor())
                .addHeader(Collections.singletonMap("token", TMSharedPUtil.getTMToken(context)))
                .build();
        // The TMUserAPIService call and the RxSubscriber, built with its path and the caller's
        // callback, are handed to the manager together.
        manager.call(manager.create(TMUserAPIService.class).getMemberInfoNew(memberCode),
                new RxSubscriber<>("/member/Member/getMemberInfo", callback));
    }
}
