/*
 * Keeps one process-wide AppConfig.Config. saveConfig caches it in memory at once and writes its
 * Gson JSON to storage on an io thread. getConfig serves the cache and reads that stored JSON back
 * only while the cache is empty.
 */
package com.ixnevex.tvlive2.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tools.TMSharedP;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class AppConfiger {

    private static final String SP_NAME = "tv_radio_config";

    private static final String CONFIG = "config";

    private AppConfiger() {
    }


    /**
     * Holder class defers building the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final AppConfiger INSTANCE = new AppConfiger();
    }

    public static AppConfiger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AppConfig.Config mConfig;


    public void saveConfig(Context context, AppConfig.Config config) {
        // The cache is set before the async write, so a getConfig right after this call sees the
        // new value even if storage isn't written yet.
        mConfig = config;
        Observable.create(emitter -> {
            String json = new Gson().toJson(config);
            TMSharedP.putString(context, SP_NAME, CONFIG, json);
            emitter.onNext(true);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(_data -> LogUtils.d("AppConfiger", "save complete "));
    }

    public AppConfig.Config getConfig(Context context) {
        if (mConfig == null) {
            try {
                String configStr = TMSharedP.getString(context, SP_NAME, CONFIG);
                // If nothing is stored, mConfig stays null and the next call reads storage again.
                if (!TextUtils.isEmpty(configStr)) {
                    mConfig = new Gson().fromJson(configStr, AppConfig.Config.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mConfig;
    }


}
