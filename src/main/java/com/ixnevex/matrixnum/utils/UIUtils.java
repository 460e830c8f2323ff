package com.ixnevex.matrixnum.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.web.Star;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Counters and viewing history of the pages opened from the media-account lists.
 */
public class UIUtils {

    /**
     * Adds one to an article's counter (words: "scan_num", "forward_num"...); type 1 an article,
     * any other a theme article; mode 1 a view, otherwise a share.
     */
    public static Disposable incNum(Context context, int id, String words, int type, int mode) {
        // The request runs on an io thread and the result arrives on the main thread. The caller
        // keeps the Disposable to cancel it.
        return (type == 1
                ? Api.getInstance().service.incInformationNum(ServerConfig.getUserId(context), id, words)
                : Api.getInstance().service.incThemeInInformationNum(ServerConfig.getUserId(context), id, words))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LogUtils.d("UIUtils", mode == 1 ? "浏览量+1" : "转发量+1"), Throwable::printStackTrace);
    }

    /**
     * Records an opened article (type 1) or theme article in the signed-in user's history.
     */
    public static void addNewsFootprint(Star star, int type, Context context, int infoId, String layoutType, String layoutId) {
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        if (tmUser == null) {
            return;
        }
        String objectType = type == 1 ? "fcinformation" : "themeinformation";
        // The Star is sent as JSON. The subscription is not kept, and with no observeOn its
        // callbacks run off the main thread, so they must not touch views.
        Api.getInstance().service.addFootprint(infoId, tmUser.getMember_id(), layoutType, layoutId, null,
                objectType, 1, new Gson().toJson(star), 1)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> LogUtils.e("UIUtils", "msg : " + result.message), Throwable::printStackTrace);
    }

    /**
     * Records an opened outside link in the signed-in user's history.
     */
    public static void addExtUrlFootprint(Context context, int infoId, String appId, String url) {
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        if (tmUser == null || tmUser.getMember_id() == 0) {
            return;
        }
        Star star = new Star();
        star.h5url = url;
        // extUrl 1 marks the record as an outside link, and appId takes the place of the object
        // type.
        star.extUrl = 1;
        Api.getInstance().service.addFootprint(infoId, tmUser.getMember_id(), null, null, null,
                appId, 1, new Gson().toJson(star), 1)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> LogUtils.e("UIUtils", "msg : " + result.message), Throwable::printStackTrace);
    }
}
