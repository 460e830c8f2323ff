/*
 * Builds a screen where the user writes a question with a title, content, up to nine images, a
 * chosen media account id and an anonymous flag, then submits it to the server. onViewCreated
 * reads the arguments and wires the listeners, and the image picker and account list return their
 * results through onActivityResult. pushQuestion is public and must be called after the view
 * exists. It validates the input, uploads each local image once through the upload callbacks, and
 * then calls postQA. imageStrings is shared by the adapter, the picker and pushQuestion, while
 * map, allImageLenght, uploadImageNum and imagePaths carry one submission's state across the
 * asynchronous upload callbacks.
 */
package com.ixnevex.matrixnum.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.binder.adapter.CheckImageAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.SubscriptionActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.FileUtils;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.UploadUtils;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QaPolitcFragment extends TMFragment {
    private TextView tvMediaNum;
    private Switch switchView;
    private EditText qaTitle, qaComtent;

    private Disposables disposables = new Disposables();

    /**
     * Set by the switch listener and read only in postQA, where true becomes 1.
     */
    private boolean isAnonymous = false;
    /**
     * Zero means no account is chosen, and pushQuestion then refuses to submit.
     */
    private int matrixId;
    private boolean banChangeMatrix;
    private int mayor;

    private CheckImageAdapter imageAdapter;
    /**
     * Paths and URLs in the order they were picked; the adapter is built over this same list, so
     * appending here and notifying shows new images.
     */
    private List<String> imageStrings = new ArrayList<>();

    private String[] permission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private UploadUtils uploadUtils;
    private GetUploaderConfig uploaderConfig;

    private MDProgressDialog mdProgressDialog;

    /**
     * Number of distinct local files to upload in the current submission; uploads finish when
     * uploadImageNum reaches it.
     */
    private int allImageLenght = 0;
    /**
     * Maps a file's MD5 to its local path until its upload finishes, then to the returned URL;
     * insertion order keeps the picked order of local images.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private int uploadImageNum = 0;
    /**
     * URLs sent with the question: entries already containing "http" come first, followed by
     * uploaded URLs in map order.
     */
    private List<String> imagePaths = new ArrayList<>();

    /**
     * Only "mayor" is stored here, so matrix_id, matrix_name and ban_change_matrix take their
     * defaults of 0, null and false unless a caller adds them.
     */
    public static QaPolitcFragment newInstance(int mayor) {

        Bundle args = new Bundle();
        args.putInt("mayor", mayor);
        QaPolitcFragment fragment = new QaPolitcFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_politic_qa_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        qaTitle = view.findViewById(R.id.qa_title);
        qaComtent = view.findViewById(R.id.edit_qa_comtent);
        tvMediaNum = view.findViewById(R.id.tv_check_media);
        switchView = view.findViewById(R.id.switchView);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        // Three columns of image cells.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        imageAdapter = new CheckImageAdapter(imageStrings);
        recyclerView.setAdapter(imageAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing "matrix_id" reads as 0, so the user must pick an account through the 10101
            // request before submitting.
            matrixId = bundle.getInt("matrix_id");
            String matrixName = bundle.getString("matrix_name");
            banChangeMatrix = bundle.getBoolean("ban_change_matrix", false);
            mayor = bundle.getInt("mayor", 0);
            if (!TextUtils.isEmpty(matrixName)) {
                tvMediaNum.setText(matrixName);
            }
        }

        uploaderConfig = new GetUploaderConfig(getActivity());

        mdProgressDialog = new MDProgressDialog(getActivity());

        setListener();
    }

    private void setListener() {
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAnonymous = isChecked;
        });

        tvMediaNum.setOnClickListener((view) -> {
            // When changing is banned, the click does nothing and the account passed in the
            // arguments stays fixed.
            if (!banChangeMatrix) {
                Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("mayor", mayor);
                intent.putExtra("title", "媒体号列表");
                // 10101 is matched in onActivityResult to store the chosen id and title.
                startActivityForResult(intent, 10101);
            }
        });

        imageAdapter.setOnCheckImageListener((position) -> {
            TMPermission.getInstance().request(getActivity(), new OnRequestPermissionListener() {

                @Override
                public void onGranted(@NonNull List<String> permissions) {
                    // The picker opens only when the list handed back holds two entries, one for
                    // each requested storage permission.
                    if (permissions.size() == 2) {
                        // Only a tap at index imageStrings.size(), one past the last path, opens
                        // the picker; taps on existing entries do nothing here.
                        if (imageStrings.size() == 0 || position == imageStrings.size()) {
                            Matisse.from(QaPolitcFragment.this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula_ixnevex)
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .maxSelectable(9 - imageStrings.size())
                                    .captureStrategy(
                                            new CaptureStrategy(true, getActivity().getPackageName() + ".MatrixFileProvider"))
                                    .imageEngine(new GlideEngine())
                                    .forResult(10020);
                        }
                    }
                }

                @Override
                public void onDenied(@NonNull List<String> permissions) {
                    // On denial the user is sent to the permission settings and told to enable
                    // them.
                    TMPermission.getInstance().openPermissionSetting(getContext());
                    UITools.toastShowLong(getContext(), "请开启必要的权限");
                }

                @Override
                public void onRequested(List<String> permissions) {

                }
            }, false, permission);
        });
    }

    public void pushQuestion() {
        String title = qaTitle.getText().toString().trim();
        String content = qaComtent.getText().toString().trim();
        // Checks run in order and stop at the first failure; the title is measured after trimming,
        // so "  abcd " has 4 characters and is rejected.
        if (TextUtils.isEmpty(title)) {
            UITools.toastShowLong(getActivity(), "标题不能为空");
            return;
        } else if (title.length() < 5) {
            UITools.toastShowLong(getActivity(), "标题不能少于5个字");
            return;
        } else if (matrixId == 0) {
            UITools.toastShowLong(getActivity(), "请选择提问的媒体号");
            return;
        }
        // Per-submission state is reset so a retry after a failure starts from scratch.
        allImageLenght = 0;
        map.clear();
        imagePaths.clear();
        for (int i = 0; i < imageStrings.size(); i++) {
            if (!imageStrings.get(i).contains("http")){
                String key = FileUtils.getFileMD5(new File(imageStrings.get(i)));
                // This counts distinct keys, so two selected copies of the same file give a count
                // of 1 and one map entry, matching the number of uploads.
                if (!map.containsKey(key)) {
                    allImageLenght += 1;
                }
                map.put(key, imageStrings.get(i));
            }else {
                imagePaths.add(imageStrings.get(i));
            }
        }
        // With no local files the question is posted at once without the uploader.
        if (allImageLenght == 0) {
            mdProgressDialog.show();
            postQA(title, content);
        }else {
            // A null uploader aborts before the dialog is shown.
            uploadUtils = uploaderConfig.getUploader();
            if (uploadUtils == null) {
                UITools.toastShowLong(getActivity(), "上传失败");
                return;
            } else {
                mdProgressDialog.show();
                uploadImageNum = 0;
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // The MD5 key is passed to the uploader and later matched against the returned
                    // URL.
                    uploadUtils.uploadFiles(entry.getKey(), entry.getValue(), new UploadListener() {
                        @Override
                        public void updateProgress(int progress) {

                        }

                        @Override
                        public void uploadComplete(String file_url) {
                            // The returned URL is matched to its entry by containing that entry's
                            // key, and the count rises only on such a match.
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                if (file_url.contains(entry.getKey())) {
                                    entry.setValue(file_url);
                                    uploadImageNum += 1;
                                    break;
                                }
                            }
                            // 已上传完毕
                            if (uploadImageNum == allImageLenght) {
                                // 汇总图片地址
                                for (Map.Entry<String, String> entry : map.entrySet()) {
                                    imagePaths.add(entry.getValue());
                                    Log.d("info", "==上传图片地址===" + entry.getValue());
                                }
                                // Reset so a later submission counts from zero.
                                uploadImageNum = 0;
                                postQA(title, content);
                            }
                        }

                        @Override
                        public void uploadFail(String msg) {
                            // Hides the dialog on the first failure.
                            mdProgressDialog.dismiss();
                            UITools.toastShowLong(getContext(), "图片上传异常");
                        }
                    });
                }
            }
        }
    }

    private void postQA(String title, String content) {
        // The server receives the anonymous flag as 1 or 0.
        int isAstrict = isAnonymous ? 1 : 0;
        // The request runs on an IO thread and its result is handled on the main thread.
        Disposable disposable = Api.getInstance()
                .service
                .addQa(ServerConfig.getUserId(getActivity()), matrixId, title, content, imagePaths, isAstrict)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseResult result) -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(getActivity(), result.message);
                    // On success the hosting activity is closed after the server message is shown.
                    getActivity().finish();
                }, (Throwable e) -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(getActivity(), e.getMessage());
                    e.printStackTrace();
                });
        // Kept so onDestroyView can clear it.
        disposables.add(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or list returns null data, leaving the images and account unchanged.
        if (data == null) {
            return;
        }

        if (requestCode == 10020) {
            final List<String> sourcePath = Matisse.obtainPathResult(data);
            if (sourcePath != null && !sourcePath.isEmpty()) {
                // New paths are appended after existing ones, so earlier picks keep their
                // positions.
                imageStrings.addAll(sourcePath);
                imageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 10101) {
            final String title = data.getStringExtra("title");
            // A missing extra resets the id to 0, which pushQuestion rejects.
            matrixId = data.getIntExtra("matrix_id", 0);
            tvMediaNum.setText(title);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the held request subscriptions before the view goes away.
        disposables.clear();
        super.onDestroyView();
    }
}
