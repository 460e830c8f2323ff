/*
 * Callback that receives the granted or denied permission names after a request.
 */
package com.quavovik.tm_own_find.utils;

import java.util.List;

public interface OnRequestPermissionListener {
    void onGranted(List<String> grantedPermissions);
    void onDenied(List<String> deniedPermissions);
}
