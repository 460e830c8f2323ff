/*
 * A Glide transformation that redraws the source through a rounded-rectangle path into a bitmap of
 * the same size taken from Glide's pool. It rounds either all corners or only the top two. The
 * output keeps the source dimensions; it is not scaled to the requested size. The radius in pixels
 * and the corner type together make up the equality, the hash and the disk-cache key, so each
 * combination is cached separately.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the chosen corners of an image by a radius in pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.ixnevex.matrixnum.utils.RoundedCornersTransform";

    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final CornerType cornerType;

    /**
     * radius is used as pixels as given, with no density scaling.
     */
    public RoundedCornersTransform(Context context, int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Sized to the source, so the result keeps the source's width and height.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // With alpha on, the corners cut away by the path stay transparent.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills the path with the source's own pixels at the same positions.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        // The array holds x,y radius pairs for top-left, top-right, bottom-right, bottom-left; TOP
        // with radius 12 gives {12,12,12,12,0,0,0,0}, so the bottom corners stay square.
        float[] radii = cornerType == CornerType.TOP
                ? new float[]{r, r, r, r, 0, 0, 0, 0}
                : new float[]{r, r, r, r, r, r, r, r};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius
                && ((RoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Equal objects give equal hashes; radius 8 with TOP adds 80 + 1 to the ID's hash.
        return ID.hashCode() + radius * 10 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The enum name is appended, so the same radius with ALL and with TOP gives different
        // keys.
        messageDigest.update((ID + radius + cornerType).getBytes(CHARSET));
    }
}
