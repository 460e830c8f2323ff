/*
 * Glide transformation that centre-crops the picture, then paints it through a bitmap shader as a
 * rounded rectangle into a pooled ARGB bitmap of the same size. It either rounds all four corners
 * or squares the bottom ones again. Equality, hash code and disk key all derive from radius and
 * corner type, so each variant is cached apart.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Centre-crops the image and rounds all corners or only the top ones (radius in px).
 */
public class RoundedCornersTransform2 extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final CornerType cornerType;

    public RoundedCornersTransform2(Context context, int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // The pool hands back a transparent bitmap, so the corner areas left unpainted stay
        // see-through.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        if (cornerType == CornerType.TOP) {
            // For TOP, the part from y = radius down is repainted as a plain rectangle that covers
            // the rounded bottom corners. For example, radius 20 on a 200-high image squares
            // everything from y 20 to 200. The min keeps the rectangle's top inside the image when
            // the radius exceeds the height.
            canvas.drawRect(new RectF(0, Math.min(radius, height), width, height), paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform2 && ((RoundedCornersTransform2) o).radius == radius
                && ((RoundedCornersTransform2) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    private String key() {
        return getClass().getName() + radius + cornerType;
    }
}
