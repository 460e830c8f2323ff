package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.content.Intent;

import com.pelbelio.news.mobile.live_xm.LiveH5Activity;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;

/**
 * Opens a live that has an H5 page in the H5 live screen.
 */
public class LiveUtils {

    public static void startLive(Context context, LiveDetailsRes live) {
        start(context, live.h5LiveUrl, live.getId(), live.getTitle());
    }

    public static void startLiveAndId(Context context, LiveDetailsRes live) {
        startLive(context, live);
    }

    public static void startLiveAndId(Context context, Live2Details live) {
        start(context, live.getShare_url(), live.getId(), live.getName());
    }

    private static void start(Context context, String url, int liveId, String title) {
        Intent intent = new Intent(context, LiveH5Activity.class);
        intent.putExtra(LiveH5Activity.H5_URL, url);
        intent.putExtra("live_id", liveId);
        intent.putExtra("live_title", title);
        context.startActivity(intent);
    }
}
