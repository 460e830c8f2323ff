/*
 * Performs the one-time setup for the TV and radio screens. getConfig fetches the app config and
 * the days config until a valid app config arrives, stores it, and shows or hides a menu layout by
 * its showMenu flag; later calls read the stored config instead. initModel selects the Exo2
 * player, starts the devkit SDK and passes the stored host name to HostDrawable, all once per
 * process.
 */
package com.ixnevex.tvlive2.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.data.AppConfig;
import com.ixnevex.tvlive2.data.AppConfiger;
import com.ixnevex.tvlive2.network.Api;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.xw.dlnaplayer.VApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * 投屏加载配置初始化一次
 */
public class TvRadioUtils {

    // 是否已经请求过了
    private static boolean isLoad = false;
    // 初始化视频SDK
    private static boolean sIsInit = false;

    public static void getConfig(Context context, LinearLayout layout) {
        // isLoad is set only inside the success callback, so any call made before a valid reply
        // sends both requests again and repeats VApplication.init.
        if (!isLoad) {
            VApplication.init(context.getApplicationContext());
            Api.getInstance().service.getAppConfig(1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(appConfig -> {
                        if (appConfig.data != null && appConfig.data.config != null) {
                            AppConfiger.getInstance().saveConfig(context, appConfig.data.config);
                            isLoad = true;
                            //1.显示，0隐藏
                            if (layout != null) {
                                if (appConfig.data.config.showMenu == 1) {
                                    layout.setVisibility(View.VISIBLE);
                                } else {
                                    layout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, Throwable::printStackTrace);

            Api.getInstance().service.getTvRadioAppConfig().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(config -> {
                        if (config.data != null) {
                            // recentDays sets how many days UITools.getWeekDay lists, with a floor
                            // of 7 there.
                            ServerConfig.recentDays = config.data.recentDays;
                        }
                    }, Throwable::printStackTrace);
        } else {
            if (layout != null) {
                // This reads what the first valid reply saved; a missing config hides the layout.
                AppConfig.Config mAppConfig = AppConfiger.getInstance().getConfig(context);
                //1.显示，0隐藏
                if (mAppConfig != null && mAppConfig.showMenu == 1) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void initModel(Context context) {
        if (!sIsInit) {
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            // 初始化sdk
            TmDevkit.init(context);
            try {
                String tmBaseConfigString = TMSharedPUtil.getTMBaseConfigString(context);
                // A null or malformed stored string fails here or on has(), and the catch skips
                // setting the host name.
                JsonObject configJsonObject = new Gson().fromJson(tmBaseConfigString, JsonObject.class);
                if (configJsonObject.has(HostDrawable.HOST_NAME)) {
                    HostDrawable.setHostName(configJsonObject.get(HostDrawable.HOST_NAME).getAsString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is set even when parsing failed, so a later call does not retry.
            sIsInit = true;
        }
    }
}
