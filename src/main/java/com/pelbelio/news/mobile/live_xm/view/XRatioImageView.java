package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The TV module's fixed-ratio image, whose ratio (width / height) can also be changed from code.
 */
public class XRatioImageView extends com.ixnevex.tvlive2.view.XRatioImageView {

    public XRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the ratio and measures again. */
    public void setRatioRequest(float ratio) {
        setRatio(ratio);
        // The ratio shapes the measured size, so the view must be measured again to show it.
        requestLayout();
    }
}
