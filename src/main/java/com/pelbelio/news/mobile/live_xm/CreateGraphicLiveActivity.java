/*
 * Lets a user compose a post of text plus an optional single image or video and send it to a live
 * session identified by the "live_id" intent extra. At startup the activity builds request headers
 * and chooses an upload helper, fetching storage settings from the server when the app config says
 * "V2". A bottom sheet offers camera capture, photo picking or video picking, and the result
 * screen stores the chosen path and a media type code. Sending uploads the file first, then posts
 * the returned URL with the text. Otherwise it posts the text alone.
 */
package com.pelbelio.news.mobile.live_xm;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.base.widget.dialog.LoadingDialog;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.ImageRequest;
import com.pelbelio.news.mobile.live_xm.pojo.UploadImageConfig;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelnelix.ventures.tools.Glide4Engine;
import com.pelbelio.news.mobile.live_xm.view.SelectPhotoBottom;
import com.pelbelio.news.mobile.live_xm.view.TakeVideoActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.oss.OssConfig;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.utils.UploadUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateGraphicLiveActivity extends TMActivity {


    /**
     * Its text becomes the first text entry of every posted request, even when empty alongside a
     * file.
     */
    private EditText mEditText;

    private SelectPhotoBottom mSelectPhotoBottom;

    public static final int REQUEST_IMAGE = 1002;

    public static final int REQUEST_VIDEO = 1003;

    public static final int REQUEST_TAKE_IMAGE_VIDEO = 1004;

    /**
     * Local path of the chosen media; null or empty means a text-only post, and the delete button
     * resets it to null.
     */
    private String mUploadFilePath;

    private ImageView imvCover;

    private TextView mTvCount;
    private ImageView imageDelete;

    /**
     * Media type code written into the second content entry: 2 for a picture and 4 for a video.
     * Text entries use 1.
     */
    private int mFileType;

    /**
     * Stays null until getConfig assigns it, which on the V2 path happens only after the network
     * call answers; send checks for this.
     */
    private UploadUtils mUploader;

    /**
     * Shown before any upload or post and dismissed on post success, post failure or upload
     * failure.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Collects every network subscription so onDestroy can drop them.
     */
    private Disposables disposables = new Disposables();

    /**
     * 直播id
     */
    private int mLiveId;

    /**
     * Headers for the live config request; replaced by the app config's headers when one exists,
     * else holds only a "domain" entry.
     */
    private Map<String, Object> header = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_graphic_live);
        // Defaults to 0 when the caller passes no "live_id" extra, and is copied into every
        // request.
        mLiveId = getIntent().getIntExtra("live_id",0);
        int color = Color.parseColor(TMSharedPUtil.getTMThemeColor(CreateGraphicLiveActivity.this));
        CommonUtils.initTitleBar(this,findViewById(R.id.graphic_frame));
        // A present config supplies the header map itself; without one the default map gets the
        // server base URL under "domain".
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        if (config != null){
            header = config.header;
        }else {
            header.put("domain",TMServerConfig.BASE_URL);
        }

        // Runs after the header map is ready because the V2 branch sends these headers.
        getConfig();

        mLoadingDialog = new LoadingDialog(this);
        // Non-cancelable so the user cannot dismiss it while a request or upload is still running.
        mLoadingDialog.setCancelable(false);
        Button button = findViewById(R.id.create_btn);
        imvCover = findViewById(R.id.choose_image);
        mEditText = findViewById(R.id.edit_review);
        View backImg = findViewById(R.id.graphic_back_text);
        mTvCount = findViewById(R.id.tv_count);
        imageDelete= findViewById(R.id.image_delete);
        button.setBackgroundColor(color);
        button.setOnClickListener(v -> send());
        // The sheet is created later in initSelectPhoto, which runs before any click can arrive.
        imvCover.setOnClickListener(v -> mSelectPhotoBottom.show());
        backImg.setOnClickListener(v -> finish());
        // Clearing the path turns the next send back into a text-only post.
        imageDelete.setOnClickListener(v -> {
            imvCover.setImageResource(R.mipmap.live_img_choose_photo);
            mUploadFilePath = null;
            imageDelete.setVisibility(View.GONE);
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows only the current length against 300, for example 12 characters gives
                // "12/300".
                mTvCount.setText(s.length() + "/" +300);
            }
        });

        initSelectPhoto();
    }



    /**
     * 获取OSS 上传文件配置
     */
    private void getConfig() {
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        // Only a config whose liveVersion equals "V2" fetches upload settings from the server;
        // every other case uses the default uploader right away.
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")){
            Disposable disposable = Api2.getService().getLiveConfig(header)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tResult -> {
                        UploadImageConfig uploadImageConfig = null;
                        // Walks the nested response and leaves the upload settings null if any
                        // level is missing.
                        if (tResult != null && tResult.data != null && tResult.data.tenantInfo != null
                                && tResult.data.tenantInfo.configJson != null ){
                            uploadImageConfig = tResult.data.tenantInfo.configJson.uploadConfig;
                        }

                        // Missing settings, or an empty endpoint, bucket or STS URL, fall back to
                        // the default uploader instead of a partly filled storage config.
                        if(uploadImageConfig == null || TextUtils.isEmpty(uploadImageConfig.endPoint)
                                || TextUtils.isEmpty(uploadImageConfig.bucket) || TextUtils.isEmpty(uploadImageConfig.stsUrl)){
                            mUploader = new UploadUtils(this);
                        }else {
                            OssConfig ossConfig = new OssConfig();
                            ossConfig.endPoint = "http://" + uploadImageConfig.endPoint;
                            ossConfig.bucket = uploadImageConfig.bucket;
                            ossConfig.stsUrl = uploadImageConfig.stsUrl;
                            ossConfig.ecloudDomain  = uploadImageConfig.ecloudDomain;
                            ossConfig.ecloudAccessKeyId  = uploadImageConfig.ecloudAccessKeyId;
                            ossConfig.ecloudBucket  = uploadImageConfig.ecloudBucket;
                            ossConfig.ecloudEndpoint  = uploadImageConfig.ecloudEndpoint;
                            ossConfig.ecloudSecretAccessKey  = uploadImageConfig.ecloudSecretAccessKey;
                            ossConfig.obsAccessKeyId  = uploadImageConfig.huaweiObsAccessKeyId;
                            ossConfig.obsBucket  = uploadImageConfig.huaweiObsBucket;
                            ossConfig.obsSecretAccessKey  = uploadImageConfig.huaweiObsSecretAccessKey;
                            ossConfig.obsServer  = uploadImageConfig.huaweiObsServer;
                            mUploader = new UploadUtils(this,ossConfig);
                        }
                    },throwable -> {
                        // A failed config request still creates the default uploader, so sending
                        // is not blocked for good.
                        throwable.printStackTrace();
                        mUploader = new UploadUtils(this);
                    });
            // Tracked so the request is dropped if the activity is destroyed before it answers.
            disposables.add(disposable);
        }else {
            mUploader = new UploadUtils(this);
        }

    }


    /**
     * 视频选择
     */
    private void pickVideo() {
        // Opens the media picker for one video and returns through onActivityResult with
        // REQUEST_VIDEO.
        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .maxSelectable(1)
                .showSingleMediaType(true)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_VIDEO);
    }


    /**
     * 图片选择
     */
    private void pickPhoto() {
        // Opens the picker for one image and returns with REQUEST_IMAGE; onActivityResult reads
        // the path from the picker's result.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .maxSelectable(1)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_IMAGE);
    }

    /**
     * 初始化底部选择控件
     */
    private void initSelectPhoto() {
        // Wires the three sheet actions to camera capture, photo picking and video picking.
        mSelectPhotoBottom = new SelectPhotoBottom(this);
        mSelectPhotoBottom.setOnSelectListener(new SelectPhotoBottom.OnSelectedListener() {
            @Override
            public void onTakePhoto() {
                //选择拍照 拍照结束后回调当前页面
                AndPermission.with(CreateGraphicLiveActivity.this).permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantPermissions) {
                                // Capture begins only after audio, camera and storage permissions
                                // are all granted, and reports back under
                                // REQUEST_TAKE_IMAGE_VIDEO.
                                TakeVideoActivity.start(CreateGraphicLiveActivity.this, REQUEST_TAKE_IMAGE_VIDEO);
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                // A refused permission only shows a toast and leaves the current
                                // selection untouched.
                                Toast.makeText(CreateGraphicLiveActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .start();
            }

            @Override
            public void onPickPhoto() {
                //选择图片
                pickPhoto();
            }

            @Override
            public void onPickVideo() {
                //选择视频
                pickVideo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results leave the current path, type and preview as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode  == REQUEST_IMAGE){
            // Only the first path is used, matching the one-item limit set in pickPhoto.
            List<String> uris = Matisse.obtainPathResult(data);
            if (uris != null && !uris.isEmpty()){
                mUploadFilePath = uris.get(0);
                mFileType = 2;
            }
        }else if (requestCode == REQUEST_VIDEO){
            if (data != null) {
                // Video results are read from the "extra_result_video_uri" extra rather than
                // through the picker's path helper.
                mUploadFilePath = data.getStringExtra("extra_result_video_uri");
                mFileType = 4;
            }
        }else if (requestCode == REQUEST_TAKE_IMAGE_VIDEO){
            if (data == null) {
                return;
            }
            // The capture screen can return a picture or a video, so the type is decided from the
            // returned path.
            mUploadFilePath = TakeVideoActivity.obtain(data);
            boolean isPicture = TakeVideoActivity.isPicture(mUploadFilePath);
            if (isPicture){
                mFileType = 2;
            }else {
                mFileType = 4;
            }
        }
        // Shows the new selection as the cover and reveals the delete button so it can be cleared.
        Glide.with(this).load(mUploadFilePath).into(imvCover);
        if (imageDelete.getVisibility() == View.GONE){
            imageDelete.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Chooses among three outcomes: text-only post, upload then post, or a toast when there is
     * nothing to send or the uploader is not ready.
     */
    public void send(){
        TMUser tmUser = TMSharedPUtil.getTMUser(CreateGraphicLiveActivity.this);
        // With no file, non-empty text is posted directly and empty text only shows a toast;
        // either way the method ends here.
        if (TextUtils.isEmpty(mUploadFilePath)){
            if (!TextUtils.isEmpty(mEditText.getText())){
                mLoadingDialog.show();
                postLive(tmUser,null);
            }else {
                Toast.makeText(CreateGraphicLiveActivity.this,"发送内容为空",Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Checked only for file posts, since text-only posts never touch the uploader.
        if (mUploader == null){
            Toast.makeText(CreateGraphicLiveActivity.this,"上传配置加载中，请稍后重试",Toast.LENGTH_SHORT).show();
            return;
        }
        mLoadingDialog.show();
        // Concatenates the current milliseconds and the member id as strings, so 12345 and member
        // 7 give "123457".
        String fileName =""+ System.currentTimeMillis() + tmUser.getMember_id();
        mUploader.uploadFiles(fileName, mUploadFilePath, new UploadListener() {
            @Override
            public void updateProgress(int i) {

            }

            @Override
            public void uploadComplete(String s) {
                // The uploaded file's URL from the uploader goes into the post's second content
                // entry.
                postLive(tmUser,s);
            }

            @Override
            public void uploadFail(String s) {
                LogUtils.e("Create",s);
                // Upload failure only logs and closes the dialog, keeping the selection so the
                // user can press send again.
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Builds the request body from the user profile, the live id, the text entry and, when a URL
     * is given, a media entry.
     */
    private ImageRequest newRequest(TMUser tmUser,String url){
        ImageRequest request = new ImageRequest();
        request.avatar = tmUser.getHead_pic();
        request.memberId = tmUser.getMember_id();
        request.liveId = mLiveId;
        request.userName = CommonUtils.getUserName(tmUser);
        List<ImageRequest.Content> list = new ArrayList<>();
        // The text entry is always first and holds the edit box content as its single string.
        ImageRequest.Content text = new ImageRequest.Content();
        text.type = 1;
        text.contentStr = new ArrayList<>();
        String edit = mEditText.getText().toString();
        text.contentStr.add(edit);
        list.add(text);

        // A null or empty URL adds no media entry, which is how text-only posts are formed.
        if (!TextUtils.isEmpty(url)){
            ImageRequest.Content image = new ImageRequest.Content();
            image.type = mFileType;
            image.contentStr = new ArrayList<>();
            image.contentStr.add(url);
            list.add(image);
        }
        request.contentList = list;
        return request;
    }

    /**
     * Sends the request through the V2 service with the config headers when liveVersion is "V2",
     * otherwise through the older service without them.
     */
    private void postLive(TMUser tmUser, String url){
        ImageRequest request = newRequest(tmUser,url);
        Observable<BaseResult> observable;
        // Config is read again here, so the version used for posting is decided at send time.
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")){
            observable = Api2.getService().sendLiveImageV2(config.header,request);
        }else {
            observable = Api.getInstance().service.sendLiveImage(request);
        }
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    // Success closes the dialog, confirms with a toast and closes the screen.
                    mLoadingDialog.dismiss();
                    Toast.makeText(CreateGraphicLiveActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                    finish();
                },throwable -> {
                    // Failure keeps the screen open with its text and selection so the post can be
                    // retried.
                    mLoadingDialog.dismiss();
                    throwable.printStackTrace();
                    Toast.makeText(CreateGraphicLiveActivity.this,"发送失败",Toast.LENGTH_SHORT).show();
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Drops pending network subscriptions before the activity is torn down.
        disposables.clear();
        super.onDestroy();

    }
}
