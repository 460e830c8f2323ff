/*
 * Stacks the crop image view and the overlay, both filling this layout; the overlay is added
 * second so it draws on top. The overlay's rectangle is copied from getCropRect when the target
 * ratio changes and on every layout change of the image view, because the frame depends on that
 * view's size.
 */
package com.pelbelio.news.mobile.live_xm.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The picture with the crop overlay over it; the overlay follows the picture's crop frame.
 */
public class UCropView extends FrameLayout {
    private final GestureCropImageView mCropImageView;
    private final OverlayView mOverlayView;

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCropImageView = new GestureCropImageView(context, null);
        mOverlayView = new OverlayView(context, null);
        addView(mCropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCropImageView.setCropRectListener(() -> mOverlayView.setCropRect(mCropImageView.getCropRect()));
        mCropImageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> mOverlayView.setCropRect(mCropImageView.getCropRect()));
    }

    public GestureCropImageView getCropImageView() {
        return mCropImageView;
    }

    public OverlayView getOverlayView() {
        return mOverlayView;
    }
}
