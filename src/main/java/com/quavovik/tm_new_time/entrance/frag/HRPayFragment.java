/*
 * Web container fragment for the HR-pay page that adds nothing beyond being its own type.
 */
package com.quavovik.tm_new_time.entrance.frag;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quavovik.tm_new_time.container.TMWebContainerFragment;

/**
 * The web page of the HR-pay container.
 */
public class HRPayFragment extends TMWebContainerFragment {

    /**
     * Builds this subclass so the argument bundle lands on an HRPayFragment.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new HRPayFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
