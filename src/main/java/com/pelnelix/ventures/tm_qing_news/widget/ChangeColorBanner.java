package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bravanex.android.banner.Banner;

/**
 * The banner whose scrolling drives the header colour (see BannerAngleGradientBinder).
 */
public class ChangeColorBanner extends Banner {

    /**
     * Only the constructor used for XML inflation is provided.
     */
    public ChangeColorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
