/*
 * Picks drawable and mipmap ids for play and pause buttons and for placeholder images, based on a
 * host name held in one static field. setHostName stores the name, and every getter compares it
 * with NM_HOST_NAME: on a match it returns the _nm variant, and otherwise, including when the name
 * is null or empty, it returns the default resource. The name should be set before any views load
 * their images, because values returned earlier are not refreshed.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.text.TextUtils;

import com.pelnelix.ventures.tm_qing_news.R;

/**
 * 根据包名显示图片资源
 */
public class HostDrawable {

    public static final String HOST_NAME = "check_host_name";

    private static final String NM_HOST_NAME = "cyy_nmg";

    /**
     * Shared by all callers; it starts empty, so every getter returns the default resources until
     * setHostName is called.
     */
    private static String hostName = "";

    /**
     * The value is not checked; null behaves like an empty name because TextUtils.isEmpty treats
     * both the same.
     */
    public static void setHostName(String hostName) {
        HostDrawable.hostName = hostName;
    }

    //视频资源
    //播放View
    public static int getPlayIcon() {
        if (TextUtils.isEmpty(hostName))
            return R.drawable.video_click_play_selector;
        else if (NM_HOST_NAME.equals(hostName)) {
            return R.drawable.video_click_play_selector_nm;
        } else return R.drawable.video_click_play_selector;
    }

    //暂停View
    public static int getPauseIcon() {
        if (TextUtils.isEmpty(hostName))
            return R.drawable.video_click_pause_selector;
        else if (NM_HOST_NAME.equals(hostName))
            return R.drawable.video_click_pause_selector_nm;
        else return R.drawable.video_click_pause_selector;
    }

    //视频默认占位图
    public static int getHorizantalDefaultImg() {
        if (TextUtils.isEmpty(hostName))
            return R.mipmap.tm_qing_news_image_details;
        else if (NM_HOST_NAME.equals(hostName))
            return R.mipmap.tm_qing_news_image_details_nm;
        else return R.mipmap.tm_qing_news_image_details;
    }

    //圆角视频默认占位图
    public static int getHorizantalRoundDefaultImg() {
        // Only the matching host gets a rounded variant; any other name falls back to the same
        // square image that getHorizantalDefaultImg returns.
        if (TextUtils.isEmpty(hostName))
            return R.mipmap.tm_qing_news_image_details;
        else if (NM_HOST_NAME.equals(hostName))
            return R.mipmap.tm_qing_news_image_details_nm_round;
        else return R.mipmap.tm_qing_news_image_details;
    }

    public static int getItemDefaultImg() {
        if (TextUtils.isEmpty(hostName))
            return R.mipmap.tm_qing_news_placeholder;
        else if (NM_HOST_NAME.equals(hostName))
            return R.mipmap.tm_qing_news_placeholder_nm;
        else return R.mipmap.tm_qing_news_placeholder;
    }

    /**
     * As with the horizontal round getter, a rounded placeholder exists only for the matching host
     * name, and every other case returns the plain placeholder.
     */
    public static int getItemRoundDefaultImg() {
        if (TextUtils.isEmpty(hostName))
            return R.mipmap.tm_qing_news_placeholder;
        else if (NM_HOST_NAME.equals(hostName))
            return R.mipmap.tm_qing_news_placeholder_nm_round;
        else return R.mipmap.tm_qing_news_placeholder;
    }
}
