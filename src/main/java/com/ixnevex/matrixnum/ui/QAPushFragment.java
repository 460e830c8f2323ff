/*
 * Lets the user compose a question with a title, a body, an optional image, an anonymity flag and
 * a target matrix id, then sends it to the server. onViewCreated reads the arguments and wires the
 * listeners. Tapping the image runs a permission check and opens AlbumDialog, and onActivityResult
 * stores the chosen path in filePath and shows a preview. pushQuestion is called from outside; it
 * validates the fields, uploads the image through UploadUtils when filePath is set, and then
 * postQA submits the question and finishes the host activity. Subscriptions are kept in
 * disposables until onDestroyView.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.BitMapUtils;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.SubscriptionActivity;
import com.ixnevex.matrixnum.ui.dialog.AlbumDialog;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QAPushFragment extends TMFragment {

    /**
     * Fetched again from uploaderConfig on each pushQuestion call rather than once at setup.
     */
    private UploadUtils uploadUtils;
    private GetUploaderConfig uploaderConfig;

    private Disposables disposables = new Disposables();
    /**
     * Follows the switch state and is sent as 1 or 0 by postQA.
     */
    private boolean isAnonymous = false;
    /**
     * Zero means no matrix has been chosen, and pushQuestion refuses to post in that case.
     */
    private int matrixId;
    private EditText qaTitle, qaComtent;
    private ImageView imageUrl,imageAdd;
    private Switch switchView;
    private TextView tvMediaNum;

    /**
     * Target file for a camera capture, recreated each time the picker opens; postQA deletes it
     * after a successful post that carried an image.
     */
    private File imageCover;
    /**
     * An empty path means no image is attached, so pushQuestion posts without uploading.
     */
    private String filePath = "";
    private MDProgressDialog mdProgressDialog;
    private int contentId;
    private boolean banChangeMatrix;

    public static QAPushFragment newInstance(int matrixId,String matrixName,boolean banChangeMatrix) {
        QAPushFragment fragment = new QAPushFragment();
        final Bundle args = new Bundle();
        args.putInt("matrix_id", matrixId);
        args.putString("matrix_name", matrixName);
        args.putBoolean("ban_change_matrix", banChangeMatrix);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only content_id is stored, so bundle.getInt("matrix_id") yields 0 in onViewCreated and the
     * user must pick a matrix before pushQuestion accepts.
     */
    public static QAPushFragment newInstance(int contentId) {
        QAPushFragment fragment = new QAPushFragment();
        final Bundle args = new Bundle();
        args.putInt("content_id", contentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_qa_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        qaTitle = view.findViewById(R.id.qa_title);
        qaComtent = view.findViewById(R.id.edit_qa_comtent);
        imageUrl = view.findViewById(R.id.image_url);
        imageAdd = view.findViewById(R.id.image_add);
        tvMediaNum = view.findViewById(R.id.tv_check_media);
        switchView = view.findViewById(R.id.switchView);

        // Missing keys fall back to 0 and false, leaving no matrix selected and the matrix picker
        // enabled.
        Bundle bundle = getArguments();
        if (bundle != null){
            matrixId = bundle.getInt("matrix_id");
            String matrixName = bundle.getString("matrix_name");
            banChangeMatrix = bundle.getBoolean("ban_change_matrix", false);
            // The label is only replaced when a name was supplied; otherwise the layout's own text
            // stays.
            if (!TextUtils.isEmpty(matrixName)){
                tvMediaNum.setText(matrixName);
            }
        }
        uploaderConfig = new GetUploaderConfig(getActivity());
        mdProgressDialog = new MDProgressDialog(getActivity());

        imageUrl.setOnClickListener(v -> getPermission());

        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> isAnonymous = isChecked);
        // When banChangeMatrix is set the tap does nothing; otherwise the picker opens with type 4
        // and request code 10101, which onActivityResult handles.
        tvMediaNum.setOnClickListener( v -> {
            if (!banChangeMatrix){
                Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                intent.putExtra("type",4);
                intent.putExtra("title","媒体号列表");
                startActivityForResult(intent,10101);
            }
        });
    }

    /**
     * 获取拍照权限
     */
    private void getPermission(){
        // The name has second resolution, so two opens within the same second produce the same
        // file name.
        String tempFileName= new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINESE).format(new Date());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//大于6.0动态申请权限
            int permissionCheck1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            int permissionCheck2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheck3 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
            // All three permissions must already be granted before the capture file is created and
            // the dialog opens with request code 100.
            if (permissionCheck1 == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED && permissionCheck3 == PackageManager.PERMISSION_GRANTED) {
                imageCover = new File(Environment.getExternalStorageDirectory(), tempFileName + ".jpg");
                new AlbumDialog(getActivity(), 2).createAlbumDialog(getActivity(), this, imageCover, 100).show();
            } else {//申请权限
                // Request code 1024 is matched in onRequestPermissionsResult, which checks the two
                // results in this array order.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1024);
            }
        } else {//6.0以下直接使用
            imageCover = new File(Environment.getExternalStorageDirectory(), tempFileName + ".jpg");
            new AlbumDialog(getActivity(),2).createAlbumDialog(getActivity(), this, imageCover, 100).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            // The length check keeps the index reads in bounds when the result arrays come back
            // shorter, for example empty on an interrupted request.
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                String tempFileName= new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                imageCover = new File(Environment.getExternalStorageDirectory(), tempFileName + ".jpg");
                new AlbumDialog(getActivity(),2).createAlbumDialog(getActivity(), this, imageCover, 100).show();
            } else {
                Toast.makeText(getActivity(), "需要获取相关权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album selection: only the first path in select_result is used, and it becomes both
        // filePath and the preview.
        if (requestCode == 100 && data != null) {
            ArrayList<String> imgList = data.getStringArrayListExtra("select_result");
            filePath = imgList.get(0);
            Bitmap bitmap = BitMapUtils.getimage(imgList.get(0));
            imageUrl.setImageBitmap(bitmap);
            imageAdd.setVisibility(View.GONE);
        } else if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            filePath = imageCover.getAbsolutePath();
            Bitmap bitmap = BitMapUtils.getimage(imageCover.getAbsolutePath());
            imageUrl.setImageBitmap(bitmap);
            imageAdd.setVisibility(View.GONE);
        } else if (requestCode == 10101 && data != null){
            String matrixName = data.getStringExtra("title");
            matrixId = data.getIntExtra("matrix_id",0);
            tvMediaNum.setText(matrixName);
        }
    }

    /**
     * Checks run in order (non-empty title, length, matrix, uploader), and each failure shows a
     * toast and returns before anything is uploaded or posted.
     */
    public void pushQuestion() {
        String title = qaTitle.getText().toString().trim();
        String comment = qaComtent.getText().toString().trim();
        if (TextUtils.isEmpty(title)){
            UITools.toastShowLong(getActivity(), "标题不能为空");
            return;
        }
        // Length is counted after trimming, so "abcd" (4) is rejected and "abcde" passes.
        if (title.length()<5){
            UITools.toastShowLong(getActivity(), "标题不能少于5个字");
            return;
        }
        if (matrixId == 0){
            UITools.toastShowLong(getActivity(), "请选择提问的媒体号");
            return;
        }
        uploadUtils = uploaderConfig.getUploader();
        if (uploadUtils == null) {
            UITools.toastShowLong(getActivity(), "上传失败");
            return;
        }
        if (!TextUtils.isEmpty(filePath)) {
            // The progress dialog is dismissed only in uploadFail or in postQA's callbacks.
            mdProgressDialog.show();
            // The remote path is the current millisecond count followed directly by the user id;
            // for example, millis 1000 and user 7 give "10007".
            String path = "" + System.currentTimeMillis() + ServerConfig.getUserId(getActivity());
            uploadUtils.uploadFiles(path, filePath, new UploadListener() {

                @Override
                public void updateProgress(int i) {

                }

                @Override
                public void uploadComplete(String url) {
                    // Posting waits for the upload and uses the returned URL, so the dialog stays
                    // up until postQA finishes.
                    postQA(url, title, comment);
                }

                @Override
                public void uploadFail(String error) {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(getContext(), "图片上传异常");
                }
            });
        }else{
            // Without an image, the question is posted directly with an empty URL.
            postQA("",title,comment);
        }
    }

    private void postQA(String url, String title, String comment){
        int isanony = 0;
        if (isAnonymous) {
            isanony = 1;
        }
        // The list always holds exactly one entry, an empty string when no image was attached.
        List<String> imgList = new ArrayList<>();
        imgList.add(url);
        // The request runs on the io scheduler, and both callbacks run on the main thread so they
        // can touch the views.
        Disposable disposable = Api.getInstance().service
                .addQa(ServerConfig.getUserId(getActivity()),matrixId,title,comment, imgList,isanony)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            mdProgressDialog.dismiss();
                            UITools.toastShowLong(getActivity(), result.message);
                            // The local capture file is removed only when an image path was set,
                            // after the server accepted the post.
                            if (!TextUtils.isEmpty(filePath)) {
                                if (imageCover.exists()) imageCover.delete();
                            }
                            // Success closes the host activity; on error the screen stays open so
                            // the user can retry.
                            getActivity().finish();
                        }, error -> {
                            mdProgressDialog.dismiss();
                            UITools.toastShowLong(getActivity(), error.getMessage());
                            error.printStackTrace();
                        }
                );
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Clearing the subscriptions stops pending callbacks from reaching views that no longer
        // exist.
        disposables.clear();
        super.onDestroyView();
    }
}
