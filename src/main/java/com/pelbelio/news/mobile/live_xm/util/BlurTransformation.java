/*
 * Implements a Glide bitmap transformation that builds an outWidth by outHeight image in two
 * layers. First it draws a center-cropped, blurred copy of the source. Then it draws a sharp copy
 * on top, scaled to the output width. The sharp copy must be taken before the blur, because the
 * blur overwrites the source bitmap's pixels.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    /**
     * Dithering and bitmap filtering smooth both the scaled background and the overlay.
     */
    private static final Paint DEFAULT_PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Context context;

    /**
     * @param context an Android {@link android.content.Context}
     */
    public BlurTransformation(Context context) {
        // Keeps the application context, so the transformation does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                                         int outHeight) {

        Bitmap inBitmap = toTransform;
        Matrix matrix = new Matrix();
        float scale;
        float dx = 0, dy = 0;
        // Center-crop scale. A source wider than the output, relative to its height, is scaled to
        // the output height and shifted horizontally; otherwise it is scaled to the width and
        // shifted vertically. Example: a 200x100 source into 100x100 gives scale 1 and dx -50, so
        // the middle 100 columns show.
        if (inBitmap.getWidth() * outHeight > outWidth * inBitmap.getHeight()) {
            scale = (float) outHeight / (float) inBitmap.getHeight();
            dx = (outWidth - inBitmap.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) outWidth / (float) inBitmap.getWidth();
            dy = (outHeight - inBitmap.getHeight() * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        // Unblurred snapshot taken before rsBlur, which writes into toTransform.
        Bitmap overlay = inBitmap.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // blurs the source bitmap in place
        inBitmap = CommonUtils.rsBlur(context, toTransform, 25);
        // Draws the blurred source with the center-crop matrix as the background layer.
        canvas.drawBitmap(inBitmap, matrix, DEFAULT_PAINT);
        float scaleFactor;
        Rect sourceRect, targetRect;
        // Fits the sharp overlay to the output width. For a wide source it is letterboxed: 200x100
        // into 100x100 gives scaleFactor 0.5, a margin of (100-50)*0.5 = 25, and a target of rows
        // 25 to 75. For a tall source the overlay's middle is cropped: 100x200 into 100x100 gives
        // y = 50, source rows 50 to 150, filling the whole output.
        if (inBitmap.getWidth() * outHeight > outWidth * inBitmap.getHeight()) {
            scaleFactor = (float) outWidth / (float) inBitmap.getWidth();
            int targetHeight = (int) (outHeight - scaleFactor * inBitmap.getHeight());
            targetHeight = (int) (targetHeight * 0.5f);
            sourceRect = new Rect(0, 0, overlay.getWidth(), overlay.getHeight());
            targetRect = new Rect(0, targetHeight, outWidth, outHeight - targetHeight);
        } else {
            scaleFactor = (float) outWidth / (float) inBitmap.getWidth();
            int sourceHeight = overlay.getHeight();
            int y = (int) ((sourceHeight - outHeight / scaleFactor) * 0.5f);
            sourceRect = new Rect(0, y, overlay.getWidth(), overlay.getHeight() - y);
            targetRect = new Rect(0, 0, outWidth, outHeight);
        }
        canvas.drawBitmap(overlay, sourceRect, targetRect, DEFAULT_PAINT);
        // Detaches the result bitmap from the canvas before it is returned to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
