/*
 * Keeps one process-wide AppConfig.Config in memory, with a Gson JSON copy in shared preferences
 * under tm_qing_news_config. saveConfig updates the memory copy and the ServerConfig alias statics
 * at once, then writes to disk on an RxJava io thread. getConfig reads the memory copy first and
 * falls back to parsing the stored JSON.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tools.TMSharedP;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class AppConfiger {

    private final static String SP_NAME = "tm_qing_news_config";
    private final static String CONFIG = "config";

    private AppConfig.Config mConfig;

    private AppConfiger() {
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and thread-safely the first time
     * getInstance runs.
     */
    private static class SingletonHolder {
        private static final AppConfiger INSTANCE = new AppConfiger();
    }

    public static AppConfiger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void saveConfig(Context context, AppConfig.Config config) {
        this.mConfig = config;

        ServerConfig.topAlias = config.topAlias;
        ServerConfig.themeAlias = config.themeAlias;
        // The memory copy is already set, so getConfig in this process sees the new value before
        // the background disk write finishes.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            Gson gson = new Gson();
            String configString = gson.toJson(config);
            TMSharedP.putString(context, SP_NAME, CONFIG, configString);
            e.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(flag -> {
                    LogUtils.d("save", "save complete ");
                });
    }

    public AppConfig.Config getConfig(Context context) {
        if (mConfig == null) {
            String configString = TMSharedP.getString(context, SP_NAME, CONFIG);
            Gson gson = new Gson();
            mConfig = gson.fromJson(configString, AppConfig.Config.class);
        }
        // If nothing is stored or parsing yields null, each call returns a new empty Config and
        // mConfig stays null, so the next call reads preferences again.
        return mConfig == null ? new AppConfig.Config() : mConfig;
    }
}
