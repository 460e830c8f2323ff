/*
 * Callbacks that TMPermission uses to report granted, denied and skipped permissions.
 */
package com.quavovik.permissionlib;

import java.util.List;

public interface OnRequestPermissionListener {
    void onDenied(List<String> list);

    void onGranted(List<String> list);

    void onRequested(List<String> list);
}
