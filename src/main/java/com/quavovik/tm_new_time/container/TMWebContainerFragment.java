package com.quavovik.tm_new_time.container;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quavovik.tm_new_time.base.BaseWebContainerFragment;

/**
 * A new-JS H5 page with the container's title bar, share button and JS bridge (arguments: param /
 * androidParam / json_parameter JSON with urlStr, title, tmHideNavgation ...).
 */
public class TMWebContainerFragment extends BaseWebContainerFragment {

    /**
     * The bundle goes straight to setArguments, so it survives fragment re-creation; its keys are
     * the ones listed above.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new TMWebContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
