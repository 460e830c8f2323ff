/*
 * Builds the crop area in code. It creates a GestureCropImageView and an OverlayView that reads
 * the image's crop rectangle, and links the image back to the overlay. Both are stacked at full
 * size, with the overlay added second so that it is drawn on top.
 */
package com.quavovik.ventures.tm_ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The crop area: the movable picture with the crop frame drawn over it.
 */
public class UCropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image view gets null attrs, so XML attributes set on UCropView are not passed on to
        // it.
        cropImageView = new GestureCropImageView(context, null);
        overlayView = new OverlayView(context, cropImageView);
        // This link lets the image view invalidate the overlay whenever it recomputes the crop
        // rectangle.
        cropImageView.overlay = overlayView;
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
