/*
 * Asks the server to raise one named counter of a video for the current user and returns the
 * subscription so callers can dispose of it. The result is only logged on the main thread, and
 * failures are printed.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class IncVideoUtils {

    /**
     * Adds one to a counter of a video (field: scan_num, forward_num, ...).
     */
    public static Disposable incVideoScan(Context context, int videoId, String field) {
        return Api.getInstance().service.incVideoNum(ServerConfig.getUserId(context), videoId, field)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LogUtils.d("info", "====增加" + field + "===" + result.msg + "==videoId=" + videoId),
                        Throwable::printStackTrace);
    }
}
