/* Stand-in for PLDroidPlayer's PLVideoView (not served): the player-less video view. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class PLVideoView extends PLBaseVideoView {
    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dropped here, so it is never called. PLDroidPlayer calls it once the stream is prepared.
     */
    public void setOnPreparedListener(PLOnPreparedListener listener) {
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
    }

    public long getRtmpVideoTimestamp() {
        return 0;
    }
}
