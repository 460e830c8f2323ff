/*
 * Builds a bottom-anchored dialog that offers two ways to get an image: pick one from the gallery
 * through MultiImageSelector, or take a new photo with the system camera into a file the caller
 * supplies. The type field is fixed at construction and chooses the host that receives results: 1
 * means the Activity and any other value means the Fragment, so the caller must pass a non-null
 * host of that kind. The camera button first runs checkPermissions, then either builds the capture
 * intent itself or hands off to take_photo. The caller shows the returned dialog.
 */
package com.ixnevex.matrixnum.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixnevex.matrixnum.R;
import com.pelnelix.ventures.plugins.multi_image_selector.MultiImageSelector;

import java.io.File;

public class AlbumDialog {

    private Context mContext;
    /**
     * 1 sends picker and camera results to the Activity given to createAlbumDialog; any other
     * value sends them to the Fragment.
     */
    private int type;

    public AlbumDialog(Context context, int type) {
        mContext = context;
        this.type = type;
    }

    /**
     * Returns the dialog without showing it. Gallery results come back with the caller's
     * requestCode, and both camera paths use request code 10000, so the host's onActivityResult
     * must handle both codes.
     */
    public Dialog createAlbumDialog(Activity activity, Fragment fragment, File cameraFile, int requestCode) {
        final Dialog mDialog = new Dialog(mContext, R.style.matrix_base_dialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.matrix_image_selector, null);
        TextView camera = (TextView) contentView.findViewById(R.id.tv_camera);
        TextView album = (TextView) contentView.findViewById(R.id.tv_photo_album);

        album.setOnClickListener(v ->
        {
            if (type == 1) {
                // single() allows one image, and the selector's own camera tile is hidden because
                // the dialog has its own camera button.
                MultiImageSelector.create(mContext)
                        .showCamera(false)
                        .single()
                        .start(activity, requestCode);
            } else {
                MultiImageSelector.create(mContext)
                        .showCamera(false)
                        .single()
                        .start(fragment, requestCode);
            }
            mDialog.dismiss();
        });

        camera.setOnClickListener(v ->
        {
            // The permission is only checked here, never requested; if it is missing, the dialog
            // closes and a short toast asks for camera access.
            if (checkPermissions(new String[]{(Manifest.permission.CAMERA)})) {
                // On API 23 and below the file Uri goes straight into the intent, and the result
                // goes to the Activity whatever type is.
                if (Build.VERSION.SDK_INT <= 23) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    activity.startActivityForResult(intent, 10000);
                } else {
                    take_photo(activity, fragment, cameraFile);
                }
                mDialog.dismiss();
            } else {
                mDialog.dismiss();
                Toast.makeText(activity, "需要获取相机权限", Toast.LENGTH_SHORT).show();
            }
        });

        mDialog.setContentView(contentView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return mDialog;
    }

    /**
     * Sets EXTRA_OUTPUT only while external storage is mounted. Below API 24 it passes a file Uri;
     * from API 24 it inserts a MediaStore row whose DATA column is the file's absolute path and
     * passes the returned content Uri. Without mounted storage the intent has no output target.
     */
    public void take_photo(Activity activity, Fragment fragment, File outputFile) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (hasSdcard()) {
            if (currentapiVersion < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outputFile.getAbsolutePath());
                Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        }
        if (type == 1) {
            activity.startActivityForResult(intent, 10000);
        } else {
            fragment.startActivityForResult(intent, 10000);
        }
    }

    /**
     * A read-only mount does not equal MEDIA_MOUNTED, so it counts as unavailable.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true. Otherwise it stops at
     * the first permission that is not granted; an empty array returns true.
     */
    public boolean checkPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        boolean result = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }
}
