/*
 * Offers a two-item list dialog for getting a photo: one item picks a single image from the
 * gallery through MultiImageSelector, and the other takes a picture with the camera once camera
 * permission is held.
 */
package com.pelbelio.news.mobile.live_xm;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.pelbelio.news.mobile.base.util.PermissionUtils;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.base.widget.dialog.DialogUtil;
import com.pelnelix.ventures.plugins.multi_image_selector.MultiImageSelector;

import java.io.File;

public class AlbumDialog extends DialogUtil {

    public AlbumDialog(Context context) {
        super(context);
    }

    /**
     * Item index 1, the second label, opens the single-image picker without a camera tile, with
     * the result going to the activity under requestCode. Any other index takes a photo into
     * savePhotoFile, and on Android M and below that result comes back under request code 10000.
     */
    public Dialog createAlbumDialog(Activity activity, File savePhotoFile, int requestCode) {
        return createListDialog(position -> {
            if (position == 1) {
                MultiImageSelector.create(activity)
                        .showCamera(false).single()
                        .start(activity, requestCode);
            } else {
                PermissionUtils permissionUtils = new PermissionUtils(activity);
                if (permissionUtils.checkPermissions(new String[]{permission.CAMERA})) {
                    // 通过启动系统相机
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定照片保存路径
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(savePhotoFile));
                        activity.startActivityForResult(openCameraIntent, 10000);
                    } else {
                        take_photo(activity, savePhotoFile);
                    }
                } else {
                    // Without camera permission nothing is launched; closing the tips dialog shows
                    // a toast asking for camera permission.
                    permissionUtils.showTips(0, (dialog1, which) -> {
                        dialog1.dismiss();
                        ToastUtil.showToast("需要获取相机权限");
                    });
                }
            }
        }, new String[]{"拍摄", "从手机相册选取"});
    }
}
