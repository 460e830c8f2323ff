package com.tm.zl01xsq_yrpwrmodule.adapter;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib2.PictureSelector;

/**
 * Opens the picker for one video; the pick comes back with request code 188.
 */
public class VideoSelectorConfig {

    public static void initSingleConfig(Fragment fragment) {
        // The pick returns to this fragment's onActivityResult with request code 188, the same
        // code the picture pickers use.
        PictureSelector.create(fragment).openGallery("video/*").maxSelectNum(1).forResult(188);
    }
}
