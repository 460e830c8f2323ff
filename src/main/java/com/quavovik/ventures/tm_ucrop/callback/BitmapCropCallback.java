package com.quavovik.ventures.tm_ucrop.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Result of GestureCropImageView.cropAndSaveImage: the saved file, where the crop starts in the
 * source picture and its size, or the failure.
 */
public interface BitmapCropCallback {
    /**
     * Offsets are in the decoded bitmap's pixels; width and height are the saved picture's.
     */
    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Throwable t);
}
