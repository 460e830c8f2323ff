package com.tm.zl01xsq_yrpwrmodule.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib2.PictureSelector;

/**
 * Opens the picture picker; the pick comes back to onActivityResult with request code 188.
 */
public class PictureSelectorConfig {

    /**
     * One picture, for a comment.
     */
    public static void initSingleConfig(Activity activity) {
        // Request code 188 is shared with initMultiConfig and with VideoSelectorConfig.
        PictureSelector.create(activity).openGallery("image/*").maxSelectNum(1).forResult(188);
    }

    /**
     * Up to maxTotal pictures, for a note.
     */
    public static void initMultiConfig(Fragment fragment, int maxTotal) {
        // maxTotal is passed straight through as the picker's cap on one pick.
        PictureSelector.create(fragment).openGallery("image/*").maxSelectNum(maxTotal).forResult(188);
    }
}
