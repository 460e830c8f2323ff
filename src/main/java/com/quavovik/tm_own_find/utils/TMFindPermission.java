/*
 * Wraps AndPermission to check and request runtime permissions while throttling repeat prompts. A
 * request returns at once with onGranted when the permissions are already held. Otherwise it shows
 * the system prompt only if forced, or if at least two days have passed since the last prompt for
 * the same permission set, and it stores that time in shared preferences. Inside that window the
 * listener is told which permissions are still missing. Fragment overloads delegate to the
 * Activity ones, and openPermissionSetting shows a dialog leading to the app's system settings
 * page.
 */
package com.quavovik.tm_own_find.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.tools.TMSharedP;
import com.quavovik.permissionlib.RequestPermissionDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 请求权限的工具类
 */
public class TMFindPermission {
    /**
     * Created on the first getInstance call; the instance holds no state of its own.
     */
    private static TMFindPermission INSTANCE;

    /*私有构造方法*/
    private TMFindPermission() {
    }

    /*单例模式*/
    public static TMFindPermission getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new TMFindPermission();
        }

        return INSTANCE;
    }

    /**
     * 是否已经获取相应权限。
     *
     * @param permission 权限
     * @return true, 已经获取权限；false，否则。
     */
    public boolean hasPermission(Context context, String... permission) {
        return AndPermission.hasPermission(context, permission);
    }

    public boolean hasPermission(Fragment fragment, String... permission) {
        // Throws NullPointerException when the fragment has no context, for example when it is not
        // attached.
        return AndPermission.hasPermission(Objects.requireNonNull(fragment.getContext()), permission);
    }

    /**
     * 是否未获取相应权限。
     *
     * @param permission 权限
     * @return true, 未获取权限；false，否则。
     */
    public boolean isDenied(Context context, String... permission) {
        // Plain negation of hasPermission for the same arguments.
        return !AndPermission.hasPermission(context, permission);
    }

    /**
     * 通过可变参数 判断权限
     *
     * @param context    上下文
     * @param permission 权限
     * @return
     */
    public boolean isGranted(Context context, String... permission) {
        return AndPermission.hasPermission(context, permission);
    }

    /**
     * 简单调用 权限申请
     *
     * @param activity   当前页面
     * @param permission 申请权限
     */
    public void request(Activity activity, String permission) {
        // The single-permission overloads pass it as a one-element varargs array. They pass no
        // listener unless one is given, and isForce is false unless given.
        request(activity,null,false,permission);
    }

    /**
     * 简单调用 权限申请
     *
     * @param activity   当前页面
     * @param permission 申请权限
     * @param isForce    是否强制刷新前往申请
     */
    public void request(Activity activity, String permission, boolean isForce) {
        request(activity,null,isForce,permission);
    }

    /**
     * 权限申请
     *
     * @param activity                    上下文 Activity
     * @param onRequestPermissionListener 权限申请接口回调
     * @param permission                  权限
     */
    public void request(Activity activity, String permission, OnRequestPermissionListener onRequestPermissionListener) {
        request(activity,onRequestPermissionListener,false,permission);
    }

    /**
     * 权限申请
     *
     * @param activity                    上下文 Activity
     * @param onRequestPermissionListener 权限申请接口回调
     * @param isForce                     是否强制刷新前往申请
     * @param permission                  申请权限
     */
    public void request(Activity activity, final OnRequestPermissionListener onRequestPermissionListener,
                        boolean isForce, String... permission) {
        // When the check passes, the listener receives the whole requested array as the granted
        // list, and neither a prompt nor a timestamp update happens.
        if (hasPermission(activity, permission)) {
            if (onRequestPermissionListener != null) {
                onRequestPermissionListener.onGranted(Arrays.asList(permission));
            }
            return;
        }

        // The timestamp key is the array's string form, such as "[android.permission.CAMERA]", so
        // a different order or subset of the same permissions is throttled separately. With no
        // stored value, the default 0 makes the elapsed time exceed the interval, so the first
        // request for a key always prompts.
        long lastRequestTime = TMSharedP.getLong(activity, "tm_sp",
                Arrays.toString(permission), 0L);
        // 如果没有超过两天，不刷新权限请求
        if (System.currentTimeMillis() - lastRequestTime >= REQUEST_PERMISSION_INTERVAL_TIME || isForce) {
            // The callback forwards only the lists the library supplies. The timestamp below is
            // written as soon as the request starts, whether the user later grants or denies.
            AndPermission.with(activity)
                    .permission(permission)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onGranted(grantPermissions);
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            if (onRequestPermissionListener != null) {
                                onRequestPermissionListener.onDenied(deniedPermissions);
                            }
                        }
                    })
                    .start();
            // 存放上次前往刷新请求的时间
            TMSharedP.putLong(activity, "tm_sp",
                    Arrays.toString(permission), System.currentTimeMillis());
        } else if (onRequestPermissionListener != null) {
            // Within the throttle window, each permission is checked on its own so that only
            // still-missing ones are reported. Without a listener this branch does nothing.
            List<String> deniedPermissions = new ArrayList<>();
            for (String p : permission) {
                if (!hasPermission(activity, p)) {
                    deniedPermissions.add(p);
                }
            }
            onRequestPermissionListener.onDenied(deniedPermissions);
        }
    }

    /**
     * 简单调用 权限申请
     *
     * @param fragment   当前页面
     * @param permission 申请权限
     */
    public void request(Fragment fragment, String permission) {
        request(fragment, null, false, permission);
    }

    /**
     * 简单调用 权限申请
     *
     * @param fragment   当前页面
     * @param isForce    是否强制刷新前往申请
     * @param permission 申请权限
     */
    public void request(Fragment fragment, String permission,boolean isForce) {
        request(fragment, null, isForce, permission);
    }

    /**
     * 权限申请
     *
     * @param fragment                    上下文 Fragment
     * @param onRequestPermissionListener 权限申请接口回调
     * @param permission                  权限
     */
    public void request(Fragment fragment, String permission,OnRequestPermissionListener onRequestPermissionListener) {
        request(fragment, onRequestPermissionListener, false, permission);
    }

    /**
     * 权限申请(Fragment请求权限的方法）
     *
     * @param fragment                    上下文 Fragment
     * @param onRequestPermissionListener 权限申请接口回调
     * @param isForce                     是否强制刷新前往申请
     * @param permission                  申请权限
     */
    public void request(Fragment fragment, final OnRequestPermissionListener onRequestPermissionListener,
                        boolean isForce, String... permission) {
        // Uses the fragment's host activity for both the check and the prompt, so the fragment
        // needs to be attached when this is called.
        request(fragment.getActivity(),onRequestPermissionListener,isForce,permission);

    }

    /**
     * 点击跳转到app的设置页
     */
    public void openPermissionSetting(final Context context){
        // On confirmation, opens the system details page for this app's package.
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it, and cancelling
        // does nothing further.
        new RequestPermissionDialog(context,new RequestPermissionDialog.RequestCallBack() {

            @Override
            public void onSure() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Two days in milliseconds, 172,800,000, which fits in int arithmetic before being widened to
     * long.
     */
    private static final long REQUEST_PERMISSION_INTERVAL_TIME = 2 * 24 * 60 * 60 * 1000;
}
