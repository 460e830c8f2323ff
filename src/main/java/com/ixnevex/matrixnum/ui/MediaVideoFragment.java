/*
 * Drives the form for publishing a new video or editing a stored one. newInstance(path) starts
 * from a local video and saves a thumbnail from it as the cover; newInstance(id) loads the stored
 * video through getManusVideo and fills the form in setView. Title and synopsis are edited in one
 * shared bottom dialog, the three check boxes map to 0/1 flags, and tags come back from
 * MatrixTagActivity into respList. sendMediaMsg validates the form. It sends an update directly
 * when the video path is already a remote URL; otherwise it uploads the local video and cover
 * first, and postVideo waits until both URLs are known before calling post or updateVideo.
 */
package com.ixnevex.matrixnum.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.ManusVideoInfo;
import com.ixnevex.matrixnum.bean.VideoInfo;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.MatrixTagActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MediaVideoFragment extends TMFragment {

    private Context mContext;
    private ImageView ivCover;
    private TextView tvTitle, tvSynopsis, searchType;
    private Button btnPost;
    private Dialog dialog;
    private EditText editInput;
    /**
     * Tells the shared input dialog which field it edits: 1 for the title, any other value for the
     * synopsis. The click listeners set it before calling showDialogs.
     */
    private int hintType = 1;
    /**
     * These hold local file paths before upload, or remote URLs once loaded from the server or
     * copied from upload results. sendMediaMsg tells the two apart by checking whether the video
     * path contains http.
     */
    private String videoPath = "", coverPath = "";
    private CheckBox allowComm, commNeedCheck, original;
    private LinearLayout lineatTag;
    private MDProgressDialog mdProgressDialog;
    private GetUploaderConfig uploaderConfig;
    private UploadUtils uploadUtils;
    private Disposables disposables = new Disposables();
    /**
     * Maps each upload key, "video" or "img", to its generated file name. That name is replaced by
     * the returned URL when the upload completes, and postVideo reads the URLs from here.
     */
    private Map<String, String> fileMap = new HashMap<>();
    /**
     * Maps each upload key to the local file that should be uploaded for it.
     */
    private Map<String, String> typeMap = new HashMap<>();
    /**
     * contentId is 0 for a new post and the stored video's id when editing. The other three mirror
     * the check boxes as 0 or 1.
     */
    private int contentId, isComment = 0, isCheckComm = 0, isOriginal = 0;
    private ManusVideoInfo.VideoData videoData;
    /**
     * The same list object is handed to TagItemAdapter, so it must be changed in place and
     * followed by notifyDataSetChanged. Its ids are sent with the post.
     */
    private ArrayList<GroupResp> respList = new ArrayList<>();
    private RecyclerView recyclerType;
    private TagItemAdapter itemAdapter;

    /**
     * Only url_path is set, so contentId reads back as 0 and the form creates a new post.
     */
    public static MediaVideoFragment newInstance(String path) {
        MediaVideoFragment fragment = new MediaVideoFragment();
        Bundle args = new Bundle();
        args.putString("url_path", path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only content_id is set, so url_path is null and onViewCreated loads the stored video
     * instead.
     */
    public static MediaVideoFragment newInstance(int id) {
        MediaVideoFragment fragment = new MediaVideoFragment();
        Bundle args = new Bundle();
        args.putInt("content_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_video_media, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivCover = view.findViewById(R.id.image_cover);
        tvTitle = view.findViewById(R.id.tv_video_title);
        tvSynopsis = view.findViewById(R.id.tv_video_synopsis);
        btnPost = view.findViewById(R.id.btn_post);
        allowComm = view.findViewById(R.id.allow_comm);
        commNeedCheck = view.findViewById(R.id.comm_need_check);
        original = view.findViewById(R.id.original);
        lineatTag = view.findViewById(R.id.lineat_tag);
        searchType = view.findViewById(R.id.search_type);
        recyclerType = view.findViewById(R.id.recycler_type);
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerType.setLayoutManager(manager);
        itemAdapter = new TagItemAdapter(respList);
        recyclerType.setAdapter(itemAdapter);
        mContext = view.getContext();
        mdProgressDialog = new MDProgressDialog(mContext);
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoPath = bundle.getString("url_path");
            // getInt returns 0 when content_id is absent, which marks a new post.
            contentId = bundle.getInt("content_id");
            if (!TextUtils.isEmpty(videoPath)) {
                Glide.with(mContext).load(videoPath).into(ivCover);
                // A frame from the local video is saved as an image file, and the path returned
                // becomes the cover to upload.
                VideoInfo info = UITools.getVideoThumbnail(videoPath, 2);
                coverPath = UITools.saveImageToGallery(mContext, info.getBitmap(), "video");
            } else {
                // No local path means editing; the form is filled asynchronously when
                // getManusVideo replies.
                loadVideoInfo();
            }
        }
        uploaderConfig = new GetUploaderConfig(mContext);
        setListener();
    }

    private void setListener() {
        // Title and synopsis share one dialog, and hintType records which of the two opened it.
        tvTitle.setOnClickListener(v -> {
            String title = tvTitle.getText().toString().trim();
            hintType = 1;
            showDialogs(title);
        });
        tvSynopsis.setOnClickListener(v -> {
            String synopsis = tvSynopsis.getText().toString().trim();
            hintType = 2;
            showDialogs(synopsis);
        });
        btnPost.setOnClickListener(v -> sendMediaMsg());
        // Each box stores 1 when checked and 0 otherwise, and these values are sent to addVideo
        // and updateManusVideo.
        allowComm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                isComment = 1;
            else
                isComment = 0;
        });
        commNeedCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                isCheckComm = 1;
            else
                isCheckComm = 0;
        });
        original.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                isOriginal = 1;
            else
                isOriginal = 0;
        });
        // Lets the user pick one replacement video; the result arrives in onActivityResult under
        // request code 100.
        ivCover.setOnClickListener(v -> {
            Matisse.from(this)
                    .choose(MimeType.ofVideo())//视频选择
                    .theme(R.style.Matisse_Dracula_ixnevex)
                    .showSingleMediaType(true)
                    .countable(false)
                    .maxSelectable(1)
                    .captureStrategy(new CaptureStrategy(true, getActivity().getPackageName() + ".MatrixFileProvider"))
                    .imageEngine(new GlideEngine())
                    .setTurnToClass(null)//可传入一个class类型
                    .forResult(100);
        });
        // Passes the current tags to the tag screen, which returns the chosen list with result
        // code 11002 for request 11001.
        lineatTag.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MatrixTagActivity.class);
            intent.putParcelableArrayListExtra("datas", respList);
            intent.putExtra("type", 4);
            startActivityForResult(intent, 11001);
        });
        // Tapping any tag chip opens the tag screen, the same as tapping the row.
        itemAdapter.setOnItemClickListener(i -> lineatTag.performClick());
    }

    private void loadVideoInfo() {
        Disposable disposable = Api.getInstance().service.getManusVideo(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // A null reply or a missing videoData leaves the form empty and videoData
                    // null, and sendMediaMsg then refuses to send an update.
                    if (info != null && info.videoData != null) {
                        videoData = info.videoData;
                        setView();
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void setView() {
        // From here on both paths are remote URLs, so sendMediaMsg sends an update without
        // uploading unless a new video is picked.
        coverPath = videoData.img;
        videoPath = videoData.video_src;
        Glide.with(mContext).load(coverPath).into(ivCover);
        tvTitle.setText(videoData.video_title);
        tvSynopsis.setText(videoData.video_intro);

        // The flags are copied before the boxes are set; setChecked may fire the listeners, which
        // write the same values back.
        isComment = videoData.is_comment;
        isCheckComm = videoData.is_check_comment;
        isOriginal = videoData.is_original;
        allowComm.setChecked(isComment == 1);
        commNeedCheck.setChecked(isCheckComm == 1);
        original.setChecked(isOriginal == 1);
        if (videoData.tagList != null && !videoData.tagList.isEmpty()) {
            respList.clear();
            respList.addAll(videoData.tagList);
            // Tags from the server are marked checked so the tag screen shows them as selected.
            for (GroupResp resp : respList)
                resp.isChecked = true;
            itemAdapter.notifyDataSetChanged();
            // The searchType view is hidden once tags are shown.
            searchType.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built once and then reused. On first creation the hint follows hintType, but
     * the passed text is not put into the field. On later calls, non-empty text is loaded into the
     * field; otherwise the hint is switched. The confirm handler reads hintType when it is tapped,
     * so it writes to whichever field opened the dialog most recently.
     */
    private void showDialogs(String info) {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.matrix_base_dialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.matrix_media_dialog_input_video, null);
            editInput = view.findViewById(R.id.edit_input);
            TextView tvSure = view.findViewById(R.id.tv_sure);
            if (hintType == 1)
                editInput.setHint(getString(R.string.matrix_video_dialog_edit_title));
            else
                editInput.setHint(getString(R.string.matrix_video_dialog_edit_synopsis));
            tvSure.setOnClickListener(v -> {
                String input = editInput.getText().toString().trim();
                if (hintType == 1) {
                    tvTitle.setText(input);
                    // The post button takes the stronger colour only when a title is present, and
                    // the lighter one when the title is empty.
                    if (!TextUtils.isEmpty(input))
                        setBtnPostBg("#E54749");
                    else
                        setBtnPostBg("#F4B8B8");
                } else {
                    tvSynopsis.setText(input);
                }
                // The field is cleared after each confirm, so the next opening starts from the
                // passed text or the hint.
                editInput.setText(null);
                dialog.dismiss();
            });
            dialog.setContentView(view);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            if (!TextUtils.isEmpty(info)) {
                if (hintType == 1)
                    editInput.setText(info);
                else
                    editInput.setText(info);
            } else {
                if (hintType == 1)
                    editInput.setHint(getString(R.string.matrix_video_dialog_edit_title));
                else
                    editInput.setHint(getString(R.string.matrix_video_dialog_edit_synopsis));
            }
        }
        dialog.show();
    }


    private void setBtnPostBg(String color) {
        // mutate gives this button its own drawable, so recolouring does not affect other views
        // that share the same background. The background must be a GradientDrawable or the cast
        // fails.
        GradientDrawable drawable = (GradientDrawable) btnPost.getBackground().mutate();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The 8 dp corner radius is converted to pixels for the current screen.
        drawable.setCornerRadius(UITools.dip2px(getContext(), 8));
        drawable.setColor(Color.parseColor(color));
        btnPost.setBackground(drawable);
    }

    //发布
    public void sendMediaMsg() {
        // Returns silently when no user is stored, because the member id is needed to build upload
        // names.
        TMUser tmUser = TMSharedPUtil.getTMUser(mContext);
        if (tmUser == null) {
            return;
        }
        String title = tvTitle.getText().toString().trim();
        String synopsis = tvSynopsis.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UITools.toastShowLong(mContext, "请输入标题");
            return;
        }
        // A video is required, either picked locally or loaded for editing.
        if (TextUtils.isEmpty(videoPath)) {
            UITools.toastShowLong(mContext, "请先选择视频");
            return;
        }
        // Editing needs the loaded video; without it the update is not sent.
        if (contentId != 0 && videoData == null) {
            UITools.toastShowLong(mContext, "上传失败");
            return;
        }
        // A remote video path means there is nothing to upload.
        if (videoPath.contains("http")) {
            updateVideo(title, synopsis);
        } else {//上传图片视频
            // A fresh uploader is fetched from the config on each post attempt.
            uploadUtils = uploaderConfig.getUploader();
            if (uploadUtils == null) {
                UITools.toastShowLong(mContext, "上传失败");
                return;
            }
            typeMap.put("video", videoPath);
            typeMap.put("img", coverPath);
            mdProgressDialog.show();
            // Each entry with a non-empty path is uploaded in its own request, and entries with
            // empty paths are skipped.
            for (Map.Entry<String, String> values : typeMap.entrySet()) {
                if (TextUtils.isEmpty(values.getValue())) continue;
                // Name = current millis + member id + key, e.g. 1700000000000 + "42" + "img" →
                // "170000000000042img". The upload callback finds its key by checking that the
                // returned URL contains this name.
                String name = "" + System.currentTimeMillis() + tmUser.getMember_id() + values.getKey();
                fileMap.put(values.getKey(), name);
                uploadUtils.uploadFiles(name, values.getValue(), new UploadListener() {
                    @Override
                    public void updateProgress(int i) {
                        LogUtils.e("info", "====上传进度==" + i);
                    }

                    @Override
                    public void uploadComplete(String s) {
                        LogUtils.e("info", "====上传地址==" + s);
                        // Uploads may finish in either order. Each completion swaps its URL into
                        // fileMap and then calls postVideo, which acts only once both entries hold
                        // URLs.
                        for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                            if (s.contains(entry.getValue())) {
                                entry.setValue(s);
                            }
                        }
                        postVideo(title, synopsis);
                    }

                    @Override
                    public void uploadFail(String s) {
                        LogUtils.e("info", "==上传失败==" + s);
                        // A failed upload only closes the progress dialog; the form stays open for
                        // another attempt.
                        mdProgressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Both the image and the video entry must contain http before anything is sent. Example: if
     * the video finishes first, img still holds its generated name and nothing is sent; when the
     * image finishes, both are URLs and the request goes out.
     */
    private void postVideo(String title, String synopsis) {
        if (!TextUtils.isEmpty(fileMap.get("img")) && fileMap.get("img").contains("http") && fileMap.get("video").contains("http")) {
            // When editing, the new URLs are copied into coverPath and videoPath, because
            // updateVideo sends those fields rather than fileMap.
            if (contentId == 0) {
                post(title, synopsis);
            } else {
                coverPath = fileMap.get("img");
                videoPath = fileMap.get("video");
                updateVideo(title, synopsis);
            }
        }
    }

    /** 提交发布作品 */
    private void post(String title, String synopsis) {
        // Builds a comma-joined id list that ends with a trailing comma: tags 3 and 7 give "3,7,".
        // With no tags, ids stays null.
        String ids = null;
        for (GroupResp resp : respList) {
            if (TextUtils.isEmpty(ids)) {
                ids = resp.id + ",";
            } else {
                ids += resp.id + ",";
            }
        }
        Disposable disposable = Api.getInstance().service.addVideo(ServerConfig.getUserId(mContext), title, fileMap.get("img"),
                fileMap.get("video"), synopsis, isComment, isCheckComm, isOriginal, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On success the server message is shown and the host activity is closed.
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(mContext, result.message);
                    getActivity().finish();
                    // coverPath is still the local thumbnail on this path, so that file is deleted
                    // after posting.
                    File file = new File(coverPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }, e -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(mContext, e.getMessage());
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * 更新视频作品
     */
    private void updateVideo(String title, String synopsis) {
        String ids = null;
        for (GroupResp resp : respList) {
            if (TextUtils.isEmpty(ids)) {
                ids = resp.id + ",";
            } else {
                ids += resp.id + ",";
            }
        }
        // The video's stored id and dimensions come from videoData, so it must already be loaded;
        // sendMediaMsg checks this when contentId is set.
        Disposable disposable = Api.getInstance().service.updateManusVideo(videoData.video_id, title, videoPath, coverPath,
                synopsis, videoData.video_width, videoData.video_height, isComment, isCheckComm, isOriginal, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    UITools.toastShowLong(mContext, result.message);
                    // Posting EventManusRefresh lets subscribers on the default bus reload after
                    // the edit.
                    EventBus.getDefault().post(new EventManusRefresh());
                    getActivity().finish();
                    // A file is deleted only when coverPath is still a local path; a remote URL
                    // matches no existing file.
                    File file = new File(coverPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }, e -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(mContext, e.getMessage());
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }


    @Override
    public void onDestroyView() {
        // Clears the collected request subscriptions before the view is released.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, from either screen, is ignored.
        if (data == null) {
            return;
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // A newly picked video replaces the path and gets a fresh thumbnail as its cover.
            // contentId is unchanged, so in edit mode the video is uploaded and then sent as an
            // update.
            String videoPath = data.getStringExtra("extra_result_video_uri");
            if (!TextUtils.isEmpty(videoPath)) {
                Glide.with(mContext).load(videoPath).into(ivCover);
                VideoInfo info = UITools.getVideoThumbnail(videoPath, 2);
                coverPath = UITools.saveImageToGallery(mContext, info.getBitmap(), "video");
                this.videoPath = videoPath;
            }
        }

        // The tag screen's list replaces respList, and an empty list shows the searchType view
        // again. Exceptions such as a missing extra are caught and logged.
        if (requestCode == 11001 && resultCode == 11002) {
            try {
                ArrayList<GroupResp> respLists = data.getParcelableArrayListExtra("datas");
                respList.clear();
                if (!respLists.isEmpty()) {
                    respList.addAll(respLists);
                    searchType.setVisibility(View.GONE);
                } else {
                    searchType.setVisibility(View.VISIBLE);
                }
                itemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
