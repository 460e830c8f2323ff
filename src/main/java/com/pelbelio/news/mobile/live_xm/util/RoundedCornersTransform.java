package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;

/**
 * Centre-crops a picture and rounds all corners or only the top ones (radius in px).
 */
public class RoundedCornersTransform extends RoundedCornersTransform2 {

    /**
     * Only forwards to RoundedCornersTransform2. Its cache key uses this class's own name, because
     * key() calls getClass().
     */
    public RoundedCornersTransform(Context context, int radius, CornerType cornerType) {
        super(context, radius, cornerType);
    }
}
