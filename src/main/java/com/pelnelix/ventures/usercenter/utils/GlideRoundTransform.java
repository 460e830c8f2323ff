/*
 * Glide transformation that crops the bitmap to the target size and then rounds its corners with a
 * fixed pixel radius. equals, hashCode and updateDiskCacheKey all depend on that radius, so
 * Glide's memory and disk caches keep results for different radii apart and reuse results for
 * equal ones.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角：先居中裁剪，再按 dp 圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final int radius;

    /**
     * The pixel radius uses the density from Resources.getSystem(): 4 dp at density 3 gives 12 px.
     */
    public GlideRoundTransform(Context context, int dp) {
        radius = Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the corners round on the final bitmap's edges rather than on the
        // source's.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    /**
     * Instances with the same radius are equal, so Glide can reuse cached output between them.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return GlideRoundTransform.class.getName().hashCode() + radius;
    }

    /**
     * The disk cache key is the class name followed by the radius, encoded as UTF-8, to match
     * equals.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((GlideRoundTransform.class.getName() + radius).getBytes(StandardCharsets.UTF_8));
    }
}
