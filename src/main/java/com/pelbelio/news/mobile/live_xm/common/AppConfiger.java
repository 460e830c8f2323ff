/*
 * Keeps one process-wide AppConfig.Config, cached in memory and stored as JSON in the
 * shared-preferences file "tm_biz_live_config" under the key "config". saveConfig replaces the
 * cache at once and writes to storage in the background. getConfig fills the cache lazily from
 * storage on first use, and isSassV2 reads liveVersion from whatever getConfig returns.
 */
package com.pelbelio.news.mobile.live_xm.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tools.TMSharedP;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AppConfiger {
    private static final String SP_NAME="tm_biz_live_config";
    private static final String CONFIG="config";

    private AppConfig.Config mConfig;

    private static class SingletonHolder{
        private static final AppConfiger INSTANCE = new AppConfiger();
    }

    private AppConfiger(){

    }

    public static AppConfiger getInstance(){
        return SingletonHolder.INSTANCE;
    }


    public void saveConfig(Context context, AppConfig.Config config){
        // The cache is set before the background write starts, so a getConfig right after saving
        // sees the new value even if the write has not finished.
        this.mConfig = config;
        // Serialization and the preferences write run on an io scheduler thread, and the caller
        // does not wait for them.
        Observable.<Boolean>create(emitter -> {
            String configStr = new Gson().toJson(config);
            TMSharedP.putString(context, SP_NAME, CONFIG, configStr);
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        LogUtils.d("AppConfiger", "save complete ");
                    }
                });
    }

    /**
     * 获取config
     */
    public AppConfig.Config getConfig(Context context){

        // Storage is read only while the cache is empty; a missing or unparsable value leaves it
        // null, so the next call reads storage again.
        if (mConfig == null){
            try {
                String configStr = TMSharedP.getString(context, SP_NAME, CONFIG);
                if (!TextUtils.isEmpty(configStr)){
                    mConfig = new Gson().fromJson(configStr, AppConfig.Config.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Never returns null: when nothing is stored, a fresh default Config is returned but not
        // cached.
        return mConfig !=null?mConfig:new AppConfig.Config();
    }

    /**
     * 是否是V2版本
     */
    public boolean isSassV2(Context context){
        AppConfig.Config config = getConfig(context);
        // The match is exact and case-sensitive, so "v2" or " V2" count as not V2.
        return config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2");
    }
}
