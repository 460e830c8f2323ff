/*
 * Implements the discover-page model by turning each method into one Retrofit request through a
 * shared TMApiManager, with the raw response handed to the caller's RxStringCallback through an
 * RxSubscriber. getInstance must run before any request method because it assigns the static
 * manager that every request reads. Each getInstance call rebuilds that manager, so the most
 * recent context and freshly computed header apply to every later request on the single instance.
 * Each request method builds its service proxy from the current manager, then starts the call.
 * String JSON arguments are wrapped into request bodies by Utils.createJson.
 */
package com.quavovik.tm_own_find.server.impl;

import android.content.Context;
import android.text.TextUtils;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.quavovik.tm_own_find.server.TMDiscoverAjaxModel;
import com.quavovik.tm_own_find.server.apiserver.TMUserAcAPIService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMDiscoverAjaxModelImpl implements TMDiscoverAjaxModel {
    /**
     * Null until the first getInstance call. A request method called before that throws a
     * NullPointerException at tmApiManager.create.
     */
    static TMApiManager tmApiManager;
    static TMDiscoverAjaxModelImpl instance;

    /*
     * 单例模式；每次调用都会重新创建 TMApiManager
     */
    public static TMDiscoverAjaxModelImpl getInstance(Context c) {
        // The instance object is created only once, but the manager below is replaced on every
        // call.
        if (instance == null) {
            instance = new TMDiscoverAjaxModelImpl();
        }

        // Rebuilt even when the instance already exists. The header from TMEncryptBean is
        // recomputed and the SSL factory is taken from the application context each time.
        tmApiManager = new TMApiManager.Builder(c).baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//添加RxJava支持
                .addConverterFactory(GsonConverterFactory.create())//使用Gson 处理json
                .addInterceptor(new LogInterceptor())  //日志输出
                .addCache(false)
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(c.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .build();
        return instance;
    }


    @Override
    public void discoverInfo(RxStringCallback callback) {
        // A new service proxy is created per request from whichever manager the last getInstance
        // call built.
        TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // The path string given to RxSubscriber repeats the one on the service annotation, so the
        // two must be edited together.
        tmApiManager.call(tmUserAcAPIService.discoverInfo(), new RxSubscriber<>("/tmgc_discover/Modelclient/discoverInfo", callback));
    }

    @Override
    public void discoverInfoNew(RxStringCallback callback) {
        TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // This path keeps the mixed-case segment exactly as on discoverInfoNew in the service
        // interface.
        tmApiManager.call(tmUserAcAPIService.discoverInfoNew(), new RxSubscriber<>("/clzjcscscs_i2caN/Modelclient/discoverInfo", callback));
    }

    @Override
    public void getHistoryAppConf(RxStringCallback callback) {
        TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        tmApiManager.call(tmUserAcAPIService.getHistoryAppConf(), new RxSubscriber<>("/clzjcscscs_i2can/Systemclient/getHistoryAppConf", callback));
    }

    @Override
    public void getHistoryApp(int member_code, RxStringCallback callback) {
        TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        tmApiManager.call(tmUserAcAPIService.getHistoryApp(member_code), new RxSubscriber<>("/clzjcscscs_i2can/Systemclient/getHistoryApp", callback));
    }

    @Override
    public void setHistoryApp(String historyJson, RxStringCallback callback) {
        TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // Utils.createJson turns the raw JSON string into the request body that the service sends
        // with @Body.
        tmApiManager.call(tmUserAcAPIService.setHistoryApp(Utils.createJson(historyJson)), new RxSubscriber<>("/clzjcscscs_i2can/Systemclient/setHistoryApp", callback));
    }

    @Override
    public void getWeather(int from, double lat, double lng, RxStringCallback callback) {
        TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // Arguments go in the from, lat, lng order that the service maps to its query parameters.
        tmApiManager.call(tmUserAcAPIService.getWeather(from,lat,lng), new RxSubscriber<>("/clzjcscscs_i2can/layoutclient/getWeather", callback));
    }

    @Override
    public void getAdvancedLayoutInfo(String id, final RxStringCallback callback) {
        TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        Map<String, Object> map = new HashMap<>();
        // A null or empty id leaves the map empty, so no id query is sent. For example, id ""
        // sends no id, while id "12" adds id=12.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        // This endpoint is the same path getRecentUsed calls. Only the token header added there
        // sets the two apart.
        tmApiManager.call(tmUserAcAPIService.getAdvancedLayoutInfo(map), new RxSubscriber<>("/clzjcscscs_i2can/layoutclient/getLayoutInfo", callback));
    }

    @Override
    public void getBannerShow(RxStringCallback callback) {
        TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        tmApiManager.call(tmUserAcAPIService.getBannerShow(), new RxSubscriber<>("/clzjcscscs_i2can/systemclient/getbannershow", callback));
    }

    @Override
    public void getRecentUsed(String token, String id, RxStringCallback callback) {
        TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        // The token goes in a header, and the id follows the same rule as in
        // getAdvancedLayoutInfo.
        tmApiManager.call(tmUserAcAPIService.getRecentUsed(token, map), new RxSubscriber<>("/clzjcscscs_i2can/layoutclient/getLayoutInfo", callback));
    }

    @Override
    public void addRecentUsed(String token, String paramJson, RxStringCallback callback) {
        TMUserAcAPIService tmUserAcAPIService = tmApiManager.create(TMUserAcAPIService.class);
        // The token header and the JSON body are sent together in one POST to the add-recent path.
        tmApiManager.call(tmUserAcAPIService.addRecentUsed(token, Utils.createJson(paramJson)), new RxSubscriber<>("/clzjcscscs_i2can/layoutclient/addRecent", callback));
    }
}
