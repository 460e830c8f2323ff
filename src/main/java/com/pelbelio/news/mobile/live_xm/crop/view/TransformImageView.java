/*
 * Loads a picture from a content Uri into a Bitmap and shows it with the MATRIX scale type, so
 * mMatrix alone places it. The matrix, bitmap and listener are exposed to subclasses that move and
 * scale the picture. Loading runs on the calling thread and reports success through the listener
 * after a post; a failure reaches the caller as an exception.
 */
package com.pelbelio.news.mobile.live_xm.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelbelio.news.mobile.live_xm.crop.util.BitmapLoadUtils;

import java.io.InputStream;

/**
 * Shows a picture loaded from a Uri under a matrix that can be moved and scaled.
 */
public class TransformImageView extends AppCompatImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix mMatrix = new Matrix();
    protected Bitmap mBitmap;
    protected TransformImageListener mListener;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mListener = listener;
    }

    /** Loads the picture (down-sampled to at most about 2048 px) and tells the listener. */
    public void setImageUri(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        decode(uri, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits: for 5000 x 3000 the loop sees 5000,
        // then 2500, then 1250, so inSampleSize ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        mBitmap = decode(uri, options);
        if (mBitmap == null) {
            throw new IllegalArgumentException("cannot decode " + uri);
        }
        setImageBitmap(mBitmap);
        // Posted to the view's queue, so the listener runs after setImageUri has returned and the
        // bitmap is already shown.
        post(() -> {
            if (mListener != null) {
                mListener.onLoadComplete();
            }
        });
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        // Each pass opens its own stream because the previous decode has consumed it.
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            BitmapLoadUtils.close(in);
        }
    }

    protected float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Reads only the x scale; it equals the zoom while the matrix only scales uniformly and
        // translates.
        return values[Matrix.MSCALE_X];
    }
}
