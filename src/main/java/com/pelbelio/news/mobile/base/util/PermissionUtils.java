/*
 * Wraps one Activity to check runtime permissions, to request only those still missing, and to
 * offer dialogs that lead to this app's page in the system settings. A typical caller first calls
 * checkPermissions, then requestPermissions, which filters the list through getDeniedPermissions.
 * The system reports that request to the activity's onRequestPermissionsResult under the given
 * request code. The tip dialogs open the settings page with startActivityForResult, so the return
 * shows up in onActivityResult under the caller's request code.
 */
package com.pelbelio.news.mobile.base.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelbelio.news.mobile.base.widget.dialog.DialogUtil;
import com.pelbelio.news.mobile.live_xm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序需要的权限检查类
 * 
 **/
public class PermissionUtils {

    private Activity mActivity;

    /**
     * Leaves mActivity null, and every method here reads it, so working instances come from the
     * one-argument constructor.
     */
    private PermissionUtils() {
    }

    public PermissionUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * 检查权限列表是否都有，
     *
     * @return 全有返回true， 全无或者部分返回false
     *
     */
    public boolean checkPermissions(String[] permissions) {
        // Below API 23, permissions are granted at install, so no check is made. An empty array
        // also yields true, because the loop never returns false.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检查权限是否有
     * 
     **/
    private boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 将未取得授权的权限列表返回，方便统一调用请求
     * 
     **/
    public List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is listed when it is not granted, or when the system says a rationale
            // should be shown for it.
            if (ContextCompat.checkSelfPermission(
                    mActivity, permission)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat
                    .shouldShowRequestPermissionRationale(mActivity, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * 请求一组的权限，只申请未取得授权的权限
     *
     */
    public void requestPermissions(String[] permissions, int requestCode) {
        List<String> deniedPermissions = getDeniedPermissions(permissions);
        // The outcome reaches the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(mActivity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
    }

    /**
     * 创建提示授权, 当请求码 申请的权限申请没有通过
     * 
     **/
    public void showTips(final int requestCode, DialogInterface.OnClickListener cancel) {
        DialogUtil dialogUtil = new DialogUtil(mActivity);
        // createAlertDialog already shows the dialog. Confirming opens this app's details settings
        // page, and the return arrives in onActivityResult with requestCode.
        dialogUtil.createAlertDialog(mActivity.getString(R.string.higgess_news_base_permisson_rejected), (dialog, which) -> {
            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.parse("package:" + mActivity.getPackageName()));
            mActivity.startActivityForResult(localIntent, requestCode);
        }, cancel);
    }

    /**
     * 创建提示授权, 当请求码 申请的权限申请没有通过
     * 
     **/
    public void showGPSTips(Resources resources, final int requestCode) {
        DialogUtil dialogUtil = new DialogUtil(mActivity);
        // The cancel listener does nothing, so cancelling only closes the dialog.
        dialogUtil.createAlertDialog(resources.getString(R.string.higgess_news_base_permisson_rejected), (dialog, which) -> {
            startAppSettings(requestCode);
        }, (dialog, which) -> {

        }).show();
    }

    /**
     * 跳转到APP的应用详情
     * 
     **/
    private void startAppSettings(final int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        mActivity.startActivityForResult(intent, requestCode);
    }



}
