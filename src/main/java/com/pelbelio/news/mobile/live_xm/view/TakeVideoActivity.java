package com.pelbelio.news.mobile.live_xm.view;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the media module's camera screen (com.ixnevex.matrixnum.ui.TakeVideoActivity) for a photo
 * or a video and reads the path it returns.
 */
public class TakeVideoActivity {
    private static final String CAMERA = "com.ixnevex.matrixnum.ui.TakeVideoActivity";

    public static void start(Activity activity, int requestCode) {
        // Addressed by class name within this app's package, so that screen must be declared in
        // this app's manifest.
        Intent intent = new Intent().setClassName(activity, CAMERA);
        intent.putExtra("can_record", true);
        intent.putExtra("can_take", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String obtain(Intent data) {
        return data == null ? null : data.getStringExtra("video_photo");
    }

    public static boolean isPicture(String path) {
        // Any path containing ".jpg" counts as a picture; null and other endings do not.
        return path != null && path.contains(".jpg");
    }
}
