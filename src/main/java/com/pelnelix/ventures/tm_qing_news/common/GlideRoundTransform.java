/*
 * RoundTransformation whose corner radius is given in dp.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

/**
 * Round corners given in dp.
 */
public class GlideRoundTransform extends RoundTransformation {

    public GlideRoundTransform(Context context, int dp) {
        // The parent keeps the value from CommonUtils.dip2px, so equality and cache keys use that
        // converted value.
        super(CommonUtils.dip2px(context, dp));
    }
}
