/*
 * Chooses image resources by a process-wide host name set through setHostName. When that name
 * equals NM_HOST_NAME, each getter returns the nm variant. Any other value, including the empty
 * default, gives the standard image.
 */
package com.ixnevex.matrixnum.utils;

import android.text.TextUtils;

import com.ixnevex.matrixnum.R;

public class HostDrawable {
    private final static String NM_HOST_NAME = "cyy_nmg";
    public final static String HOST_NAME = "check_host_name";

    private static String hostName = "";


    public static void setHostName(String hostName) {
        HostDrawable.hostName = hostName;
    }

    /**
     * 播放按钮
     */
    public static int getPlayIcon() {
        if (!TextUtils.isEmpty(hostName) && NM_HOST_NAME.equals(hostName)) {
            return R.mipmap.matrix_ic_play_big_nm;
        }
        return R.mipmap.matrix_ic_play_big;
    }


    /**
     * 默认图片
     */
    public static int getItemDefaultImg() {
        if (!TextUtils.isEmpty(hostName) && NM_HOST_NAME.equals(hostName)) {
            return R.mipmap.matrix_iv_default_nm;
        }
        return R.mipmap.matrix_iv_default;
    }


    /**
     * 默认图片圆角
     */
    public static int getItemDefaultRoundImg() {
        if (!TextUtils.isEmpty(hostName) && NM_HOST_NAME.equals(hostName)) {
            return R.mipmap.matrix_iv_default_nm_round;
        }
        // Outside the NM host, the rounded default uses the same image as the plain default.
        return R.mipmap.matrix_iv_default;
    }

}
