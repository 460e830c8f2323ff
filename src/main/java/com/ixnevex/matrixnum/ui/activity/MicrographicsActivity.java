/*
 * Lets the user compose a short image-and-text post, or edit an existing one, with text, pictures,
 * a topic, a circle, a location and tags, and then submits it to the server. When started with a
 * positive content_id extra, the existing post is fetched and setView fills the form and the
 * shared fields from it. Each picker screen reports back through onActivityResult, matched by
 * request code, into those same fields. The push button runs postImage, which keeps already-remote
 * image URLs as they are, uploads local files and, once every upload has reported back, hands the
 * comma-joined list to post. post creates a new post when contentId is 0 and updates the loaded
 * one otherwise, while every network subscription is collected in disposables and cleared in
 * onDestroy.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.MicDetailsResp;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.binder.adapter.CheckImageAdapter;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.FileUtils;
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
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MicrographicsActivity extends TMActivity {

    private EditText etComment;
    private Button btnPush;
    private TextView tvTopic,tvLocation,tvCircle,searchType; //添加话题 位置 ，选择圈子
    private RecyclerView recyclerType,mRecycler;

    private LinearLayout lineatTag;
    private TagItemAdapter itemAdapter;
    private CheckImageAdapter checkImageAdapter;
    private Disposables disposables = new Disposables();

    /**
     * Holds both local file paths and remote URLs; any entry containing "http" is treated as
     * already uploaded. CheckImageAdapter is given this same list, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<String> imageStrings = new ArrayList<>();
    /**
     * Key is a local file's MD5 and the value starts as its path, to be replaced by the uploaded
     * URL. Insertion order is kept, so uploaded URLs are joined in the order the files appear in
     * imageStrings.
     */
    private LinkedHashMap<String,String> map = new LinkedHashMap<>();
    private UploadUtils uploadUtils;
    private MDProgressDialog mdProgressDialog;
    /**
     * Counts completed uploads during one submit and is compared with allImageLenght to decide
     * when to post.
     */
    private int uploadImageNum = 0;
    private GroupResp groupResp;
    private int groupId = 0;
    private int topicId = 0; //0默认
    private double lat, lng;
    private String address,comment,imagePaths;

    private ArrayList<GroupResp> respList = new ArrayList<>();
    private TopicResp topicResp; //话题
    private int contentId;  //0：短微帖 其他 微帖ID 编辑删除
    private MicDetailsResp.Details details;
    private TMUser tmUser;

    /**
     * Indices 0 and 1 are requested before opening the image picker, and index 2 before opening
     * the map screen.
     */
    private String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION};

    private GetUploaderConfig uploaderConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micrographics);

        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }

        UITools.initTitleBar(this,findViewById(R.id.push_short_frame));

        findId();

        // A missing extra gives 0, which keeps the screen in new-post mode.
        contentId = getIntent().getIntExtra("content_id",0);
        if (contentId>0){
            loadMicroInfo();
        }
        uploaderConfig = new GetUploaderConfig(this);
        mdProgressDialog = new MDProgressDialog(this);
        tmUser = TMSharedPUtil.getTMUser(this);

    }

    /**
     * Fetches the post by current user id and contentId on the io scheduler and applies it on the
     * main thread. A null response or null details leaves the form blank, and errors are only
     * printed.
     */
    private void loadMicroInfo() {
        Disposable dis = Api.getInstance().service.micDetails(ServerConfig.getUserId(this),contentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp != null && resp.details != null) {
                        details = resp.details;
                        setView();
                    }
                }, Throwable::printStackTrace);
        disposables.add(dis);

    }

    /**
     * Copies the loaded post into the views and into topicId and groupId, so an edit submitted
     * without changes sends the same ids back.
     */
    private void setView() {
        etComment.setText(details.getContent());
        // The images arrive as one comma-separated string, for example "a.jpg,b.jpg", which gives
        // two entries. An empty string splits into a single empty entry, which the strings[0]
        // check skips.
        String[] strings = details.getImg().split(",");
        if (strings.length>0&&!TextUtils.isEmpty(strings[0])){
            imageStrings.addAll(Arrays.asList(strings));
            checkImageAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(details.getTopic_name())){
            tvTopic.setText(details.getTopic_name());
        }
        if (!TextUtils.isEmpty(details.getPosition())){
            tvLocation.setText(details.getPosition());
        }
        if (!TextUtils.isEmpty(details.getGroup_name())){
            tvCircle.setText(details.getGroup_name());
        }
        topicId = details.getTopic_id();
        groupId = details.getGroup_id();
        // Loaded tags are marked checked and hide the searchType hint, the same state a non-empty
        // result from the tag screen produces.
        if (details.getTag_list()!=null&&!details.getTag_list().isEmpty()){
            respList.clear();
            respList.addAll(details.getTag_list());
            for (GroupResp resp : respList) {
                resp.isChecked = true;
            }
            itemAdapter.notifyDataSetChanged();
            searchType.setVisibility(View.GONE);
        }
    }

    /**
     * Binds views, adapters and listeners; it runs before any loaded data arrives, because setView
     * relies on both adapters already existing.
     */
    private void findId() {

        ImageView imageBack = (ImageView) findViewById(R.id.image_media_back);
        TextView imageTv = (TextView) findViewById(R.id.image_media_title);
        UITools.setImageColor(imageBack);
        UITools.setTitleColor(imageTv);
        imageTv.setText("发布微图文");
        imageBack.setOnClickListener(view -> {
            finish();
        });

        etComment = (EditText) findViewById(R.id.et_comment);
        tvTopic = (TextView) findViewById(R.id.tv_topic);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvCircle = (TextView) findViewById(R.id.tv_circle);
        btnPush = (Button) findViewById(R.id.btn_push);
        mRecycler = (RecyclerView) findViewById(R.id.recycler_image);

        lineatTag = (LinearLayout) findViewById(R.id.lineat_tag);
        searchType = (TextView) findViewById(R.id.search_type);

        recyclerType = (RecyclerView) findViewById(R.id.recycler_type);
        //添加标签
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerType.setLayoutManager(manager);
        // The adapter gets respList itself, so clearing and refilling respList is what changes the
        // tag row.
        itemAdapter = new TagItemAdapter(respList);
        recyclerType.setAdapter(itemAdapter);

        //图片
        GridLayoutManager manager1 = new GridLayoutManager(this,3);
        mRecycler.setLayoutManager(manager1);
        checkImageAdapter = new CheckImageAdapter(imageStrings);
        mRecycler.setAdapter(checkImageAdapter);

        // These views route to this activity's onClick, which dispatches on view id.
        tvTopic.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
        btnPush.setOnClickListener(this);
        lineatTag.setOnClickListener(this);

        // A tap on an image cell first asks for the two storage permissions. The picker opens only
        // when both are reported granted and the tap is on the slot after the last image, or the
        // list is empty. For example, with 3 images, tapping position 3 allows 6 more picks, while
        // tapping 0 to 2 opens nothing.
        checkImageAdapter.setOnCheckImageListener(position -> {
            TMPermission.getInstance().request(this, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    if (permissions.size() == 2) {
                        if (imageStrings.size()==0 || position == imageStrings.size()){
                            Matisse.from(MicrographicsActivity.this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula_ixnevex)
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .maxSelectable(9-imageStrings.size())
                                    .captureStrategy(
                                            new CaptureStrategy(true, getPackageName() + ".MatrixFileProvider"))
                                    .imageEngine(new GlideEngine())
                                    .forResult(10020);
                        }
                    }
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    // On denial the app's permission settings are opened and a toast asks the user
                    // to enable them.
                    TMPermission.getInstance().openPermissionSetting(MicrographicsActivity.this);
                    UITools.toastShowLong(MicrographicsActivity.this,"请开启必要的权限");
                }

                @Override
                public void onRequested(List<String> requestedPermissions) {

                }
            }, false, permission[0], permission[1]);
        });
        // Tapping any tag opens the tag screen the same way the tag row does.
        itemAdapter.setOnItemClickListener(position -> {
            lineatTag.performClick();
        });
    }

    /**
     * Request codes are 10019 for topic, 10017 for location, 10018 for circle and 11001 for tags;
     * each result is applied in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_topic) {
            Intent intent = new Intent(this,CirleOrTopicActivity.class);
            intent.putExtra("type","topic");
            startActivityForResult(intent, 10019);
        } else if (id == R.id.tv_location) {
            TMPermission.getInstance().request(this, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    // The map screen opens only when the single location permission is in the
                    // granted list.
                    if (permissions.size() == 1) {
                        startActivityForResult(new Intent(MicrographicsActivity.this, MapAddressActivity.class), 10017);
                    }
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    TMPermission.getInstance().openPermissionSetting(MicrographicsActivity.this);
                    UITools.toastShowLong(MicrographicsActivity.this,"请开启必要的权限");
                }

                @Override
                public void onRequested(List<String> requestedPermissions) {

                }
            }, false, permission[2]);
        } else if (id == R.id.tv_circle) {
            Intent intent1 = new Intent(this,CirleOrTopicActivity.class);
            intent1.putExtra("type","circle");
            startActivityForResult(intent1, 10018);
        } else if (id == R.id.btn_push) {
            // The text is trimmed, so whitespace-only input counts as empty and blocks the submit.
            // When no user is stored, the tap does nothing further.
            comment = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(comment)){
                UITools.toastShowLong(this,"标题不能为空");
                return;
            }
            if (tmUser != null) {
                postImage();
            }
        } else if (id == R.id.lineat_tag) {
            Intent intent2 = new Intent(this, MatrixTagActivity.class);
            // Passes the current tags so the tag screen starts from them.
            intent2.putParcelableArrayListExtra("datas", respList);
            intent2.putExtra("type",12);
            startActivityForResult(intent2,11001);
        }
    }

    /**
     * Number of distinct local files that must be uploaded for the current submit.
     */
    private int allImageLenght = 0;
    private void postImage() {
        // State is reset on every submit so a repeated tap does not carry over paths or hashes
        // from an earlier attempt.
        allImageLenght = 0;
        imagePaths = "";
        map.clear();
        for (int i = 0; i < imageStrings.size(); i++) {
            // Local files are keyed by their MD5 hash. Two identical files therefore collapse into
            // one map entry, and allImageLenght counts that entry once.
            if (!imageStrings.get(i).contains("http")) {
                File file = new File(imageStrings.get(i));
                String md5 = FileUtils.getFileMD5(file);
                if (map.put(md5,imageStrings.get(i)) == null) {
                    allImageLenght ++;
                }
            } else {
                imagePaths +=imageStrings.get(i)+",";
            }
        }
        // With no local files, the remote URLs collected above are posted straight away.
        if (allImageLenght==0){
            mdProgressDialog.show();
            post(imagePaths);
            return;
        }
        // Without an uploader the submit stops with a toast before the progress dialog is shown.
        uploadUtils = uploaderConfig.getUploader();
        if (uploadUtils == null){
            UITools.toastShowLong(this,"上传失败");
            return;
        }
        mdProgressDialog.show();
        uploadImageNum = 0;
        // One upload is started per distinct file, with the MD5 key passed alongside the path.
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            uploadUtils.uploadFiles(stringStringEntry.getKey(), stringStringEntry.getValue(), new UploadListener() {
                @Override
                public void uploadComplete(String url) {
                  // uploads report back on their own threads: one at a time, so no count is lost
                  synchronized (MicrographicsActivity.this) {
                    for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                        // A returned URL is matched to its entry by containing that entry's MD5.
                        // Only a matching URL replaces the value and counts toward completion.
                        if (url.contains(stringStringEntry.getKey())){
                            stringStringEntry.setValue(url);
                            uploadImageNum++;
                            break;
                        }
                    }
                    // When the last upload lands, the uploaded URLs are appended after the remote
                    // ones already in imagePaths. For example, [localA, httpB] gives "httpB,"
                    // followed by "urlA,". The counter is then reset.
                    if (uploadImageNum == allImageLenght){
                        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                            imagePaths += stringStringEntry.getValue()+",";
                        }
                        post(imagePaths);
                        uploadImageNum = 0;
                    }
                  }
                }

                @Override
                public void uploadFail(String msg) {
                    // A failure is logged and the dialog closed; post is not called from this
                    // path.
                    LogUtils.e("Create", msg);
                    mdProgressDialog.dismiss();
                }

                @Override
                public void updateProgress(int progress) {

                }
            });
        }
    }

    /**
     * Joins tag ids with a trailing comma, so ids 4 and 7 give "4,7,". With no tags, labels stays
     * null, and contentId then decides between create and update.
     */
    private void post(String imaPaths) {
        String labels = null;
        for (GroupResp resp : respList) {
            if (TextUtils.isEmpty(labels)){
                labels = resp.id+",";
            }else {
                labels = labels+ resp.id+",";
            }
        }
        if (contentId ==0){
            Disposable disposable = Api.getInstance().service.addMicinfo(tmUser.getMember_id(),comment, imaPaths,groupId,topicId,labels)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResult -> {
                        mdProgressDialog.dismiss();
                        UITools.toastShowLong(this,baseResult.message);
                        finish();
                    }, throwable -> {
                        UITools.toastShowLong(this,throwable.getMessage());
                        throwable.printStackTrace();
                        mdProgressDialog.dismiss();
                    });
            disposables.add(disposable);
        }else {
            // The update path uses the loaded post's id and also sends the chosen address. On
            // success it posts EventManusRefresh so listeners can reload before this screen
            // closes.
            Disposable dis = Api.getInstance().service.updateMicrographic(details.getId(),imaPaths,comment,address,topicId,groupId,labels)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResult -> {
                        mdProgressDialog.dismiss();
                        UITools.toastShowLong(this,baseResult.message);
                        EventBus.getDefault().post(new EventManusRefresh());
                        finish();
                    }, throwable -> {
                        UITools.toastShowLong(this,throwable.getMessage());
                        throwable.printStackTrace();
                        mdProgressDialog.dismiss();
                    });
            disposables.add(dis);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so nothing is changed for any request code.
        if (data == null) return;
        switch (requestCode) {
            case 10017:
                // Coordinates default to 0 when absent, and the returned address is shown as is.
                lat = data.getDoubleExtra("lat",0);
                lng = data.getDoubleExtra("lng",0);
                address = data.getStringExtra("addr");
                tvLocation.setText(address);
                break;
            case 10019:
                // A null topic keeps the previous topicId and label.
                topicResp = (TopicResp) data.getSerializableExtra("topic");
                if (topicResp != null){
                    tvTopic.setText(topicResp.name);
                    topicId = topicResp.id;
                }
                break;
            case 10018:
                groupResp = data.getParcelableExtra("circle");
                if (groupResp != null){
                    tvCircle.setText(groupResp.name);
                    groupId = groupResp.id;
                }
                break;
            case 10020:
                // New picks are appended after the images already chosen.
                List<String> strings = Matisse.obtainPathResult(data);
                if (strings != null && !strings.isEmpty()) {
                    imageStrings.addAll(strings);
                    checkImageAdapter.notifyDataSetChanged();
                }
                break;
            case 11001:
                // Tags are applied only for result code 11002, and the list is replaced rather
                // than merged. An empty list brings back the searchType hint. Any exception is
                // printed, and respList has already been cleared by then.
                if (resultCode == 11002){
                    try {
                        ArrayList<GroupResp> tlist = data.getParcelableArrayListExtra("datas");
                        respList.clear();
                        if (!tlist.isEmpty()){
                            respList.addAll(tlist);
                            searchType.setVisibility(View.GONE);
                        }else {
                            searchType.setVisibility(View.VISIBLE);
                        }
                        itemAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops pending responses from reaching views of a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }
}
