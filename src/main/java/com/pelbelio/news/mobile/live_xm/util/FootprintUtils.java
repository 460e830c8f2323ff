/*
 * Sends a footprint record to the server when a live or a video is viewed, but only when a stored
 * user with a non-zero member id exists; otherwise nothing is sent. The two public methods differ
 * only in which Star id they fill and in the app id string. Both then share one request path that
 * runs and logs off the main thread.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.Star;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;

import io.reactivex.schedulers.Schedulers;

/**
 * Records what a signed-in user watched in the user's history (footprints).
 */
public class FootprintUtils {

    public static void addLiveFootprint(Context context, int liveId, String title, String intro, String pic) {
        Star star = new Star();
        star.liveId = liveId;
        add(context, liveId, title, intro, pic, "videoa01", star);
    }

    public static void addFcvideoFootprint(Context context, int videoId, String title, String intro, String pic) {
        Star star = new Star();
        star.videoId = videoId;
        add(context, videoId, title, intro, pic, "fcvideo", star);
    }

    private static void add(Context context, int id, String title, String intro, String pic, String appId, Star star) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        if (user == null || user.getMember_id() == 0) {
            return;
        }
        // The Star goes as JSON alongside the id, texts and picture. Subscribing and observing
        // both stay on the io scheduler because only a log line follows, and failures are only
        // printed.
        Api.getInstance().service.addFootprint(id, user.getMember_id(), title, intro, pic, appId, 1, JsonUtils.toJson(star), null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> LogUtils.d("FootprintUtils", "msg : " + result.msg), Throwable::printStackTrace);
    }
}
