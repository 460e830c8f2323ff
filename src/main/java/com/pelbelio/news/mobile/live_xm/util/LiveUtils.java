package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.content.Intent;

import com.ixnevex.fc.android.elive.ui.LiveRoomActivity;
import com.pelbelio.news.mobile.live_xm.LiveH5Activity;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;

/**
 * Opens a live that has an H5 page in the H5 live screen, or in the live room when its show_type says so.
 */
public class LiveUtils {
    /** show_type of a live shown in the platform's live room (swiping through the lives of its plate). */
    private static final int SHOW_ROOM = 1;

    public static void startLive(Context context, LiveDetailsRes live) {
        start(context, live.h5LiveUrl, live.getId(), live.getTitle());
    }

    /**
     * Same as startLive for this type. Only Live2Details can be routed to the live room.
     */
    public static void startLiveAndId(Context context, LiveDetailsRes live) {
        startLive(context, live);
    }

    public static void startLiveAndId(Context context, Live2Details live) {
        // Room lives open the platform's live room with the plate ids. All others open the H5
        // screen with the share URL.
        if (live.showType == SHOW_ROOM) {
            LiveRoomActivity.start(context, (long) live.getId(), live.plateId, live.plateliveId);
            return;
        }
        start(context, live.getShare_url(), live.getId(), live.getName());
    }

    private static void start(Context context, String url, int liveId, String title) {
        Intent intent = new Intent(context, LiveH5Activity.class);
        intent.putExtra(LiveH5Activity.H5_URL, url);
        // These extra keys are plain literals here. Whatever reads them must use the same strings.
        intent.putExtra("live_id", liveId);
        intent.putExtra("live_title", title);
        context.startActivity(intent);
    }
}
