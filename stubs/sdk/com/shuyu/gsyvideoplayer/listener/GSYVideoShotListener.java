/* Stand-in for the GSYVideoPlayer library (not served): receives a frame grab (null when there is none). */
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
