package com.pelbelio.news.mobile.live_xm;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelnelix.ventures.base.TMActivity;

/**
 * Base of the player screens: asks for storage before a screenshot is saved.
 */
public class VideoPlayerBaseActivity extends TMActivity {
    /**
     * The user's answer comes back to onRequestPermissionsResult under this code.
     */
    private static final int REQUEST_STORAGE = 1101;

    /** True when storage may be written; otherwise asks for it and gives false. */
    protected boolean isStoragePermissionOK() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Gives false right away. The screenshot has to be tried again once the user grants the
        // permission.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        return false;
    }
}
