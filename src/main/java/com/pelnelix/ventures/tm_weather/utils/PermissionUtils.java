/*
 * Lists the runtime permissions the app requests; their order must match the rationale texts of
 * R.array.permissions, entry for entry.
 */
package com.pelnelix.ventures.tm_weather.utils;

import android.Manifest;

/**
 * The runtime permissions, indexed like the rationale texts of R.array.permissions.
 */
public class PermissionUtils {
    public static final String[] requestPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
}
