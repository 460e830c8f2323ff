/*
 * Turns sensor angles into requested screen orientations for an Activity, choosing portrait,
 * landscape, reverse landscape or reverse portrait from the 90-degree band the device angle falls
 * in.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 手机横竖屏状态监听，根据重力感应方向切换屏幕方向。
 */
public class XOrientationListener extends OrientationEventListener{

    private Activity activity;

    public XOrientationListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if(activity == null){
            return;
        }
        // -999 marks that no change is needed. Angles of exactly 45, 135, 225 or 315, and the
        // unknown angle -1, match no band and leave the orientation alone.
        int tempOrientation = -999;
        int origin = activity.getRequestedOrientation();

        if(((orientation >= 0) && (orientation < 45)) || (orientation > 315)){
            if(origin != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation != 9){
                tempOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else if ((orientation > 225) && (orientation < 315)){
            // Only a differing request is applied, so repeated events in the same band don't call
            // setRequestedOrientation again.
            if(origin != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                tempOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else if ((orientation > 45) && (orientation < 135)) {
            if(origin != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
                tempOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else if ((orientation > 135) && (orientation < 225)) {
            if(origin != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
                tempOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        }
        if (tempOrientation!=-999){
            activity.setRequestedOrientation(tempOrientation);
        }
    }
}
