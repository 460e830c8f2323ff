/*
 * Singleton front end for runtime permission requests built on AndPermission, with a cool-down.
 * Each permission the user denies has its denial time stored under its name in "tm_sp" through
 * TMSharedP. For the next 48 hours, unforced requests skip that permission and report it through
 * onRequested. The request and requestByDialog overloads only fill in a null listener or
 * force=false, then pass control to doRequest or doRequestByDialog. Those methods check current
 * grants, filter by the stored times, and then either ask the system directly or first show
 * ApplyPermissionDialog.
 */
package com.quavovik.permissionlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.tools.TMSharedP;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class TMPermission {
    /**
     * Created on the first getInstance call and kept afterwards. The class holds no other fields,
     * so all per-permission state lives in the "tm_sp" store.
     */
    private static TMPermission INSTANCE = null;
    /**
     * 172,800,000 ms is 48 h (2 × 24 × 3,600,000). A permission denied less than this long ago is
     * skipped unless force is set.
     */
    private static final long REQUEST_PERMISSION_INTERVAL_TIME = 172800000L;

    private TMPermission() {
    }

    public static TMPermission getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TMPermission();
        }
        return INSTANCE;
    }

    /**
     * Varargs overload. A call with an array, or with two or more strings, lands here. A call with
     * exactly one string picks the single-permission overload further down, which uses
     * ContextCompat instead.
     */
    public boolean hasPermission(Context context, String... permissions) {
        return AndPermission.hasPermission(context, permissions);
    }

    public boolean hasPermission(Fragment fragment, String... permissions) {
        Context context = fragment.getContext();
        // Throws NullPointerException when the fragment has no context, for example before it is
        // attached.
        Objects.requireNonNull(context);
        return AndPermission.hasPermission(context, permissions);
    }

    /**
     * True exactly when hasPermission(context, permissions) is false.
     */
    public boolean isDenied(Context context, String... permissions) {
        return !AndPermission.hasPermission(context, permissions);
    }

    public boolean isGranted(Context context, String... permissions) {
        return AndPermission.hasPermission(context, permissions);
    }

    /**
     * Overloads without a listener pass null, and those without force pass false. doRequest checks
     * for null before each callback.
     */
    public void request(Context context, String... permissions) {
        request(context, null, false, permissions);
    }

    public void request(Context context, boolean force, String... permissions) {
        request(context, null, force, permissions);
    }

    public void request(Context context, OnRequestPermissionListener onRequestPermissionListener, String... permissions) {
        request(context, onRequestPermissionListener, false, permissions);
    }

    public void request(Context context, OnRequestPermissionListener onRequestPermissionListener, boolean force, String... permissions) {
        doRequest(context, onRequestPermissionListener, force, permissions);
    }

    public void request(Fragment fragment, String... permissions) {
        request(fragment, null, false, permissions);
    }

    public void request(Fragment fragment, boolean force, String... permissions) {
        request(fragment, null, force, permissions);
    }

    public void request(Fragment fragment, OnRequestPermissionListener onRequestPermissionListener, String... permissions) {
        request(fragment, onRequestPermissionListener, false, permissions);
    }

    public void request(Fragment fragment, OnRequestPermissionListener onRequestPermissionListener, boolean force, String... permissions) {
        // The Fragment path goes through the fragment's host activity, which resolves to the
        // Activity overload below.
        request(fragment.getActivity(), onRequestPermissionListener, force, permissions);
    }

    public void request(Activity activity, String... permissions) {
        request(activity, null, false, permissions);
    }

    public void request(Activity activity, boolean force, String... permissions) {
        request(activity, null, force, permissions);
    }

    public void request(Activity activity, OnRequestPermissionListener onRequestPermissionListener, String... permissions) {
        request(activity, onRequestPermissionListener, false, permissions);
    }

    public void request(Activity activity, OnRequestPermissionListener onRequestPermissionListener, boolean force, String... permissions) {
        doRequest(activity, onRequestPermissionListener, force, permissions);
    }

    private void doRequest(final Context context, final OnRequestPermissionListener onRequestPermissionListener, boolean force, String... permissions) {
        // When this check passes, no system request is made and onGranted receives the full list
        // passed in.
        if (hasPermission(context, permissions)) {
            if (onRequestPermissionListener != null) {
                onRequestPermissionListener.onGranted(Arrays.asList(permissions));
                return;
            }
            return;
        }
        // Unless forced, skip permissions that were denied within the request interval
        if (!force) {
            ArrayList<String> needRequestPermissions = new ArrayList<>();
            ArrayList<String> requestedList = new ArrayList<>();
            for (String permission : permissions) {
                // A permission that was never denied reads the default 0L, so now minus 0 exceeds
                // the interval and it is requested. Example: denied 10 h ago gives 36,000,000 <
                // 172,800,000, so it goes to requestedList.
                long permissionTime = TMSharedP.getLong(context, "tm_sp", permission, 0L);
                if (System.currentTimeMillis() - permissionTime >= REQUEST_PERMISSION_INTERVAL_TIME) {
                    needRequestPermissions.add(permission);
                } else {
                    requestedList.add(permission);
                }
            }
            // onRequested fires before any system request and lists only the skipped permissions.
            // The rest may still be requested below.
            if (requestedList.size() > 0 && onRequestPermissionListener != null) {
                onRequestPermissionListener.onRequested(requestedList);
            }
            // From here on, permissions holds only those still due. If it is empty and force is
            // false, nothing more happens and no further callback fires.
            permissions = needRequestPermissions.toArray(new String[0]);
        }
        // With force, the original array is sent unchanged, including any permissions already
        // held.
        if (permissions.length > 0 || force) {
            AndPermission.with(context).permission(permissions).callback(new PermissionListener() {
                @Override
                public void onSucceed(int i, List<String> grantPermissionList) {
                    if (onRequestPermissionListener != null) {
                        onRequestPermissionListener.onGranted(grantPermissionList);
                    }
                }

                @Override
                public void onFailed(int i, List<String> denyPermissionList) {
                    for (String permission : denyPermissionList) {
                        // Each denied permission gets a fresh timestamp, which starts its 48-hour
                        // skip window for later unforced calls. Nothing is written on success, so
                        // any older timestamp stays.
                        TMSharedP.putLong(context, "tm_sp", permission, System.currentTimeMillis());
                    }
                    if (onRequestPermissionListener != null) {
                        onRequestPermissionListener.onDenied(denyPermissionList);
                    }
                }
            }).start();
        }
    }

    public void openPermissionSetting(final Context context) {
        // Only the confirm button of RequestPermissionDialog leads anywhere; cancel does nothing.
        new RequestPermissionDialog(context, new RequestPermissionDialog.RequestCallBack() {
            @Override
            public void onSure() {
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Targets the system app-details screen for this app, passing a package URI built
                // from the application context's package name.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null));
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    public void requestByDialog(Fragment fragment, String dialogMessage, String... permissions) {
        requestByDialog(fragment, dialogMessage, false, null, permissions);
    }

    public void requestByDialog(Fragment fragment, String dialogMessage, boolean force, String... permissions) {
        requestByDialog(fragment, dialogMessage, force, null, permissions);
    }

    public void requestByDialog(Fragment fragment, String dialogMessage, OnRequestPermissionListener onRequestPermissionListener, String... permissions) {
        requestByDialog(fragment, dialogMessage, false, onRequestPermissionListener, permissions);
    }

    public void requestByDialog(Fragment fragment, String dialogMessage, boolean force, OnRequestPermissionListener onRequestPermissionListener, String... permissions) {
        // requireContext throws IllegalStateException when the fragment is not attached, unlike
        // the request overloads that go through getActivity.
        doRequestByDialog(fragment.requireContext(), dialogMessage, onRequestPermissionListener, force, permissions);
    }

    public void requestByDialog(Context context, String dialogMessage, String... permissions) {
        requestByDialog(context, dialogMessage, false, null, permissions);
    }

    public void requestByDialog(Context context, String dialogMessage, OnRequestPermissionListener onRequestPermissionListener, String... permissions) {
        requestByDialog(context, dialogMessage, false, onRequestPermissionListener, permissions);
    }

    public void requestByDialog(Context context, String dialogMessage, boolean force, String... permissions) {
        requestByDialog(context, dialogMessage, force, null, permissions);
    }

    public void requestByDialog(Context context, String dialogMessage, boolean force, OnRequestPermissionListener onRequestPermissionListener, String... permissions) {
        doRequestByDialog(context, dialogMessage, onRequestPermissionListener, force, permissions);
    }

    private void doRequestByDialog(final Context context, String dialogMessage, final OnRequestPermissionListener onRequestPermissionListener, boolean force, final String... permissions) {
        // A separate variable is needed because permissions stays unchanged for the cancel
        // callback, which reports the original list.
        String[] requestPermissions = permissions;
        if (hasPermission(context, permissions)) {
            if (onRequestPermissionListener != null) {
                onRequestPermissionListener.onGranted(Arrays.asList(permissions));
                return;
            }
            return;
        }
        // Unless forced, skip permissions that were denied within the request interval
        if (!force) {
            ArrayList<String> needRequestPermissionList = new ArrayList<>();
            ArrayList<String> requestedList = new ArrayList<>();
            for (String permission : permissions) {
                long permissionTime = TMSharedP.getLong(context, "tm_sp", permission, 0L);
                if (System.currentTimeMillis() - permissionTime >= REQUEST_PERMISSION_INTERVAL_TIME) {
                    needRequestPermissionList.add(permission);
                } else {
                    requestedList.add(permission);
                }
            }
            if (requestedList.size() > 0 && onRequestPermissionListener != null) {
                onRequestPermissionListener.onRequested(requestedList);
            }
            requestPermissions = needRequestPermissionList.toArray(new String[0]);
        }
        if (requestPermissions.length > 0 || force) {
            // Anonymous classes can only capture effectively final locals, and requestPermissions
            // is reassigned above, so it is copied here.
            final String[] needRequestPermissions = requestPermissions;
            // The system request starts only after the user presses the confirm button. A back
            // press or a touch outside closes the dialog with no request and no callback.
            new ApplyPermissionDialog(context, dialogMessage, new ApplyPermissionDialog.ApplyCallBack() {
                @Override
                public void onSure() {
                    AndPermission.with(context).permission(needRequestPermissions).callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int i, List<String> grantPermissionList) {
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onGranted(grantPermissionList);
                            }
                        }

                        @Override
                        public void onFailed(int i, List<String> denyPermissionList) {
                            for (String permission : denyPermissionList) {
                                TMSharedP.putLong(context, "tm_sp", permission, System.currentTimeMillis());
                            }
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onDenied(denyPermissionList);
                            }
                        }
                    }).start();
                }

                @Override
                public void onCancel() {
                    // Cancelling uses the full permissions array passed in, not the filtered one.
                    // Every listed permission therefore gets a new timestamp and appears in
                    // onDenied, including those skipped above.
                    for (String permission : permissions) {
                        TMSharedP.putLong(context, "tm_sp", permission, System.currentTimeMillis());
                    }
                    if (onRequestPermissionListener != null) {
                        onRequestPermissionListener.onDenied(Arrays.asList(permissions));
                    }
                }
            }).show();
        }
    }

    /**
     * Below API 16 every permission is taken as held.
     */
    public boolean hasPermission(Context context, String permission) {
        // Chosen for a call with exactly one permission string, because Java prefers a fixed-arity
        // match over the varargs overload above.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks one permission against PERMISSION_DENIED directly, whereas isDenied negates the
     * varargs AndPermission check.
     */
    public boolean isPermissionDenied(Context context, String permission) {
        // Below API 16 this also returns true, the same as hasPermission there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
