/*
 * Holds one lazily built, process-wide client for the common server and turns each account action
 * into a call on it. The private constructor configures a TMApiManager with the server base URL,
 * an RxJava2 call adapter, a Gson converter, VersionInterceptor and LogInterceptor, with caching
 * off. It then creates CommonServerApiService from that manager. Each action builds the service's
 * request from its arguments. It passes that request to the manager's call method, together with
 * an RxSubscriber tagged with the matching CommonServerUrlConfig path and the caller's callback.
 */
package com.pelnelix.ventures.server.server;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.bean.TMUser;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommonServerModelImpl implements CommonServerModel {

    private TMApiManager commonServerApiManager;
    private CommonServerApiService commonServerApiService;

    /**
     * Volatile so that, under double-checked locking, a thread that reads a non-null instance
     * outside the lock sees a fully constructed object.
     */
    private static volatile CommonServerModelImpl instance;

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static CommonServerModelImpl getInstance(Context context) {
        if (null == instance) {
            synchronized (CommonServerModelImpl.class) {
                if (null == instance) {
                    instance = new CommonServerModelImpl(context);
                }
            }
        }
        return instance;
    }

    private CommonServerModelImpl(Context context) {
        // The application context is passed so the long-lived singleton does not hold on to the
        // caller's Activity or any other short-lived context.
        commonServerApiManager = new TMApiManager.Builder(context.getApplicationContext())
                .baseUrl(CommonServerUrlConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new VersionInterceptor())
                .addInterceptor(new LogInterceptor())
                .addCache(false)
                .build();
        commonServerApiService = commonServerApiManager.create(CommonServerApiService.class);
    }

    @Override
    public void login(TMUser user, String device_id, RxStringCallback callback) {
        commonServerApiManager.call(commonServerApiService.login(
                user.getMember_id(),
                user.getAppName(),
                user.getMember_nickname(),
                user.getHead_pic(),
                user.getSex(),
                user.getMobile(),
                device_id
        ), new RxSubscriber<>(CommonServerUrlConfig.USER_LOGIN, callback));
    }

    @Override
    public void loginV2(TMUser user, long timestamp, String sign, RxStringCallback callback) {
        commonServerApiManager.call(commonServerApiService.loginV2(
                user.getMember_id(),
                user.getAppName(),
                user.getMember_nickname(),
                timestamp,
                sign
        ), new RxSubscriber<>(CommonServerUrlConfig.USER_LOGINV2, callback));
    }

    @Override
    public void cancellation(String token, RxStringCallback callback) {
        commonServerApiManager.call(commonServerApiService.cancellation(token)
                , new RxSubscriber<>(CommonServerUrlConfig.USER_CANCELLATION
                        , callback));
    }
}
