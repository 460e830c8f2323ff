/*
 * Login, registration, verification-code, global-config and OAuth2 requests, all sent through one
 * static TMApiManager shared by three factory methods. The factories also share one instance.
 * Whichever factory ran last decides the headers, interceptors and SSL settings used by every
 * later request. Plain getInstance builds the manager only once, while getInstanceTemp and the map
 * overload rebuild it on every call. login and loginThird store the returned TMUser through
 * TMSharedPUtil, using the last Context given, before they forward the result.
 */
package com.pelnelix.ventures.inf.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.inf.TMILoginModel;
import com.pelnelix.ventures.service.TMLoginAPIService;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;

import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMILoginModelImpl implements TMILoginModel {
    static TMILoginModelImpl instance;
    static TMApiManager tmApiManager;
    static Context mContext;

    public static TMILoginModelImpl getInstance(Context context) {
        // mContext is refreshed on each call; the login callbacks read it later to save the user.
        mContext = context;
        // If getInstanceTemp or the map overload ran earlier, instance is already set, so this
        // overload keeps their manager and adds nothing.
        if (instance == null) {
            instance = new TMILoginModelImpl();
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

    /**
     * Always replaces tmApiManager, even when an instance already exists, so every caller switches
     * to this encrypted, SSL-enabled setup.
     */
    public static TMILoginModelImpl getInstanceTemp(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new TMILoginModelImpl();
        }
        TMEncryptBean encryptBean = new TMEncryptBean();
        // The flag is set before either header method is read, so both header maps below are built
        // with tempEncrypt on.
        encryptBean.tempEncrypt = true;

        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCache(false)
                .addHeader(encryptBean.getEncryptHeader())
                .addInterceptor(new EncryptInterceptor(mContext))
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext.getApplicationContext()))
                .addHeader(encryptBean.getEncryptHeaderNew())
                .build();
        return instance;
    }

    /**
     * Rebuilds the manager on every call with the caller's header map, plus the header from a
     * fresh TMEncryptBean that has tempEncrypt left at its default.
     */
    public static TMILoginModelImpl getInstance(Context context, Map<String, String> map) {
        mContext = context;
        if (instance == null) {
            instance = new TMILoginModelImpl();
        }
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addHeader(map)
                .addCache(false)
                .addInterceptor(new EncryptInterceptor(mContext))
                .addInterceptor(new LogInterceptor())
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext))
                .build();
        return instance;
    }

    @Override
    public void login(String record, TMUserCallback<TMUser> userCallback) {
        // login works with whichever manager the most recent factory call installed.
        TMLoginAPIService tmLoginAPIService = tmApiManager.create(TMLoginAPIService.class);
        tmApiManager.call(tmLoginAPIService.login(Utils.createJson(record)), new RxSubscriber<TMUser>("member/login/memberLogin", new TMUserCallback<TMUser>() {
            @Override
            public void onError(Object tag, Throwable throwable) {
                if (userCallback != null) {
                    userCallback.onError(tag, throwable);
                }
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {
                if (userCallback != null) {
                    userCallback.onCancel(tag, throwable);
                }
            }

            @Override
            public void onNext(Object tag, int code, String msg, TMUser tmUser) {
                // Stores the user only when it is non-null, then forwards the result.
                if (tmUser != null) {
                    TMSharedPUtil.saveTMUser(mContext, tmUser);
                }
                // The caller's callback may be null, and events are then dropped after the user
                // has been saved.
                if (userCallback != null) {
                    userCallback.onNext(tag, code, msg, tmUser);
                }
            }
        }));
    }

    //第三方登录
    @Override
    public void loginThird(String record, TMUserCallback<TMUser> userCallback) {
        TMLoginAPIService tmLoginAPIService = tmApiManager.create(TMLoginAPIService.class);
        tmApiManager.call(tmLoginAPIService.loginThird(Utils.createJson(record)), new RxSubscriber<TMUser>("/member/login/anotherLogin/", new TMUserCallback<TMUser>() {
            @Override
            public void onError(Object tag, Throwable throwable) {
                if (userCallback != null) {
                    userCallback.onError(tag, throwable);
                }
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {
                if (userCallback != null) {
                    userCallback.onCancel(tag, throwable);
                }
            }

            @Override
            public void onNext(Object tag, int code, String msg, TMUser tmUser) {
                // Unlike login, this saves the user without a null check, so a null TMUser is
                // handed to saveTMUser as well.
                TMSharedPUtil.saveTMUser(mContext, tmUser);
                if (userCallback != null) {
                    userCallback.onNext(tag, code, msg, tmUser);
                }
            }
        }));
    }

    @Override
    public void register(String record, RxStringCallback buyCallback) {
        TMLoginAPIService tmLoginAPIService = tmApiManager.create(TMLoginAPIService.class);
        // The wrapper exists only to null-check the caller's callback for each event; it adds no
        // other handling.
        tmApiManager.call(tmLoginAPIService.register(Utils.createJson(record)), new RxSubscriber<String>("member/login/register", new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                if (buyCallback != null) {
                    buyCallback.onNext(tag, s);
                }
            }

            @Override
            public void onError(Object tag, Throwable throwable) {
                if (buyCallback != null) {
                    buyCallback.onError(tag, throwable);
                }
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {
                if (buyCallback != null) {
                    buyCallback.onCancel(tag, throwable);
                }
            }
        }));
    }

    @Override
    public void getValidateCode(String record, TMValidateCodeCallback<TMValidateCode> callback) {
        TMLoginAPIService tmLoginAPIService = tmApiManager.create(TMLoginAPIService.class);
        // The callback is passed straight through, so a null callback reaches RxSubscriber
        // unchecked.
        tmApiManager.call(tmLoginAPIService.getValidateCode(Utils.createJson(record)), new RxSubscriber<TMValidateCode>("member/member/sendMsg", callback));
    }

    /**获取全局配置
     */
    @Override
    public void getConfigs( RxStringCallback callback) {
        TMLoginAPIService tmLoginAPIService = tmApiManager.create(TMLoginAPIService.class);
        // The request carries no body.
        tmApiManager.call(tmLoginAPIService.getConfigs(), new RxSubscriber<String>("/api/Configs/getConfigs", callback));

    }

    /**
     * 新获取验证码接口
     */
    @Override
    public void sendMsgV2(String record, RxStringCallback callback) {
        TMLoginAPIService tmLoginAPIService = tmApiManager.create(TMLoginAPIService.class);
        tmApiManager.call(tmLoginAPIService.sendMsgV2(Utils.createJson(record)), new RxSubscriber<String>("/member/member/sendMsgV2", callback));
    }

    /**
     * 第三方oauth2登录接口
     */
    @Override
    public void thirdOauth2Login(String record, RxStringCallback callback) {
        TMLoginAPIService tmLoginAPIService = tmApiManager.create(TMLoginAPIService.class);
        tmApiManager.call(tmLoginAPIService.thirdOauth2Login(Utils.createJson(record)), new RxSubscriber<String>("/member/oauth2/login", callback));
    }

    @Override
    public void thirdOauth2Bind(String app_id,String record, RxStringCallback callback) {
        TMLoginAPIService tmLoginAPIService = tmApiManager.create(TMLoginAPIService.class);
        // app_id is sent as a separate argument, and only record is JSON-wrapped.
        tmApiManager.call(tmLoginAPIService.thirdOauth2Bind(app_id,Utils.createJson(record)), new RxSubscriber<String>("/member/oauth2/bind", callback));
    }
}
