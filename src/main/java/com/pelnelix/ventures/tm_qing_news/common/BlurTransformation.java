/*
 * Glide transformation that fills the output size with a center-cropped, RenderScript-blurred
 * version of the image. It then draws the unblurred image fitted and centered on top. The blur is
 * written back into the incoming bitmap, so an unblurred copy is taken first for the foreground.
 * updateDiskCacheKey is empty and adds nothing to the cache key.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static final Paint DEFAULT_PAINT = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private final Context context;

    public BlurTransformation(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        float scale;
        float minX = 0;
        float minY = 0;
        // Comparing cross-multiplied sizes avoids division and is true when the source is wider
        // than the output. The background is then scaled by height to cover the output. For
        // example, 200x100 into 100x100 gives scale 1.0 and minX -50, cropping 50 px from each
        // side.
        if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
            scale = outHeight / (float) toTransform.getHeight();
            minX = (outWidth - toTransform.getWidth() * scale) * 0.5f;
        } else {
            scale = outWidth / (float) toTransform.getWidth();
            minY = (outHeight - toTransform.getHeight() * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (minX + 0.5f), (int) (minY + 0.5f));
        // The copy is taken before rsBlur overwrites toTransform's pixels; without it the
        // foreground would also be blurred.
        Bitmap temp = toTransform.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Radius 25 is the largest that ScriptIntrinsicBlur accepts.
        canvas.drawBitmap(rsBlur(context, toTransform, 25), matrix, DEFAULT_PAINT);
        Rect rect;
        Rect destRect;
        // The foreground uses the other scale so it fits inside: the 200x100 example gives scale1
        // 0.5, offset 25 and destRect 0,25,100,75.
        if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
            float scale1 = outWidth / (float) toTransform.getWidth();
            int offset = (int) ((outHeight - temp.getHeight() * scale1) * 0.5f);
            rect = new Rect(0, 0, temp.getWidth(), temp.getHeight());
            destRect = new Rect(0, offset, outWidth, outHeight - offset);
        } else {
            float scale1 = outHeight / (float) toTransform.getHeight();
            int offset = (int) ((outWidth - temp.getWidth() * scale1) * 0.5f);
            rect = new Rect(0, 0, temp.getWidth(), temp.getHeight());
            destRect = new Rect(offset, 0, outWidth - offset, outHeight);
        }
        canvas.drawBitmap(temp, rect, destRect, DEFAULT_PAINT);
        // Detaches the canvas from the pooled bitmap before that bitmap is returned.
        canvas.setBitmap(null);
        return bitmap;
    }

    //对图片进行高斯模糊，结果写回源图
    private static Bitmap rsBlur(Context context, Bitmap source, int radius) {
        // Each call creates and destroys its own RenderScript context. The output allocation
        // shares the source bitmap's type, so it copies straight back into source.
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, source);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(source);
        rs.destroy();
        return source;
    }
}
