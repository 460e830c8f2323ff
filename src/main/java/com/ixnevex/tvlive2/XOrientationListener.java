/*
 * Turns raw sensor angles into requested screen orientations on the given activity, so the screen
 * follows how the device is held. Each callback reads the activity's current request and sets a
 * new one only when the angle's band maps to a different orientation. As with any
 * OrientationEventListener, it receives angles only between enable() and disable().
 */
package com.ixnevex.tvlive2;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

import android.app.Activity;
import android.view.OrientationEventListener;

public class XOrientationListener extends OrientationEventListener {

    // 不需要修改方向
    private static final int NO_OVERRIDE = -999;

    private Activity activity;

    public XOrientationListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // A null activity makes every callback a no-op.
        if (activity == null) {
            return;
        }
        //获取当前界面显示的方向
        int cur = activity.getRequestedOrientation();
        int tar = NO_OVERRIDE;
        // Bands: below 45 or above 315 aims at portrait, 226–314 landscape, 46–134 reverse
        // landscape, 136–224 reverse portrait. For example, 270 selects landscape. The exact
        // values 45, 135, 225 and 315, and -1 (reported when the device lies flat), match no band
        // and change nothing.
        if ((orientation >= 0 && orientation < 45) || orientation > 315) {  //设置竖屏
            if (cur != SCREEN_ORIENTATION_PORTRAIT && orientation != SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                tar = SCREEN_ORIENTATION_PORTRAIT;
            }
        } else if (orientation > 225 && orientation < 315) { //设置横屏
            if (cur != SCREEN_ORIENTATION_LANDSCAPE) {
                tar = SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else if (orientation > 45 && orientation < 135) {// 设置反向横屏
            if (cur != SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                tar = SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else if (orientation > 135 && orientation < 225) {
            if (cur != SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                tar = SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        }
        // Skipping the call when nothing differs avoids calling setRequestedOrientation on every
        // sensor tick.
        if (tar != NO_OVERRIDE) {
            activity.setRequestedOrientation(tar);
        }
    }
}
