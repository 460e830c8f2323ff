/*
 * Glide transformation that first centre-crops to the target size and then rounds the corners.
 * Equality and cache keys depend on the radius, so different radii are cached apart.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Centre-crops the image and rounds its corners by the given radius in pixels.
 */
public class RoundTransformation extends BitmapTransformation {
    /**
     * Corner radius in pixels, passed straight to roundedCorners.
     */
    private final int radius;

    public RoundTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corners are rounded on the final outWidth by outHeight bitmap,
        // so the radius is not later scaled.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Instances with the same radius count as the same transformation for Glide's memory
        // cache.
        return o instanceof RoundTransformation && ((RoundTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Runtime class name plus radius, for example the class name followed by "8" for radius 8.
        // Because getClass() is used, a GlideRoundTransform gets its own keys.
        return (getClass().getName() + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the same text as hashCode, as UTF-8 bytes, so disk cache entries differ by class
        // and radius.
        messageDigest.update((getClass().getName() + radius).getBytes(Charset.forName("UTF-8")));
    }
}
