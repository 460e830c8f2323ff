/* Stand-in for the GSYVideoPlayer library (not served): turns the activity back to portrait when asked (no sensor here). */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        mActivity = activity;
    }

    /**
     * Ignored in this stub. The library starts or stops its orientation sensor listener here.
     */
    public void setEnable(boolean enable) {
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
    }

    public int backToProtVideo() {
        if (mActivity != null && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return 0;
    }
}
