package com.pelnelix.ventures.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.usercenter.test.TMWebTestFragment;

/**
 * The Cordova web page: arguments "load_url" (page) and "config_xml" (the res/xml Cordova config
 * to use). The page itself is TMWebTestFragment.
 */
public class TMWebFragment extends TMWebTestFragment {

    /**
     * The bundle is used as the arguments as given, so the caller must put "load_url" and
     * "config_xml" in it.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new TMWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
