/*
 * Crop screen that, before the parent sets itself up, makes sure the launch intent carries an
 * aspect-ratio list, building a one-entry list from single X and Y extras when no list is given.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;

import com.pelnelix.ventures.matisse.ui.crop.TMCropActivity;
import com.quavovik.ventures.tm_ucrop.model.AspectRatio;

import java.util.ArrayList;

/**
 * 头像裁剪：TMCropActivity 的裁剪页；调用方只给出 AspectRatioX/Y 时，以它作为唯一的裁剪比例
 */
public class UCCropActivity extends TMCropActivity {
    private static final String OPTIONS = "com.quavovik.tm_ucrop.AspectRatioOptions";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A list already on the intent is left untouched.
        if (!intent.hasExtra(OPTIONS)) {
            ArrayList<AspectRatio> ratios = new ArrayList<>();
            // A missing X or Y extra reads as 0.
            ratios.add(new AspectRatio(null, intent.getFloatExtra("com.quavovik.tm_ucrop.AspectRatioX", 0),
                    intent.getFloatExtra("com.quavovik.tm_ucrop.AspectRatioY", 0)));
            intent.putParcelableArrayListExtra(OPTIONS, ratios);
        }
        // Runs only after the intent is patched, so the parent starts with the list in place.
        super.onCreate(savedInstanceState);
    }
}
