/* Stand-in for the GSYVideoPlayer library (not served): a second player manager for ad players, so an ad and a video keep apart. */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class GSYVideoADManager extends GSYVideoBaseManager {
    public static final int FULLSCREEN_ID = R.id.ad_full_id;
    public static final int SMALL_ID = R.id.ad_small_id;

    private static GSYVideoADManager videoManager;

    public static synchronized GSYVideoADManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoADManager();
        }
        return videoManager;
    }

    public static boolean backFromWindowFull(Context context) {
        if (GSYVideoManager.fullView(context, FULLSCREEN_ID) != null) {
            if (instance().lastListener() != null) {
                instance().lastListener().onBackFullscreen();
            }
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }
}
