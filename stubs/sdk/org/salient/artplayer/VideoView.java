/* Stand-in for the ArtPlayer video view (not served): no player here; it keeps the URL and lays out the control panel. */
package org.salient.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    private String url;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the URL; nothing plays it.
     */
    public void setUp(String url) {
        this.url = url;
    }

    public void setControlPanel(View controlPanel) {
        removeAllViews();
        addView(controlPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
