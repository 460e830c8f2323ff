/*
 * Picks the play and pause button drawables from a host name that initModule reads from the stored
 * base config. The name cyy_nmg selects the _nm variants, and any other name, or none, selects the
 * defaults.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import android.text.TextUtils;

import com.pelbelio.news.mobile.live_xm.R;

public class HostDrawable {
    public static final String HOST_NAME = "check_host_name";

    private static final String NM_HOST_NAME = "cyy_nmg";
    /**
     * Stays empty until setHostName is called, so both getters return the default icons.
     */
    private static String hostName = "";

    public static void setHostName(String host) {
        hostName = host;
    }

    /*
     * 播放按钮
     * */
    public static int getPlayIcon() {
        // The equals check alone decides; a null or empty name never matches, so it falls through
        // to the default drawable.
        if (!TextUtils.isEmpty(hostName) && NM_HOST_NAME.equals(hostName)) {
            return R.drawable.video_click_play_selector_nm;
        }
        return R.drawable.video_click_play_selector;
    }

    /*
     * 暂停按钮
     * */
    public static int getPauseIcon() {
        if (!TextUtils.isEmpty(hostName) && NM_HOST_NAME.equals(hostName)) {
            return R.drawable.video_click_pause_selector_nm;
        }
        return R.drawable.video_click_pause_selector;
    }
}
