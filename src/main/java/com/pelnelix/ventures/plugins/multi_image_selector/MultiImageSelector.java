/*
 * A fluent builder that carries only the show-camera flag, true by default, into an Intent for
 * MultiImageSelectorActivity. It starts that screen for a result from an activity or from a
 * fragment, so the picked path arrives in that caller's onActivityResult with the given request
 * code.
 */
package com.pelnelix.ventures.plugins.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Picks one image (from the album, or from the camera when shown) and returns its file path in
 * the result's "select_result" list.
 */
public class MultiImageSelector {
    private boolean showCamera = true;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector single() {
        return this;
    }

    /**
     * Returns this builder, so the call can be chained before start.
     */
    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        // requireContext throws if the fragment is not attached, so this must be called while it
        // is attached.
        fragment.startActivityForResult(intent(fragment.requireContext()), requestCode);
    }

    /**
     * EXTRA_SHOW_CAMERA is the only extra sent; the selector screen reads it with false as its
     * default.
     */
    private Intent intent(Context context) {
        return new Intent(context, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
