/*
 * Keeps the decoded picture and an imageMatrix that maps bitmap pixels to view pixels. Every
 * gesture edits that matrix with post-operations, and apply pushes it to the ImageView.
 * setImageUri decodes the picture, and layoutImage and computeCropRect derive cropRect from the
 * view size and the target ratio. Touch events feed the scale and scroll detectors and a
 * two-finger angle tracker, and lifting the last finger calls setImageToWrapCropBounds.
 * cropAndSaveImage draws the bitmap through the same matrix into a new bitmap the size of the
 * frame and writes it out.
 */
package com.quavovik.ventures.tm_ucrop.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.quavovik.ventures.tm_ucrop.callback.BitmapCropCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picture under the crop frame: moved with one finger, zoomed by pinching and turned with two
 * fingers (each gesture can be switched off). The crop frame is the largest rectangle of the
 * target ratio that fits the view; on release the picture is pulled back to cover it.
 */
public class GestureCropImageView extends ImageView {
    /**
     * Longest side allowed after decoding: setImageUri doubles the sample size until the longer
     * side divided by it is at most this.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    /**
     * Set by UCropView. It is package-private so computeCropRect can ask the overlay to redraw
     * when cropRect changes.
     */
    OverlayView overlay;
    private final Matrix imageMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    /**
     * Scratch buffer for Matrix.getValues, shared by getCurrentAngle and getCurrentScale; each
     * call overwrites it.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector moveDetector;
    private Bitmap bitmap;
    private Uri outputUri;
    private float targetAspectRatio;
    private int maxSizeX;
    private int maxSizeY;
    private boolean rotateEnabled = true;
    private boolean scaleEnabled = true;
    /**
     * NaN means no two-finger angle is recorded yet, so the first two-finger event only records
     * the angle and does not turn the picture.
     */
    private float lastAngle = Float.NaN;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the ImageView draw through setImageMatrix, which all
        // positioning here relies on.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleEnabled) {
                    // The scale is applied around the pinch focus. Any gap against the frame is
                    // fixed only when the last finger lifts, not during the pinch.
                    imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    apply();
                }
                return true;
            }
        });
        moveDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the picture with the finger. Panning has no on/off flag,
                // unlike scaling and turning.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
    }

    /**
     * Shows the picture at input; the crop is later written to output.
     */
    public void setImageUri(Uri input, Uri output) throws IOException {
        outputUri = output;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight. The stream is opened
        // again below because this pass has consumed it.
        options.inJustDecodeBounds = true;
        try (InputStream in = open(input)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: 5000x3000 gives 5000 over 1, then 2500 over 2, then 1250 over 4, which stops at
        // inSampleSize 4 and about 1250x750. If the bounds pass failed, the sizes are -1, the loop
        // does not run, and a null decode ends in the IOException below.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = open(input)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + input);
        }
        setImageBitmap(bitmap);
        // layoutImage does nothing until the view has a width; in that case onSizeChanged lays the
        // picture out later.
        layoutImage();
    }

    public void setMaxResultImageSize(int maxSizeX, int maxSizeY) {
        this.maxSizeX = maxSizeX;
        this.maxSizeY = maxSizeY;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /**
     * Width / height of the crop frame; 0 takes the picture's own ratio.
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        // Before a bitmap is loaded or the view is measured this only stores the ratio, and
        // layoutImage uses it later.
        computeCropRect();
    }

    public float getTargetAspectRatio() {
        // With no target ratio it falls back to the bitmap's own width over height, for example
        // 1250/750 ≈ 1.67. Before a bitmap exists it returns the stored 0.
        if (targetAspectRatio > 0 || bitmap == null) {
            return targetAspectRatio;
        }
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }

    RectF getCropRect() {
        return cropRect;
    }

    public float getCurrentAngle() {
        imageMatrix.getValues(values);
        // For a turn by θ at scale s, MSCALE_X is s·cosθ and MSKEW_X is −s·sinθ. The negated atan2
        // of those gives θ in degrees, between −180 and 180.
        return (float) -Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    private float getCurrentScale() {
        imageMatrix.getValues(values);
        // The length of the first column (s·cosθ, s·sinθ) is s, whatever the turn.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * The smallest scale at which the picture, turned as it is now, still covers the crop frame.
     */
    public float getMinScale() {
        // Returns 1 before a bitmap or frame exists. Example: an unturned 1000x500 bitmap against
        // a 600x600 frame gives max(0.6, 1.2) = 1.2, and turned by 90° it gives max(1.2, 0.6),
        // again 1.2.
        if (bitmap == null || cropRect.isEmpty()) {
            return 1;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(getCurrentAngle());
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        rotation.mapRect(bounds);
        return Math.max(cropRect.width() / bounds.width(), cropRect.height() / bounds.height());
    }

    public void postRotate(float degrees) {
        // Turns around the frame centre, so the part of the picture under the middle of the frame
        // stays in place.
        imageMatrix.postRotate(degrees, cropRect.centerX(), cropRect.centerY());
        apply();
    }

    /**
     * Zooms around the centre of the crop frame to the given scale.
     */
    public void zoomInImage(float scale) {
        // The factor is relative because postScale multiplies the current scale: going from 0.8 to
        // 1.2 needs 1.5.
        float factor = scale / getCurrentScale();
        imageMatrix.postScale(factor, factor, cropRect.centerX(), cropRect.centerY());
        apply();
    }

    /**
     * Scales the picture up to cover the crop frame if needed and moves it so that no empty edge
     * is inside the frame.
     */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        float minScale = getMinScale();
        // The zoom comes before the shift because the translation below is computed from the
        // picture bounds after scaling.
        if (getCurrentScale() < minScale) {
            zoomInImage(minScale);
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(image);
        // Once the picture is wide enough, at most one side per axis can leave a gap. Example:
        // image.left at 120 with the frame's left at 100 gives dx = −20.
        float dx = image.left > cropRect.left ? cropRect.left - image.left
                : image.right < cropRect.right ? cropRect.right - image.right : 0;
        float dy = image.top > cropRect.top ? cropRect.top - image.top
                : image.bottom < cropRect.bottom ? cropRect.bottom - image.bottom : 0;
        imageMatrix.postTranslate(dx, dy);
        apply();
    }

    /**
     * Writes what is inside the crop frame (at the picture's resolution, shrunk to the maximum
     * result size) to the output uri.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        try {
            float scale = getCurrentScale();
            // The frame size in bitmap pixels: a 600-wide frame at scale 1.2 covers 500 pixels.
            float width = cropRect.width() / scale;
            float height = cropRect.height() / scale;
            // shrink only reduces and never enlarges, and applies only when both limits are
            // positive. Example: 500x500 with limits 300x400 gives min(1, 0.6, 0.8) = 0.6, so
            // 300x300. Math.max keeps each side at least 1 pixel.
            float shrink = maxSizeX > 0 && maxSizeY > 0 ? Math.min(1, Math.min(maxSizeX / width, maxSizeY / height)) : 1;
            int outWidth = Math.max(1, Math.round(width * shrink));
            int outHeight = Math.max(1, Math.round(height * shrink));
            Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            // Copying leaves the on-screen matrix untouched. The translate moves the frame's
            // corner to 0,0 and the scale maps frame pixels to output pixels, so the bitmap is
            // resampled with the turn included.
            Matrix matrix = new Matrix(imageMatrix);
            matrix.postTranslate(-cropRect.left, -cropRect.top);
            matrix.postScale(outWidth / cropRect.width(), outHeight / cropRect.height());
            new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            // file uris are opened by path and other schemes through the ContentResolver. The
            // stream is closed even if compress throws.
            try (OutputStream os = ContentResolver.SCHEME_FILE.equals(outputUri.getScheme())
                    ? new FileOutputStream(outputUri.getPath()) : getContext().getContentResolver().openOutputStream(outputUri)) {
                out.compress(format, quality, os);
            }
            // The inverse maps the frame's top-left corner back into bitmap pixels to give the
            // reported offset. The reported width and height are the output size after shrinking.
            Matrix inverse = new Matrix();
            imageMatrix.invert(inverse);
            float[] offset = {cropRect.left, cropRect.top};
            inverse.mapPoints(offset);
            callback.onBitmapCropped(outputUri, Math.round(offset[0]), Math.round(offset[1]), outWidth, outHeight);
        } catch (Exception | OutOfMemoryError e) {
            callback.onCropFailure(e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Relayout rebuilds the matrix from scratch, so a size change discards the user's zoom,
        // pan and turn.
        layoutImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false before a picture exists lets the touch pass on to other views.
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // Both detectors see each event, so a pinch can also pan.
        moveDetector.onTouchEvent(event);
        if (rotateEnabled && event.getPointerCount() == 2) {
            // The angle of the line from finger 0 to finger 1. Only the change since the last
            // event is applied: 30° then 35° turns the picture by 5°. Any other pointer count
            // clears the baseline.
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (!Float.isNaN(lastAngle)) {
                postRotate(angle - lastAngle);
            }
            lastAngle = angle;
        } else {
            lastAngle = Float.NaN;
        }
        // ACTION_UP comes when the last finger lifts, so the picture snaps back only at the end of
        // a gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    private InputStream open(Uri uri) throws IOException {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : getContext().getContentResolver().openInputStream(uri);
    }

    /**
     * Fits the crop frame to the view and places the picture to just cover it, centred.
     */
    private void layoutImage() {
        // Needs both a bitmap and a measured view. setImageUri and onSizeChanged each call this,
        // so whichever comes last does the layout.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        computeCropRect();
        imageMatrix.reset();
        // After reset the angle is 0, so the minimum scale is taken for the unturned picture.
        float scale = getMinScale();
        imageMatrix.postScale(scale, scale);
        // Example: a 1250x750 bitmap at scale 0.8 is 1000x600 and is moved so that its centre
        // meets the frame centre.
        imageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        apply();
    }

    private void computeCropRect() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // A margin of 16 dp is kept on each side of the frame.
        float padding = 16 * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * padding;
        float height = getHeight() - 2 * padding;
        float ratio = getTargetAspectRatio();
        // A 1000x1600 area with ratio 1 is narrower than the ratio, so the width limits the frame
        // to 1000x1000. A 1600x1000 area is wider, so the height gives cropWidth 1000.
        float cropWidth = width / height > ratio ? height * ratio : width;
        float cropHeight = cropWidth / ratio;
        // The frame is centred in the whole view, so the margins on the side that is not limiting
        // come out larger than 16 dp.
        cropRect.set((getWidth() - cropWidth) / 2, (getHeight() - cropHeight) / 2,
                (getWidth() + cropWidth) / 2, (getHeight() + cropHeight) / 2);
        if (overlay != null) {
            overlay.invalidate();
        }
    }

    private void apply() {
        // Pushes the edited matrix to the ImageView so the change shows on screen.
        setImageMatrix(imageMatrix);
    }
}
