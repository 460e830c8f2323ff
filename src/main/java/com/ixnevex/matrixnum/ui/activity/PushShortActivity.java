/*
 * Publishes a new short video or edits one already on the server. A nonzero content_id extra
 * selects edit mode: loadShortInfo fetches the record and setView fills the form and sets filePath
 * and imageFilePath to remote URLs. Otherwise the filePath extra (or a fallback) is read locally
 * and a cover thumbnail is generated. On publish, if both paths are already http URLs the record
 * is updated directly. Otherwise pustToALY uploads both files and, once both URLs are back, calls
 * post for a new video or updateShortVideo for an edit. Topic, circle, location, tags and
 * replacement videos arrive through onActivityResult or TrimVideoEvent.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.bean.VideoInfo;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.event.TrimVideoEvent;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Config;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelbelio.news.mobile.live_xm.lbs.MapAddressActivity;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.utils.UploadUtils;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushShortActivity extends TMActivity {
    private ImageView imageCover;
    private EditText etComment;
    private TextView tvTopic;
    private TextView tvLocation;
    private TextView tvCircle;
    private Button btnPush;
    private CheckBox checkSave;
    private boolean isSaveToFile;
    /**
     * Request code for the Matisse video picker; the other screens use the literal codes 10017,
     * 10018, 10019 and 11001.
     */
    private static final int REQUEST_VIDEO = 1003;
    /**
     * Holds a local path for a new video, or a remote URL after setView or an edit upload; whether
     * it contains "http" decides if publishing uploads first.
     */
    private String filePath = "";
    private String imageFilePath;
    private String address;
    /**
     * groupId and topicId stay 0 until a circle or topic is chosen or loaded, and are sent as they
     * are.
     */
    private int groupId = 0;
    private int topicId = 0;
    private String videoWidth;
    private String videoHeight;
    private double lat;
    private double lng;
    private String comment;
    /**
     * Maps "video" and "img" to their upload key, then to the uploaded URL once that upload
     * completes.
     */
    private Map<String, String> fileMap = new HashMap<>();
    /**
     * Local paths to upload, using the same "video" and "img" keys as fileMap.
     */
    private Map<String, String> map = new HashMap<>();
    private TMUser tmUser;
    private UploadUtils uploadUtils;
    private GetUploaderConfig uploaderConfig;
    private TopicResp topicResp;
    private GroupResp groupResp;
    private RecyclerView recyclerType;
    private TextView searchType;
    private LinearLayout lineatTag;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<GroupResp> respList = new ArrayList<>();
    private TagItemAdapter itemAdapter;
    /**
     * 0 means a new post; any other value is the id of the record being edited.
     */
    private int contentId;
    private Disposables disposables = new Disposables();
    private MDProgressDialog mdProgressDialog;
    private ManusVideoInfo.VideoData videoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_short);
        // Registered so refreshData receives TrimVideoEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }
        UITools.initTitleBar(this, findViewById(R.id.push_short_frame));
        findId();
        filePath = getIntent().getStringExtra("filePath");
        contentId = getIntent().getIntExtra("content_id",0);
        // getFilePath runs synchronously here, while the edit data from loadShortInfo arrives
        // later on the main thread.
        if (contentId == 0){
            getFilePath();
        }else {
            loadShortInfo();
        }

        uploaderConfig = new GetUploaderConfig(this);
        mdProgressDialog = new MDProgressDialog(this);
        // If no user is stored, tmUser is null and pressing publish on the upload path does
        // nothing.
        tmUser = TMSharedPUtil.getTMUser(this);
    }

    /**
     * 获取视频封面以及信息
     */
    private void getFilePath() {
        // A path that does not exist on disk is replaced with the one UITools.getNewsShort finds
        // in the video storage directory.
        if (!new File(filePath).exists()){
            filePath = UITools.getNewsShort(Config.VIDEO_STORAGE_DIR);
        }
        if (!TextUtils.isEmpty(filePath)) {
            // The frame is saved as an image file so imageFilePath is a local path that can be
            // uploaded as "img"; width and height come from the same probe.
            VideoInfo videoInfo = UITools.getVideoThumbnail(filePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            imageFilePath = UITools.saveImageToGallery(this,videoInfo.getBitmap(),"short");
            Glide.with(this).load(imageFilePath).into(imageCover);
            videoWidth = videoInfo.getWidth();
            videoHeight = videoInfo.getHeight();
        } else {
            // With no video path the screen cannot publish, so it closes.
            UITools.toastShowLong(this, "没有获取到视频地址信息");
            finish();
        }
    }

    /**
     * Errors are only logged, so a failed load leaves the form empty and videoData null. A later
     * publish in edit mode is then refused.
     */
    private void loadShortInfo() {
        Disposable disposable = Api.getInstance()
                .service.getManusVideo(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(manusVideoInfo -> {
                    // A null response or a response without videoData leaves the form unchanged.
                    if (manusVideoInfo != null && manusVideoInfo.videoData != null){
                        videoData = manusVideoInfo.videoData;
                        setView();
                    }
                }, e -> e.printStackTrace());
        disposables.add(disposable);
    }

    /**
     * Fills the form from the loaded record and swaps the paths for the server's URLs, so a
     * publish that keeps the same video takes the direct-update branch in onClick.
     */
    private void setView() {
        etComment.setText(videoData.video_title);
        Glide.with(this).load(videoData.img).into(imageCover);
        if (!TextUtils.isEmpty(videoData.position) && videoData.position != null){
            tvLocation.setText(videoData.position);
        }
        if (videoData.topic != null){
            tvTopic.setText(videoData.topic.name);
            topicId = videoData.topic.tid;
        }
        if (videoData.group != null){
            tvCircle.setText(videoData.group.name);
            groupId = videoData.group.gid;
        }
        filePath = videoData.video_src;
        imageFilePath = videoData.img;
        address = videoData.position;
        videoWidth = videoData.video_width;
        videoHeight = videoData.video_height;
        // Loaded tags are marked checked so the tag picker shows them as selected, and the search
        // hint is hidden because tags are present.
        if (videoData.tagList != null && !videoData.tagList.isEmpty()){
            respList.clear();
            respList.addAll(videoData.tagList);
            for (GroupResp resp : respList) {
                resp.isChecked = true;
            }
            itemAdapter.notifyDataSetChanged();
            searchType.setVisibility(View.GONE);
        }
    }

    private void findId() {
        ImageView backIma = findViewById(R.id.image_media_back);
        TextView textView = findViewById(R.id.image_media_title);
        UITools.setImageColor(backIma);
        UITools.setTitleColor(textView);
        textView.setText("发布拍客");

        backIma.setOnClickListener(v -> finish());
        imageCover = findViewById(R.id.short_cover);
        etComment = findViewById(R.id.et_comment);
        tvTopic = findViewById(R.id.tv_topic);
        tvLocation = findViewById(R.id.tv_location);
        tvCircle = findViewById(R.id.tv_circle);
        btnPush = findViewById(R.id.btn_push);
        checkSave = findViewById(R.id.check_save);
        lineatTag = findViewById(R.id.lineat_tag);
        searchType = findViewById(R.id.search_type);

        recyclerType = findViewById(R.id.recycler_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerType.setLayoutManager(linearLayoutManager);
        itemAdapter = new TagItemAdapter(respList);
        recyclerType.setAdapter(itemAdapter);
        // The activity itself is the click listener; onClick dispatches by view id.
        imageCover.setOnClickListener(this);
        tvTopic.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
        btnPush.setOnClickListener(this);
        lineatTag.setOnClickListener(this);
        // Tapping any tag opens the tag picker, the same as tapping the tag row.
        itemAdapter.setOnItemClickListener(position -> lineatTag.performClick());
        checkSave.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isSaveToFile = isChecked;
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_topic) {
            // Topic and circle share one picker screen, told apart by the "type" extra and by
            // request codes 10019 and 10018.
            Intent intent = new Intent(this, CirleOrTopicActivity.class);
            intent.putExtra("type", "topic");
            startActivityForResult(intent, 10019);
        } else if (v.getId() == R.id.tv_location) {
            Intent intent = new Intent(this, MapAddressActivity.class);
            startActivityForResult(intent, 10017);
        } else if (v.getId() == R.id.tv_circle) {
            Intent intent = new Intent(this, CirleOrTopicActivity.class);
            intent.putExtra("type", "circle");
            startActivityForResult(intent, 10018);
        } else if (v.getId() ==R.id.btn_push){
            comment = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(comment)){
                UITools.toastShowLong(this,"标题不能为空");
                return;
            }
            // Editing needs the loaded video; without it the update is not sent.
            if (contentId != 0 && videoData == null){
                UITools.toastShowLong(this,"上传失败");
                return;
            }
            // Both values are remote only when neither the video nor the cover has changed since
            // setView, so no upload is needed.
            if (filePath.contains("http") && imageFilePath.contains("http")){
                mdProgressDialog.show();
                updateShortVideo();
                return;
            }
            // Reached when either file is local; pustToALY uploads both entries again.
            if (tmUser != null){
                pustToALY();
            }
        } else if (v.getId()==R.id.short_cover){
            // Single-selection, video-only picker; camera capture goes through the FileProvider
            // authority of the package name plus ".MatrixFileProvider".
            Map map = new HashMap();
            map.put("type","modify");
            Matisse.from(this)
                    .choose(MimeType.ofVideo())
                    .showSingleMediaType(true)
                    .theme(R.style.Matisse_Dracula_ixnevex)
                    .countable(false)
                    .maxSelectable(1)
                    .captureStrategy(new CaptureStrategy(true, getPackageName() + ".MatrixFileProvider"))
                    .imageEngine(new GlideEngine())
                    .setKeyValues(map)
                    .forResult(REQUEST_VIDEO);
        } else if (v.getId() ==R.id.lineat_tag){
            Intent intent = new Intent(this, MatrixTagActivity.class);
            // The current tags are passed in so the picker starts from them; only result code
            // 11002 is accepted back.
            intent.putParcelableArrayListExtra("datas", respList);
            intent.putExtra("type", 10);
            startActivityForResult(intent,11001);
        }
    }

    private void pustToALY() {
        // A null uploader means none is configured, and publishing stops with a toast.
        uploadUtils = uploaderConfig.getUploader();
        if (uploadUtils == null) {
            UITools.toastShowLong(this, "上传失败");
            return;
        }
        map.put("video", filePath);
        map.put("img", imageFilePath);
        mdProgressDialog.show();
        Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            // An empty path is skipped, so it gets no fileMap key and no upload.
            if (TextUtils.isEmpty(entry.getValue())) continue;
            // The key is the entry's name, the current millisecond and the member id, for example
            // "img" 1700000000000 42, so two uploads started in the same millisecond keep their own keys.
            String fileKey = entry.getKey() + System.currentTimeMillis() + tmUser.getMember_id();
            // The key is stored before the upload starts so the completion handler can find which
            // entry a returned URL belongs to.
            fileMap.put(entry.getKey(), fileKey);
            uploadUtils.uploadFiles(fileKey, entry.getValue(), new UploadListener() {

                @Override
                public void uploadComplete(String fileUrl) {
                  // uploads report back on their own threads: one at a time, so only the last one posts
                  synchronized (PushShortActivity.this) {
                    Iterator<Map.Entry<String, String>> iterator = fileMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        // An entry matches when the returned URL contains its key, for example a
                        // URL ending in "img170000000000042" replaces the "img" entry's key
                        // "img170000000000042".
                        if (fileUrl.contains(next.getValue())) {
                            next.setValue(fileUrl);
                            break;
                        }
                    }
                    // Keys never contain "http", so after the first upload finishes only one entry
                    // is a URL and nothing is sent; the second completion sends the request.
                    if (fileMap.get("img").contains("http") && fileMap.get("video").contains("http")){
                        if (contentId == 0) {
                            post();
                        }else {
                            // updateShortVideo reads filePath and imageFilePath, so the uploaded
                            // URLs are copied there first.
                            filePath = fileMap.get("video");
                            imageFilePath = fileMap.get("img");
                            updateShortVideo();
                        }
                    }
                  }
                }

                @Override
                public void uploadFail(String errMsg) {
                    LogUtils.e("Create", errMsg);
                    // A failure only hides the dialog; pressing publish again starts both uploads
                    // with new keys that overwrite fileMap.
                    mdProgressDialog.dismiss();
                }

                @Override
                public void updateProgress(int progress) {
                }
            });
        }
    }

    private void updateShortVideo() {
        // Tag ids are joined with a trailing comma, for example ids 3 and 7 give "3,7,"; with no
        // tags the value stays null.
        String serializedData = null;
        for (GroupResp resp : respList) {
            if (TextUtils.isEmpty(serializedData)){
                serializedData = resp.id+",";
            }else {
                serializedData +=  resp.id+",";
            }
        }
        Disposable disposable = Api.getInstance()
                .service.updateManusVideo(videoData.video_id,comment,filePath,imageFilePath,videoData.video_intro,videoWidth,videoHeight,address,groupId,topicId,serializedData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(PushShortActivity.this,baseResult.message);
                    // Subscribers to EventManusRefresh are told to reload; post does not send this
                    // event.
                    EventBus.getDefault().post(new EventManusRefresh());
                    finish();
                }, e -> {
                    e.printStackTrace();
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(PushShortActivity.this,e.getMessage());
                });
        disposables.add(disposable);
    }

    private void post() {
        String serializedData = null;
        for (GroupResp resp : respList) {
            if (TextUtils.isEmpty(serializedData)){
                serializedData = resp.id+",";
            }else {
                serializedData +=  resp.id+",";
            }
        }
        Disposable disposable = Api.getInstance()
                .service.addShortVideo(tmUser.getMember_id(), comment, fileMap.get("img"),fileMap.get("video"),comment,
                        groupId,topicId,address,videoWidth,videoHeight,lng,lat,serializedData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(PushShortActivity.this,baseResult.message);
                    finish();
                }, e -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(PushShortActivity.this, e.getMessage());
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch reads extras, so a result without data, such as a cancelled picker, is
        // ignored.
        if (data == null) return;
        if (requestCode == 10017) {
            // Missing coordinates default to 0.
            lat = data.getDoubleExtra("lat", 0);
            lng = data.getDoubleExtra("lng", 0);
            address = data.getStringExtra("addr");
            tvLocation.setText(address);
        } else if (requestCode == 10019) {
            topicResp = (TopicResp) data.getSerializableExtra("topic");
            if (topicResp != null) {
                tvTopic.setText(topicResp.name);
                topicId = topicResp.id;
            }
        } else if (requestCode == 10018) {
            groupResp = (GroupResp) data.getParcelableExtra("circle");
            if (groupResp != null) {
                tvCircle.setText(groupResp.name);
                groupId = groupResp.id;
            }
        } else if (requestCode == 11001 && resultCode == 11002){
            try {
                ArrayList<GroupResp> respData = data.getParcelableArrayListExtra("datas");
                respList.clear();
                if (!respData.isEmpty()){
                    respList.addAll(respData);
                    searchType.setVisibility(View.GONE);
                }else {
                    searchType.setVisibility(View.VISIBLE);
                }
                itemAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (requestCode == REQUEST_VIDEO){
            // A newly picked video goes through getFilePath for a fresh cover and size; in edit
            // mode filePath is now local, so publishing uploads.
            String videoPath = data.getStringExtra("extra_result_video_uri");
            if (!TextUtils.isEmpty(videoPath)) {
                filePath = videoPath;
                getFilePath();
            }
        }
    }

    /**
     * Delivered on the main thread, so the view updates in getFilePath run there, as they do for a
     * picked video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(TrimVideoEvent event) {
        if (event != null) {
            filePath = event.filePath;
            getFilePath();
        }
    }

    @Override
    protected void onDestroy() {
        // Requests collected in disposables are cleared, and the EventBus registration from
        // onCreate is removed before the base teardown.
        disposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Both launchers start new-post mode: no content_id is passed, so it reads as 0.
     */
    public static void pushNewVideo(Context context, String filePath){
        Intent intent = new Intent(context, PushShortActivity.class);
        intent.putExtra("filePath",filePath);
        context.startActivity(intent);
    }
    /**
     * Same as the Context launcher, but started from the fragment, so the fragment's context
     * builds the intent.
     */
    public static void pushNewVideo(Fragment fragment, String filePath){
        Intent intent = new Intent(fragment.getContext(), PushShortActivity.class);
        intent.putExtra("filePath",filePath);
        fragment.startActivity(intent);
    }
}
