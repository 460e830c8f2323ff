/*
 * Holds constants: a cache directory name, player cache paths under the external storage root,
 * resolved once when the class loads, and the Chinese module labels used when tracking video,
 * audio, TV, radio, live and short-video content.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.os.Environment;

public class Config {

    public static final String DEFAULT_CACHE_DIR_NAME = "Live";
    public final static String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public final static String DEFAULT_CACHE_DIR_PATH = SDCARD_DIR + "/PLDroidPlayer";
    public final static String DEFAULT_CACHE_DIR = SDCARD_DIR + "/PLDroidPlayer";

    public static final String TRACK_MODULE_VIDEO = "视频";
    public static final String TRACK_MODULE_AUDIO = "音频";
    public static final String TRACK_MODULE_TV = "电视";
    public static final String TRACK_MODULE_RADIO = "广播";
    public static final String TRACK_MODULE_LIVE = "直播";
    public static final String TRACK_SHORT_VIDEO = "短视频";
}
