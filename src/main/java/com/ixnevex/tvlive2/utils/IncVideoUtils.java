/*
 * Sends view-count increments for a radio or a TV channel. Each call issues its request on the io
 * scheduler, logs the server message on the main thread and prints any error. The returned
 * Disposable lets the caller cancel the request.
 */
package com.ixnevex.tvlive2.utils;

import com.ixnevex.tvlive2.network.Api;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class IncVideoUtils {

    /**
     * 增加电台浏览量
     * @param radioId 电台id
     */
    public static Disposable incRadioScan(int radioId) {
        return Api.getInstance().service.incRadioNum(radioId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The lambda captures radioId so the log line ties the reply to its channel.
                    LogUtils.d("info","====增加浏览量==="+result.message+"==radioId="+radioId);
                },throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 增加电视浏览量
     * @param tvId 电视id
     */
    public static Disposable incTvScan(int tvId) {
        return Api.getInstance().service.incTvNum(tvId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LogUtils.d("info","====增加浏览量==="+result.message+"==tvId="+tvId);
                },throwable -> {
                    throwable.printStackTrace();
                });
    }
}
