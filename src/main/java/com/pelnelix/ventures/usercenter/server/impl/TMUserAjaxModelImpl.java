/*
 * Implements TMUserAjaxModel as one shared instance that sends user-center requests through one
 * shared TMApiManager. Each static factory stores the given context and builds a new manager, then
 * returns the same instance. The five factories differ only in how the manager is set up: with or
 * without EncryptInterceptor, with custom timeouts, with a temp-encrypt header, or with extra
 * caller headers. Each request method creates a TMUserAcAPIService proxy from whichever manager
 * was built last. It then hands the call to that manager with an RxSubscriber that carries a path
 * label and the caller's callback. So a factory must be called before any request, and a later
 * factory call changes the setup for every holder of the instance.
 */
package com.pelnelix.ventures.usercenter.server.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.server.TMUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.apiserver.TMUserAcAPIService;

import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMUserAjaxModelImpl implements TMUserAjaxModel {

    /**
     * Shared context, overwritten on every factory call and used only while building the manager;
     * its application context supplies the SSL socket factory.
     */
    static Context mContext;

    /**
     * Manager used by every request method; it stays null until some factory has run, so a request
     * made first throws NullPointerException at tmApiManager.create.
     */
    static TMApiManager tmApiManager;
    /**
     * Created on the first factory call and returned by all later ones, whichever factory is used.
     */
    static TMUserAjaxModelImpl instance;

    /**
     * Fullest setup: EncryptInterceptor is added before LogInterceptor, no cache, the SSL socket
     * factory is built from the application context, and the header map comes from
     * getEncryptHeaderNew.
     */
    public static TMUserAjaxModelImpl getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new TMUserAjaxModelImpl();
        }

        // The build sits outside the null check, so it runs on every call and replaces any manager
        // an earlier factory built, even though the instance stays the same.
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCache(false)
                .addInterceptor(new EncryptInterceptor(mContext))
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .build();
        return instance;
    }

    /**
     * Same setup as getInstance(Context) except that EncryptInterceptor is left out, so only
     * LogInterceptor is added.
     */
    public static TMUserAjaxModelImpl getInstanceWithoutEncrypt(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new TMUserAjaxModelImpl();
        }

        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCache(false)
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .build();
        return instance;
    }

    /**
     * No EncryptInterceptor; the connect and read timeouts are passed straight to the builder,
     * which alone decides their unit.
     */
    public static TMUserAjaxModelImpl getInstanceStart(Context context, int connectTimeout, int readTimeout) {
        mContext = context;
        if (instance == null) {
            instance = new TMUserAjaxModelImpl();
        }

        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .connectTimeout(connectTimeout)
                .readTimeout(readTimeout)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCache(false)
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .build();
        return instance;
    }

    public static TMUserAjaxModelImpl getInstanceTemp(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new TMUserAjaxModelImpl();
        }

        // One bean serves both header calls, so setting tempEncrypt first affects both the
        // getEncryptHeader map and the getEncryptHeaderNew map added below.
        TMEncryptBean tmEncryptBean =  new TMEncryptBean();
        tmEncryptBean.tempEncrypt = true;
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCache(false)
                .addHeader(tmEncryptBean.getEncryptHeader())
                .addInterceptor(new EncryptInterceptor(mContext))
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext.getApplicationContext()))
                .addHeader(tmEncryptBean.getEncryptHeaderNew())
                .build();
        return instance;
    }

    /**
     * The caller's header map is added before the getEncryptHeaderNew map; how keys in both maps
     * are merged is up to the builder.
     */
    public static TMUserAjaxModelImpl getInstance(Context context, Map<String,String> headers) {
        mContext = context;
        if (instance == null) {
            instance = new TMUserAjaxModelImpl();
        }

        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addHeader(headers)
                .addCache(false)
                .addInterceptor(new EncryptInterceptor(mContext))
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .build();
        return instance;
    }

    /**
     * 登录
     */
    @Override
    public void thirdLogin(String data, RxStringCallback callback) {

        // The proxy is created on each call, so it always uses the manager from the latest factory
        // call.
        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // The raw data string is passed through Utils.createJson before it reaches the service;
        // the string given to RxSubscriber is a label that travels with the callback.
        tmApiManager.call(tmUserAcAPIService.thirdLogin(Utils.createJson(data)), new RxSubscriber<>("/Member/login/anotherLoginV2", callback));
    }

    /**
     * 第三方登录不需要手机号
     * @param data
     * @param callback
     */
    @Override
    public void thirdLoginNotRequestPhone(String data, RxStringCallback callback) {
        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // Same flow as thirdLogin but uses thirdLoginNotRequestPhone and the anotherLogin label
        // instead of anotherLoginV2.
        tmApiManager.call(tmUserAcAPIService.thirdLoginNotRequestPhone(Utils.createJson(data)), new RxSubscriber<>("/Member/login/anotherLogin", callback));
    }

    @Override
    public void getReliefArticle(RxStringCallback callback) {

        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // Takes no request body; the result reaches the callback through RxSubscriber.
        tmApiManager.call(tmUserAcAPIService.getReliefArticle(), new RxSubscriber<>("/Member/Article/getReliefArticle", callback));
    }

    /**
     * 获取背景图
     *
     * @param callback
     */
    @Override
    public void getBackground(RxStringCallback callback) {

        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // getBackground goes to the service method getBackGroupPic.
        tmApiManager.call(tmUserAcAPIService.getBackGroupPic(), new RxSubscriber<>("/api/system/getBackGroupPic", callback));
    }

    /**
     * 获取轮播
     */
    @Override
    public void getAdvList(RxStringCallback callback) {
        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // Takes no arguments; the callback receives the result.
        tmApiManager.call(tmUserAcAPIService.getAdvList(), new RxSubscriber<>("/member/adv/getAdvList", callback));
    }

    /**
     * 获取配置信息
     */
    @Override
    public void getConfigs(RxStringCallback callback) {

        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // This overload and the device overload below use the same label and differ only in
        // whether device is passed to the service.
        tmApiManager.call(tmUserAcAPIService.getConfigs(), new RxSubscriber<>("/api/Configs/getConfigs", callback));
    }

    /**
     * 获取配置信息
     */
    @Override
    public void getConfigs(String device, RxStringCallback callback) {

        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // The device string is passed as is, without createJson.
        tmApiManager.call(tmUserAcAPIService.getConfigs(device), new RxSubscriber<>("/api/Configs/getConfigs", callback));
    }

    /**
     * 获取邀请配置
     *
     * @param callback
     */
    @Override
    public void getInviteConfigs(RxStringCallback callback) {
        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // Invite settings use a different label path from the general getConfigs calls.
        tmApiManager.call(tmUserAcAPIService.getInviteConfigs(), new RxSubscriber<>("/api/Invite/getConfigs", callback));
    }

    /**
     * 发送短信
     *
     * @param data
     * @param callback
     */
    @Override
    public void sendMsgV2(String data, RxStringCallback callback) {
        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // SMS request data goes through createJson like the other body-carrying calls.
        tmApiManager.call(tmUserAcAPIService.sendMsgV2(Utils.createJson(data)), new RxSubscriber<>("/member/member/sendMsgV2", callback));
    }

    /**
     * 获取单位邀请码
     * @param data
     * @param callback
     */
    @Override
    public void getUnitInviteCode(String data, RxStringCallback callback) {
        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // The data is wrapped by createJson, unlike getUnitInviteCodeV2 below.
        tmApiManager.call(tmUserAcAPIService.getUnitInviteCode(Utils.createJson(data)), new RxSubscriber<>("/api/Invite/getUnitInviteCode", callback));
    }

    /**
     * 查询单位邀请码
     * @param data
     * @param callback
     */
    @Override
    public void getUnitInviteCodeV2(String data, RxStringCallback callback) {
        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // The data is passed unwrapped, and the label cCodes differs from the method name.
        tmApiManager.call(tmUserAcAPIService.getUnitInviteCodeV2(data), new RxSubscriber<>("/api/Invite/cCodes", callback));
    }

    /**
     * 检查更新
     */
    @Override
    public void checkUpdateClient(String appName, String client, RxStringCallback callback) {
        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // appName and client are passed to the service separately, not as JSON.
        tmApiManager.call(tmUserAcAPIService.checkUpdateClient(appName,client), new RxSubscriber<>("/api/system/checkUpdateClient", callback));
    }

    /**
     * 获取广告
     */
    @Override
    public void getPopupList(String data, RxStringCallback callback) {

        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // This overload and the one below share a label; only the second passes device as well.
        tmApiManager.call(tmUserAcAPIService.getPopupList(Utils.createJson(data)), new RxSubscriber<>("/Api/Popup/getPopupList", callback));
    }

    /**
     * 获取广告
     */
    @Override
    public void getPopupList(String device, String data, RxStringCallback callback) {

        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // device is passed raw while data goes through createJson.
        tmApiManager.call(tmUserAcAPIService.getPopupList(device, Utils.createJson(data)), new RxSubscriber<>("/Api/Popup/getPopupList", callback));
    }

    @Override
    public void addDownload(String type, RxStringCallback callback) {
        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // type is passed straight through to the service.
        tmApiManager.call(tmUserAcAPIService.addDownload(type), new RxSubscriber<>("/api/Downloads/plus", callback));
    }

    @Override
    public void getMemberPageOne(RxStringCallback callback) {
        final TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // No parameters; the result is delivered to the callback only.
        tmApiManager.call(tmUserAcAPIService.getMemberPageOne(), new RxSubscriber<>("/api/Memberpage/getMemberpageOne", callback));
    }
}
