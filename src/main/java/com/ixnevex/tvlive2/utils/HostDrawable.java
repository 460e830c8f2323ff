package com.ixnevex.tvlive2.utils;

import android.text.TextUtils;

import com.xw.tvlive2.R;

/**
 * Chooses play and pause icon resources by a static host name. When the name equals the one fixed
 * value, every getter returns the _nm selectors; otherwise it returns the default video selectors
 * or, for radio, the mipmap images. TvRadioUtils.initModel sets the name from the stored config
 * under the HOST_NAME key.
 */
public class HostDrawable {
    public static final String HOST_NAME = "check_host_name";

    private static final String NM_HOST_NAME = "cyy_nmg";
    /**
     * The name stays empty until setHostName is called, and empty selects the default icons.
     */
    private static String hostName = "";

    public static void setHostName(String hostName) {
        HostDrawable.hostName = hostName;
    }

    public static int getPlayIcon() {
        if (!TextUtils.isEmpty(hostName) && NM_HOST_NAME.equals(hostName)) {
            return R.drawable.video_click_play_selector_nm;
        } else {
            return R.drawable.video_click_play_selector;
        }
    }

    public static int getPauseIcon() {
        if (!TextUtils.isEmpty(hostName) && NM_HOST_NAME.equals(hostName)) {
            return R.drawable.video_click_pause_selector_nm;
        } else {
            return R.drawable.video_click_pause_selector;
        }
    }

    /**
     * On the matching host, radio shares the video _nm drawables; otherwise it has its own default
     * images.
     */
    public static int getRadioPlayIcon() {
        if (!TextUtils.isEmpty(hostName) && NM_HOST_NAME.equals(hostName)) {
            return R.drawable.video_click_play_selector_nm;
        } else {
            return R.mipmap.tv_live2_play;
        }
    }

    public static int getRadioPauseIcon() {
        if (!TextUtils.isEmpty(hostName) && NM_HOST_NAME.equals(hostName)) {
            return R.drawable.video_click_pause_selector_nm;
        } else {
            return R.mipmap.tv_live2_stop;
        }
    }
}
