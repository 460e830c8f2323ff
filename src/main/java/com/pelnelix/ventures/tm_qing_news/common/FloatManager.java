/*
 * Keeps one process-wide FloatShow configuration in memory and mirrors it as Gson JSON in shared
 * preferences. saveFloatConfig replaces the in-memory copy at once and writes the preference on an
 * io thread. A getFloatConfig call made right after a save therefore sees the new value before the
 * write completes. Preferences are read only while no copy is held in memory.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.FloatShow;
import com.pelnelix.ventures.tools.TMSharedP;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 浮窗配置管理工具类
 *
 */
public class FloatManager {

    private static final String SP_NAME = "tm_qing_news_float_config";
    private static final String CONFIG = "float_config";

    private FloatShow mFloatShow;

    public static FloatManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * Created when getInstance first touches the holder class, not when FloatManager itself
         * loads.
         */
        private static final FloatManager INSTANCE = new FloatManager();
    }

    public void saveFloatConfig(Context context, FloatShow floatShow) {
        this.mFloatShow = floatShow;
        Observable.create(emitter -> {
            String json = new Gson().toJson(floatShow);
            TMSharedP.putString(context, SP_NAME, CONFIG, json);
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> LogUtils.d("save", "save complete "));
    }

    public FloatShow getFloatConfig(Context context) {
        if (mFloatShow == null) {
            String json = TMSharedP.getString(context, SP_NAME, CONFIG);
            mFloatShow = new Gson().fromJson(json, FloatShow.class);
        }

        // When the preference gives no object, a default FloatShow is returned without being
        // cached, so the next call reads the preference again.
        if (mFloatShow == null) {
            return new FloatShow();
        }

        return mFloatShow;
    }

}
