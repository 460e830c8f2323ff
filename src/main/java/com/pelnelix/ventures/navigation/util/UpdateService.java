/*
 * Downloads an APK through the system DownloadManager into the app's external cache directory and
 * hands it to the package installer. download() records the file name; it then installs an
 * existing file at once, or enqueues a download and registers a completion receiver. On a
 * completion broadcast, checkStatus looks up the stored download id and either installs or deletes
 * the file. On Android 8.0 and later, installing first asks for the unknown-sources permission
 * when it is missing. The instance keeps the id and file name between these calls, so download()
 * must run first.
 */
package com.pelnelix.ventures.navigation.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.navigation.R;
import com.pelnelix.ventures.widget.toast.TMToast;

import java.io.File;

public class UpdateService {
    private final Context mContext;

    private DownloadManager mDownloadManager;
    /**
     * Set by enqueue and read by checkStatus to query this download's status.
     */
    private long downloadId;
    private String apkName;


    public UpdateService(Context context) {
        this.mContext = context;
    }

    public void download(String url, String filename) {
        // If the system downloads provider is disabled in any way, the user is offered its
        // settings page instead and nothing is enqueued. A provider that cannot be found counts as
        // the default, enabled state.
        final String packageName = "com.android.providers.downloads";
        final PackageManager packageManager = mContext.getPackageManager();
        int state;
        try {
            state = packageManager.getApplicationEnabledSetting(packageName);
        } catch (IllegalArgumentException e) {
            state = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        }
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            new AlertDialog.Builder(mContext)
                    .setTitle("温馨提示")
                    .setMessage("系统下载管理器被禁止，需手动打开")
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + packageName));
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                    .create()
                    .show();
            return;
        }

        apkName = filename;

        File destFile = new File(mContext.getExternalCacheDir().getAbsolutePath(), apkName);
        // A file already present under this name is installed directly without downloading, so a
        // new version needs a different file name.
        if (destFile.exists()) {
            installProcess();
        } else {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            // 漫游网络不允许下载
            request.setAllowedOverRoaming(false);

            // 下载中及完成后在通知栏中显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            request.setTitle(mContext.getString(R.string.app_name));
            request.setDescription("正在下载中...");
            request.setVisibleInDownloadsUi(true);

            request.setDestinationUri(Uri.fromFile(destFile));
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = mDownloadManager.enqueue(request);

            // The receiver stays registered until the queried download reports failed or
            // successful.
            mContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        // Queries by the stored id, so the status read belongs to the download this instance
        // enqueued. Any status other than failed or successful leaves the receiver registered.
        query.setFilterById(downloadId);
        Cursor c = mDownloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_FAILED:
                    deleteApk();
                    mContext.unregisterReceiver(mReceiver);
                    TMLog.i("checkStatus", "STATUS_FAILED");
                    TMToast.show("下载失败");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // 下载完成安装APK
                    installProcess();
                    TMLog.i("checkStatus", "STATUS_SUCCESSFUL");
                    mContext.unregisterReceiver(mReceiver);
                    break;
                default:
                    break;
            }
        }
        c.close();
    }

    private void installProcess() {
        boolean haveInstallPermission;

        //兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            // Without the permission, only a dialog leading to the settings screen is shown, and
            // installAPK is not called here.
            if (!haveInstallPermission) {//没有权限
                AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                alertDialog.setTitle("温馨提示");
                alertDialog.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", (dialogInterface, i) -> dialogInterface.dismiss());
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "去开启", (dialogInterface, i) -> startInstallPermissionSettingActivity());
                alertDialog.show();
            } else {
                installAPK();
            }
        } else {
            installAPK();
        }
    }

    private void installAPK() {
        try {
            File apk = new File(mContext.getExternalCacheDir().getAbsolutePath(), apkName);

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);

            // The authority must match a FileProvider declared for this package. An unknown
            // authority or an unconfigured path throws, and the catch turns that into a toast.
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".updateAppFileProvider", apk);

            // NEW_TASK lets a non-Activity context start the installer, and the read grant lets
            // the installer open the content URI.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            i.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");

            mContext.startActivity(i);
        } catch (Exception e) {
            TMToast.show("跳转安装失败");
        }
    }

    private void deleteApk() {
        // Removes whatever file sits at the target path, so a later download() does not mistake it
        // for a finished APK.
        File destFile = new File(mContext.getExternalCacheDir().getAbsolutePath(), apkName);
        if (destFile.exists()) {
            destFile.delete();
        }
    }

    private void startInstallPermissionSettingActivity() {
        // Requires mContext to be an Activity, which receives the result under request code 10086.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) mContext).startActivityForResult(intent, 10086);
    }

}
