/*
 * Collects a title and cover image for a new live broadcast, uploads them, and hands off to the
 * streaming screen. The matrix id arrives through the fragment arguments that newInstance builds.
 * Tapping the cover image runs the permission check, which opens an album dialog; its result comes
 * back through onActivityResult, which sets filePath and the preview. Tapping next validates the
 * title and filePath, posts a multipart request, and on a successful reply starts the streaming
 * activity and finishes the host activity. Pending requests are held in disposables and cleared
 * when the view is destroyed.
 */
package com.ixnevex.matrixnum.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.BitMapUtils;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api2;
import com.ixnevex.matrixnum.ui.activity.SWCameraStreamingActivity;
import com.ixnevex.matrixnum.ui.dialog.AlbumDialog;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.base.TMFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddLiveFragment extends TMFragment {

    private Button btnNext;
    private EditText etTitle;
    private ImageView imageUrl, imageAdd;
    /**
     * Absolute path of the chosen or captured cover; it stays empty until onActivityResult sets
     * it, and checkMsg refuses to upload without it.
     */
    private String filePath;
    private File imageCover;//用于存放拍照时相机的图片
    /**
     * Holds the upload subscription so onDestroyView can dispose it before the views go away.
     */
    private Disposables disposables = new Disposables();
    private MDProgressDialog mdProgressDialog;
    /**
     * Read from the "matrix_id" argument; it stays 0 when no arguments were set and is sent
     * unchanged with the upload.
     */
    private int matrixId;

    /**
     * Stores the id under "matrix_id", the same key onViewCreated reads back, so the value
     * survives fragment re-creation through the arguments bundle.
     */
    public static AddLiveFragment newInstance(int matrixId) {
        AddLiveFragment fragment = new AddLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("matrix_id",matrixId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_layout_add_live, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etTitle = view.findViewById(R.id.live_title);
        imageUrl = view.findViewById(R.id.image_url);
        imageAdd = view.findViewById(R.id.image_add);
        btnNext = view.findViewById(R.id.btn_next);
        mdProgressDialog = new MDProgressDialog(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            matrixId = bundle.getInt("matrix_id", 0);
        }

        imageUrl.setOnClickListener(v -> getPermission());

        btnNext.setOnClickListener(v -> checkMsg());
    }

    /**
     * Checks run in order: non-empty title, title length, non-empty cover path, cover file present
     * on disk. The first failure shows a toast and returns before any request is made.
     */
    private void checkMsg() {
        String title = etTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            UITools.toastShowLong(getActivity(), "直播标题不能为空");
            return;
        } else {
            // Length counts Java chars, so a 4-character title is rejected and titles of 5 through
            // 20 characters pass.
            if (title.length() < 5 || title.length() > 20) {
                UITools.toastShowLong(getActivity(), "标题长度为5-20个字");
                return;
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            UITools.toastShowLong(getActivity(), "封面不能为空");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            UITools.toastShowLong(getActivity(), "封面地址不存在");
            return;
        }
        // The cover is sent in the "fm_img" part under the fixed file name "temg.jpg", whatever
        // the source file was called.
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("fm_img",
                "temg.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // Shown before the request starts; both the success handler and the error handler dismiss
        // it.
        mdProgressDialog.show();
        RequestBody titleBody = RequestBody.create(MediaType.parse("text/plain"), title);
        // Network work runs on the io scheduler and the result comes back on the main thread,
        // where the dialog and toasts are touched.
        Disposable disposable = Api2.getService().createQiniuLiveV2(ServerConfig.VERSION_URL, titleBody,
                matrixId, fileBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    mdProgressDialog.dismiss();
                    // A reply with ret false or without data only closes the dialog and leaves the
                    // user on this screen.
                    if (s.isRet() && s.getData() != null) {
                        gotoLive(s.getData().getPush_url(), s.getData().getId());
                    }
                }, e -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(getActivity(), e.getMessage());
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * Passes the push URL and live id as the "stream_publish_url" and "live_id" extras, then
     * finishes the host activity so back does not return to this form.
     */
    private void gotoLive(String push_url, int id) {
        // If the fragment is detached, getActivity() returns null; the exception that follows is
        // caught and printed instead of crashing.
        try {
            Intent i = new Intent(getActivity(), SWCameraStreamingActivity.class);
            i.putExtra("stream_publish_url", push_url);
            i.putExtra("live_id", id);
            startActivity(i);
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a timestamp-named JPEG file in the external storage root as the camera target, then
     * opens the album dialog with request code 100, which onActivityResult checks for.
     */
    private void getPermission() {
        // The timestamp has one-second resolution, so two taps within the same second produce the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINESE).format(new Date());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            //读SD卡权限
            int readExternal = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int recodeAudio = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
            // The dialog opens only when camera, read-storage and record-audio are all granted;
            // otherwise the request below uses code 1024, which onRequestPermissionsResult
            // matches.
            if (permissionCheck == PackageManager.PERMISSION_GRANTED
                    && readExternal == PackageManager.PERMISSION_GRANTED
                    && recodeAudio == PackageManager.PERMISSION_GRANTED) {
                imageCover = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
                new AlbumDialog(getActivity(), 2).createAlbumDialog(getActivity(), AddLiveFragment.this, imageCover, 100).show();
            } else {
                //申请 相机 外部存储 权限
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1024);
            }
        } else {
            // Below Android 6.0, permissions are granted at install time, so the dialog opens
            // directly.
            imageCover = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
            new AlbumDialog(getActivity(), 2).createAlbumDialog(getActivity(), AddLiveFragment.this, imageCover, 100).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            //请求回调
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // A fresh timestamped file is built here because getPermission only creates one on
                // its granted path.
                String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINESE).format(new Date());
                imageCover = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
                AlbumDialog dialog = new AlbumDialog(getActivity(), 2);
                dialog.createAlbumDialog(getActivity(), AddLiveFragment.this, imageCover, 100).show();
            } else {
                Toast.makeText(getActivity(), "需要获取相关权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album selection: the first path in the "select_result" list becomes the cover; only the
        // presence of data is checked, not resultCode.
        if (requestCode == 100 && data != null) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
            filePath = stringArrayListExtra.get(0);
            Bitmap bitmap =
                    BitMapUtils.getimage(stringArrayListExtra.get(0));
            imageUrl.setImageBitmap(bitmap);
            imageAdd.setVisibility(View.GONE);
        } else if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {//相机
            filePath = imageCover.getAbsolutePath();
            Bitmap bitmap = BitMapUtils.getimage(imageCover.getAbsolutePath());
            imageUrl.setImageBitmap(bitmap);
            imageAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing before super disposes a pending upload so its callbacks do not touch views that
        // are being torn down.
        disposables.clear();
        super.onDestroyView();
    }
}
