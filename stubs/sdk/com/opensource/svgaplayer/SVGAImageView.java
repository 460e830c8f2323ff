/* Stand-in for the SVGA player view (not served): an ImageView that has no frames to play, so an animation ends at once. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public int loops;
    public SVGACallback callback;
    public SVGAVideoEntity videoItem;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
