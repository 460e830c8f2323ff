/* Stand-in for PLDroidPlayer's PLVideoTextureView (not served): the player-less video view. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnImageCapturedListener;

public class PLVideoTextureView extends PLBaseVideoView {
    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setBufferingIndicator(View indicator) {
    }

    public void setCoverView(View cover) {
    }

    public void setLooping(boolean looping) {
    }

    public void setOnImageCapturedListener(PLOnImageCapturedListener listener) {
    }

    /**
     * Captures nothing here. PLDroidPlayer instead hands the current frame to the set listener.
     */
    public void captureImage(long delayMs) {
    }
}
