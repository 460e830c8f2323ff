package com.pelbelio.news.mobile.live_xm.crop;

import android.content.Intent;
import android.net.Uri;

import com.pelbelio.news.mobile.live_xm.CropActivity;

/**
 * Reads the cropped picture from CropActivity's result.
 */
public class UCrop {

    public static Uri getOutput(Intent intent) {
        // Null when the result holds no OUTPUT_URI extra.
        return intent.getParcelableExtra(CropActivity.OUTPUT_URI);
    }
}
