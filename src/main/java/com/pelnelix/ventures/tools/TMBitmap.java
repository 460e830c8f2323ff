package com.pelnelix.ventures.tools;

import android.content.Context;
import android.graphics.Bitmap;

public class TMBitmap {

    /**
     * Scales the configured background to the screen width (or the bar height, whichever needs
     * more) and keeps its top part, the size of the status bar plus a 48dp title bar. Null in,
     * null out.
     */
    public static Bitmap getTitleBarBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = TMAndroid.getDisplayMetrics(context).widthPixels;
        int height = TMStatusBarUtil.getStatusBarHeight(context) + TMDensity.dipToPx(context, 48);
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // E.g. a 1000x1000 image on a 1080-wide screen with a 210px bar scales by 1.08 to
        // 1080x1080, and the top 1080x210 is kept; max stops rounding from coming out short.
        Bitmap scaled = scaleBitmap(bitmap, Math.max(width, Math.round(bitmap.getWidth() * scale)),
                Math.max(height, Math.round(bitmap.getHeight() * scale)));
        return Bitmap.createBitmap(scaled, 0, 0, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
