/*
 * Loads asset typefaces for banner titles and indicators and keeps the last loaded typeface in
 * static fields.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    private static final String FONT_BANNER_OUT_TITLE = "bannerOutTitle.ttc";

    private static Typeface sTypeface;

    private static Typeface sIndicatorTypeFace;

    public static Typeface getBannerOutTitleFont(Context context) {
        // Loads the asset again on every call; a failure is ignored and returns the previously
        // loaded typeface, or null if none has loaded yet.
        try {
            sTypeface = Typeface.createFromAsset(context.getAssets(), FONT_BANNER_OUT_TITLE);
        } catch (Exception e) {
        }
        return sTypeface;
    }

    public static Typeface getIndicatorTypeFace(Context context) {
        // Cached after the first successful load; a null context or a failed load returns null,
        // and the next call tries again.
        if (sIndicatorTypeFace != null) {
            return sIndicatorTypeFace;
        }

        if (context != null) {
            try {
                sIndicatorTypeFace = Typeface.createFromAsset(context.getAssets(), "TitleFont.ttc");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sIndicatorTypeFace;
    }
}
