/*
 * Runs one-time startup for this module. It initializes the devkit and interface logging, reads
 * the tracker id and check host name from the cached base config JSON, and sets up tracking. It
 * then starts the remote app-config fetch and the module settings fetch. Those fetches are
 * asynchronous, so initModule returns before they finish, and sIsInit becomes true whatever their
 * outcome.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevex.tmkit.dev.track2.Tracker;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 融媒体初始化配置
 */
public class MatrixnumUtis {

    /**
     * sIsInit is set only after every step has returned, so an exception from a step outside the
     * try block leaves it false and a later call runs everything again.
     */
    private static boolean sIsInit;

    public static void initModule(Context context) {
        if (!sIsInit) {

            // 初始化devkit
            TmDevkit.init(context);

            // devkit 开启后打印接口日志
            TmOkClient.debugEnable(true);

            // 初始化 track 用户信息统计跟踪
            String track = null;
            try {
                // If the cached string is null or is not a JSON object, fromJson returns null or
                // throws, and the catch leaves track null and the host name unset.
                String baseConfigString = TMSharedPUtil.getTMBaseConfigString(context);
                JsonObject jsonObject = new Gson().fromJson(baseConfigString, JsonObject.class);
                if (jsonObject.has(TRACK_ID_NAME)) {
                    track = jsonObject.get(TRACK_ID_NAME).getAsString();
                }
                if (jsonObject.has("check_host_name")) {
                    String hostname = jsonObject.get("check_host_name").getAsString();
                    HostDrawable.setHostName(hostname);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tracker.init is called even when no tracker id was found and track is still null.
            Tracker.init(context, track);
            Track.setUser(context);


            // 初始化配置
            loadConfig(context);

            MediaGetConfig.getConfig();
            MediaGetConfig.getSpace(context);

            sIsInit = true;
        }
    }

    /**
     * TRACK_ID_NAME is the key in the cached base config JSON that holds the tracker id.
     */
    private static final String TRACK_ID_NAME = "android_track_id";

    private static void loadConfig(Context context) {
        //加载远程配置并覆盖默认配置
        ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    // A null response or a null config inside it leaves the saved config and the
                    // domain unchanged. The request runs on an io thread, the result is handled on
                    // the main thread, and errors are only printed.
                    if (config != null) {
                        AppConfig.Config appConfig = config.config;
                        if (appConfig != null) {
                            AppConfiger.getInstance().saveConfig(context, appConfig);
                            // Only a non-empty saasDomain replaces the static TmOkClient.SAAS_V2,
                            // so an empty value keeps the domain that was already set.
                            if (!TextUtils.isEmpty(appConfig.saasDomain)) {
                                TmOkClient.SAAS_V2 = appConfig.saasDomain;
                            }
                        }
                    }
                }, Throwable::printStackTrace);
    }
}
