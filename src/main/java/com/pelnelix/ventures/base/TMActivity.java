/*
 * Base activity for subclasses that supplies a grayscale window filter driven by stored config,
 * status-bar and title-bar handling, toast and loading-dialog helpers, and a media upload
 * pipeline. Uploads begin in onActivityResult, where picker or camera results go to doUploadImages
 * or doUploadVideo. Each file then passes through upload() to TMUploadUnify, whose callbacks run
 * on the UI thread and collect URLs in shared fields until checkUpload sees a complete batch. The
 * result JSON goes to the Cordova CallbackContext and/or the Upload listener, which
 * setCallBackContext and setmUpload install; these setters also decide whether the progress dialog
 * is shown.
 */
package com.pelnelix.ventures.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.alibaba.sdk.android.oss.OSSClient;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.pelnelix.ventures.R;
import com.pelnelix.ventures.api.utils.FileUtil;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMConstant;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.model.TMUploadUnify;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMApp;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.tools.TMText;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.widget.TMLoadingDialogV2;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.pelnelix.ventures.widget.toast.TMToast;
import com.pelnelix.ventures.widget.toast.TMToastClickListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

import org.apache.cordova.CallbackContext;

public class TMActivity extends TMSecurityActivity implements View.OnClickListener, TMThemeManager.OnThemeChangeListener {

    /**
     * Request codes matched in onActivityResult; PICK_IMG and PICK_VIDEO also serve as values of
     * currentUploadType, which checkUpload tests against PICK_IMG.
     */
    private static final int PICK_IMG = 12131;//选择图片上传
    private static final int PICK_VIDEO = 12132;//选择视频上传
    private static final int PICK_CAPTURE_IMG = 12133;//拍照
    private static final int PICK_CAPTURE_VIDEO = 12134;//录像
    protected static final String TAG = "TMActivity";

    /**
     * Cordova callback that receives the upload result JSON through success, or the string "上传失败"
     * through error; installed with setCallBackContext.
     */
    private CallbackContext callBackContext;
    private ProgressDialog uploadProgressDialog;

    private Upload mUpload;

    private MediaStoreCompat mediaStoreCompat;

    private OSSClient oss;
    /**
     * URLs from the successful uploads of the current batch, in the order the success callbacks
     * run; replaced with a fresh list when a picker returns and after each delivered result.
     */
    private List<String> mTempAlreadyUploadPic = new ArrayList<>();
    /**
     * Cover-frame URL and video URL of the pending video upload; checkUpload pairs them and needs
     * both to be non-empty.
     */
    private String tempVideoI = "";
    private String tempVideoV = "";
    /**
     * Starts at 1, which matches neither request code, so the image branch of checkUpload cannot
     * fire before doUploadImages sets it.
     */
    private int currentUploadType = 1;
    /**
     * Number of images in the current batch; checkUpload delivers once the collected URL count
     * equals it, so 3 picked files deliver after the third success.
     */
    private int tempNeedUploadSize = 0;
    /**
     * When this is true, the upload dialog is shown during uploads, and a dialog the user dismissed early
     * suppresses the result callbacks.
     */
    private boolean mNeedShowDialog;
    private TMLoadingDialogV2 loadingDialog;
    protected boolean onlyOneLevel = false; //是否只在一级页面显示灰色效果
    protected boolean oneLevelPage = false; //判断是否是一级页面，页面中设置
    /**
     * Set true once handleAppPlaster applies the grayscale filter to this window.
     */
    public boolean currentStatePlaster = false;
    /**
     * Wall-clock milliseconds taken at the start of onCreate, before the security check.
     */
    protected long activityCreateTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityCreateTime = System.currentTimeMillis();
        // Without security clearance, none of the setup below runs. That includes the upload dialog, so
        // later upload paths that touch it assume this returned normally.
        if (!deviceSecurity)
            return;
        this.handleAppPlaster();
        initLoadingDialog(true);
        Log.e("onCreate", "savedInstanceState:" + savedInstanceState);
        // A non-null bundle means the activity is being recreated from saved state, so it launches
        // this package's ".splash" action with NEW_TASK and CLEAR_TASK, clearing the existing task
        // so the app restarts from that entry point; the rest of onCreate still runs.
        if (savedInstanceState != null) {
            String action = getPackageName() + ".splash";
            Intent intent = new Intent(action);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar)
            supportActionBar.hide();

        // Pairs with the unregister in onDestroy; a theme change then calls onThemeChanged, which
        // reruns initTheme.
        TMThemeManager.registerThemeChangeListener(this);
        TMModelManager.getInstance(this);

        // The dialog is cancelable, so the user can back out of it; checkUpload reads isShowing()
        // to detect that.
        uploadProgressDialog = new ProgressDialog(this);
        uploadProgressDialog.setTitle("文件上传中");
        uploadProgressDialog.setMessage("文件正在上传中,请稍后...");
        uploadProgressDialog.setCancelable(true);
    }

    /**
     * Empty so subclasses can override it; nothing in this class registers this activity as a
     * click listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A shared last-touch timestamp is stamped before dispatch, so every touch in the window
        // updates it, including ones that child views consume.
        TMConstant.LAST_TOUCH_TIME = System.currentTimeMillis();
        return super.dispatchTouchEvent(event);
    }

    /**
     * The stored appPlaster JSON has a "value" member that is itself a JSON string, parsed a
     * second time. When the inner "value" is 1 and the current time in seconds lies strictly
     * between start_time and end_time, the decor view is drawn through a zero-saturation filter,
     * turning the window gray. Example: start_time 1000 and end_time 2000 with a clock of 1500 s
     * turns gray, but at exactly 1000 s it does not. Any parse error or missing field is caught
     * and printed, leaving colors unchanged.
     */
    private void handleAppPlaster() {
        try {
            if (!TextUtils.isEmpty(TMSharedP.getString(this, "appPlaster", "appPlaster"))) {
                String appPlaster = TMSharedP.getString(this, "appPlaster", "appPlaster");
                JsonObject jsonObject = GsonUtil.gson.fromJson(appPlaster, JsonObject.class);
                if (jsonObject.has("value")) {
                    JsonObject value = GsonUtil.gson.fromJson(jsonObject.get("value").getAsString(), JsonObject.class);
                    if (value.get("value").getAsInt() == 1) {
                        // An only_one_level of 1 limits the effect to pages whose oneLevelPage is
                        // true. Because this runs in onCreate, a subclass must set oneLevelPage
                        // beforehand, for example in a field initializer or before calling
                        // super.onCreate.
                        if (value.has("only_one_level")) {
                            onlyOneLevel = value.get("only_one_level").getAsInt() == 1;
                        }
                        if (onlyOneLevel) {
                            if (!oneLevelPage) {
                                return;
                            }
                        }
                        if (value.has("start_time") && value.has("end_time")) {
                            if (value.get("start_time").getAsLong() < (System.currentTimeMillis() / 1000) &&
                                    (System.currentTimeMillis() / 1000) < value.get("end_time").getAsLong()) {
                                Paint grayPaint = new Paint();
                                ColorMatrix grayColorMatrix = new ColorMatrix();
                                grayColorMatrix.setSaturation(0);
                                grayPaint.setColorFilter(new ColorMatrixColorFilter(grayColorMatrix));
                                // A hardware layer drawn with the filtering paint applies the
                                // color matrix to everything the decor view draws.
                                getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
                                currentStatePlaster = true;
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every resource lookup first runs AutoSize's density conversion on the global resources, so
     * densities follow its global settings; a failure is ignored and the resources are returned
     * unconverted.
     */
    @Override
    public Resources getResources() {
        try {
            AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        } catch (Exception e) {
        }
        return super.getResources();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is reapplied on every resume, so settings changed while paused are picked up;
        // this happens before the security check.
        onThemeChanged();
        if (!deviceSecurity)
            return;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TMThemeManager.unregisterThemeChangeListener(this);
        // The upload dialog is only dismissed when the dialog mode was enabled. Dismissing here avoids a window
        // leak if the activity dies mid-upload.
        if (null != uploadProgressDialog && mNeedShowDialog) {
            uploadProgressDialog.dismiss();
        }
        if (mUpload != null) {
            mUpload = null;
        }
    }

    /**
     * 设置状态栏字体颜色及标题栏返回按钮，子类可重写
     */
    protected void initTheme() {
        // Only the exact string "#000000" selects dark status-bar text, and any other stored color
        // gives light text; reset() clears earlier ImmersionBar settings before init applies the
        // new ones.
        if (TMSharedPUtil.getTMStatusBarTextColor(this).equals("#000000")) {
            ImmersionBar.with(this).reset();
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        } else {
            ImmersionBar.with(this).reset();
            ImmersionBar.with(this).statusBarDarkFont(false).init();
        }
        TMTitleBar titleBar = findViewById(R.id.title_bar);
        if (null != titleBar) {
            ImageButton imageButton = titleBar.getLeftImageButton();
            if (null != imageButton) {
                // Because onResume calls initTheme, this finish() listener is set again on each
                // resume and replaces any listener installed earlier through setLeftClick.
                imageButton.setOnClickListener(v -> finish());
            }
        }
    }

    @Override
    public void onThemeChanged() {
        initTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload time is stored in minutes and converted to milliseconds, so 5 becomes 300000.
        // Because upload() zeroes this value, it is restored here whenever a picker or camera
        // returns, before a new upload zeroes it again.
        TMConstant.APP_REFRESH_TIME = TMSharedPUtil.getTMBaseConfig(this).getReloadTime() * 60 * 1000;
        switch (requestCode) {
            case PICK_IMG:
                // Resetting before uploading drops URLs left over from an earlier batch, so the
                // count check starts at zero.
                mTempAlreadyUploadPic = new ArrayList<>();
                if (data != null) {
                    doUploadImages(Matisse.obtainPathResult(data));
                } else {
                    // When there is no data, the Cordova callback still gets a success with empty
                    // URL lists, while the Upload listener is told the action was cancelled.
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("fileUrls", new ArrayList<>());
                    dataMap.put("converImages", new ArrayList<>());
                    if (null != callBackContext) {
                        callBackContext.success(GsonUtil.gson.toJson(dataMap));
                    }
                    if (mUpload != null) {
                        mUpload.onCancel();
                    }
                }
                break;
            case PICK_VIDEO:
                mTempAlreadyUploadPic = new ArrayList<>();
                if (data != null) {
                    List<String> list = Matisse.obtainPathResult(data);
                    doUploadVideo(list);
                } else {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("fileUrls", new ArrayList<>());
                    if (null != callBackContext) {
                        callBackContext.success(GsonUtil.gson.toJson(dataMap));
                    }
                    if (mUpload != null) {
                        mUpload.onCancel();
                    }
                }
                break;
            case PICK_CAPTURE_IMG:
            case PICK_CAPTURE_VIDEO:
                // Capture results rely on the MediaStoreCompat set through setMediaStoreCompat,
                // whose current photo path names the captured file. A non-OK result or a missing
                // instance counts as a cancel, and the Cordova callback gets no reply here.
                if (resultCode != RESULT_OK || getMediaStoreCompat() == null) {
                    if (mUpload != null) {
                        mUpload.onCancel();
                    }
                    return;
                }
                String currentPhotoPath = getMediaStoreCompat().getCurrentPhotoPath();
                List<String> list = new ArrayList<>();
                list.add(currentPhotoPath);
                // Both capture codes share this path, and the request code alone picks video or
                // image upload.
                if (requestCode == PICK_CAPTURE_VIDEO) {
                    doUploadVideo(list);
                } else {
                    doUploadImages(list);
                }
                break;
            default:
                break;
        }
    }

    public void showToast(CharSequence text) {
        TMToast.show(text);
    }

    public void showToast(CharSequence text, int duration) {
        TMToast.show(text, duration);
    }

    /**
     * Passes an empty action title and no click listener.
     */
    public void showToast(CharSequence text, boolean showIcon, int duration) {
        TMToast.show(text, "", showIcon, duration, null);
    }

    /**
     * No icon is shown when an action button is given.
     */
    public void showToast(CharSequence text, int duration, CharSequence actionButtonTitle, TMToastClickListener tmToastClickListener) {
        TMToast.show(text, actionButtonTitle, false, duration, tmToastClickListener);
    }

    private void doUploadImages(List<String> list) {
        // The progress dialog appears only in dialog mode, which setmUpload enables, as does
        // setCallBackContext with showDialog 1.
        if (mNeedShowDialog) {
            uploadProgressDialog.show();
        }
        currentUploadType = PICK_IMG;
        TMLog.i("xxx image", GsonUtil.gson.toJson(list));
        // With an empty list, no upload starts, so no result is ever delivered and the upload dialog stays
        // shown.
        tempNeedUploadSize = list.size();
        for (int i = 0; i < list.size(); i++) {
            // Each file gets its own generated name and its own upload, and every upload in the
            // batch starts before any result is checked.
            String currentName = TMText.getFileName();
            upload(list.get(i), currentName, "image");
        }
    }

    private void doUploadVideo(List<String> list) {
        if (mNeedShowDialog) {
            uploadProgressDialog.show();
        }
        currentUploadType = PICK_VIDEO;
        // Clearing both URLs first keeps results from an earlier video from completing the pair
        // check for this one.
        tempVideoI = "";
        tempVideoV = "";
        // Only the first path is used; the video gets the generated name with ".png" replaced by
        // ".mp4" and is tagged "video_v".
        upload(list.get(0), TMText.getFileName().replace(".png", ".mp4"), "video_v");
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(list.get(0));
        // The frame from getFrameAtTime() with no time argument is written to an image file and
        // uploaded as the cover, tagged "video_i". If writing fails, the error is printed and only
        // the video upload proceeds.
        Bitmap bitmap = mmr.getFrameAtTime();
        try {
            File file = FileUtil.createImageFile(bitmap, this);
            upload(file.getAbsolutePath(), TMText.getFileName(), "video_i");
        } catch (IOException e) {
            e.printStackTrace();
        }
        TMLog.i("xxx video", GsonUtil.gson.toJson(list));
    }

    /**
     * Hands one file to TMUploadUnify; its tag (image, video_v or video_i) travels into the
     * callbacks so checkUpload can choose its branch.
     */
    private void upload(String sourcePath, String fileName, String uploadContentType) {
        // The shared refresh interval is set to 0 whenever an upload starts; onActivityResult
        // restores it from config.
        TMConstant.APP_REFRESH_TIME = 0;
        TMUploadUnify tmUploadUnify = new TMUploadUnify();
        tmUploadUnify.upload(this, sourcePath, fileName, new TMUploadUnify.OnListener() {
            @Override
            public void onSuccess(String url) {
                // Results are moved onto the UI thread because they update the shared lists and
                // fields and touch the progress dialog.
                TMActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TMLog.i("XXX final name", url);
                        // An empty URL is neither counted nor reported.
                        if (!TextUtils.isEmpty(url)) {
                            mTempAlreadyUploadPic.add(url);
                            if (uploadContentType.equals("video_v")) {
                                tempVideoV = url;
                            } else if (uploadContentType.equals("video_i")) {
                                tempVideoI = url;
                            }

                            checkUpload(mTempAlreadyUploadPic, uploadContentType);
                        }
                    }
                });
            }

            @Override
            public void onProgress(Long progress, Long total) {
            }

            @Override
            public void onFailure(Exception e) {
                // Each failing file reports its own error, so a batch with two failures sends two
                // errors; the collected URLs are not cleared here.
                TMActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callBackContext) {
                            callBackContext.error("上传失败");
                        }
                        if (null != uploadProgressDialog && mNeedShowDialog)
                            uploadProgressDialog.dismiss();
                        if (mUpload != null) {
                            mUpload.onError("上传失败");
                        }
                    }
                });
            }
        });
    }


    private void checkUpload(List<String> list, String uploadContentType) {
        // The video branch is chosen by the tag of the upload that just finished, not by
        // currentUploadType. It waits until both the cover and the video URL exist, whichever
        // arrives first, then sends {"converImages":[cover],"fileUrls":[video]}.
        if (uploadContentType.equals("video_i") || uploadContentType.equals("video_v")) {/** 判断是视频上传回来的 */
            if (!TextUtils.isEmpty(tempVideoI) && !TextUtils.isEmpty(tempVideoV)) {
                List<String> videoV = new ArrayList<>();
                List<String> videoI = new ArrayList<>();
                videoV.add(tempVideoV);
                videoI.add(tempVideoI);

                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("converImages", videoI);
                dataMap.put("fileUrls", videoV);
                // 进度框被用户取消时不再回调结果
                if (!mNeedShowDialog || uploadProgressDialog.isShowing()) {
                    if (null != callBackContext) {
                        callBackContext.success(GsonUtil.gson.toJson(dataMap));
                    }
                    if (mUpload != null) {
                        mUpload.onSuccess(GsonUtil.gson.toJson(dataMap));
                    }
                }
                // State is reset whether or not a result was delivered, so a cancelled dialog
                // still ends the batch.
                mTempAlreadyUploadPic = new ArrayList<>();
                tempVideoI = "";
                tempVideoV = "";
                if (null != uploadProgressDialog && mNeedShowDialog)
                    uploadProgressDialog.dismiss();
            }
        } else if (currentUploadType == PICK_IMG && list.size() == tempNeedUploadSize) {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("fileUrls", list);
            if (!mNeedShowDialog || uploadProgressDialog.isShowing()) {
                if (null != callBackContext) {
                    callBackContext.success(GsonUtil.gson.toJson(dataMap));
                }
                if (mUpload != null) {
                    mUpload.onSuccess(GsonUtil.gson.toJson(dataMap));
                }
            }
            mTempAlreadyUploadPic = new ArrayList<>();
            if (null != uploadProgressDialog && mNeedShowDialog)
                uploadProgressDialog.dismiss();
        }
    }

    /**
     * A showDialog of exactly 1 turns dialog mode on, and any other value, such as 0 or 2, turns
     * it off; whichever of this and setmUpload runs last decides the mode.
     */
    public void setCallBackContext(CallbackContext callBackContext, int showDialog) {
        this.callBackContext = callBackContext;
        mNeedShowDialog = showDialog == 1;
    }

    public CallbackContext getCallBackContext() {
        return callBackContext;
    }

    /**
     * Listener for native callers. onSuccess gets the same JSON string sent to the Cordova
     * callback and onError gets "上传失败"; onCancel fires when a picker returns no data or a capture
     * is not OK.
     */
    public interface Upload {
        void onSuccess(String json);

        void onError(String message);

        void onCancel();
    }

    public Upload getmUpload() {
        return mUpload;
    }

    /**
     * Setting a listener always enables dialog mode, overriding an earlier setCallBackContext call
     * with showDialog 0.
     */
    public void setmUpload(Upload mUpload) {
        this.mUpload = mUpload;
        mNeedShowDialog = true;
    }

    public MediaStoreCompat getMediaStoreCompat() {
        return mediaStoreCompat;
    }

    /**
     * Must be set before a capture result arrives, because onActivityResult reads the captured
     * file's path from it.
     */
    public void setMediaStoreCompat(MediaStoreCompat mediaStoreCompat) {
        this.mediaStoreCompat = mediaStoreCompat;
    }

    /**
     * The loading dialog is created once and reused, and each init overload only updates it; any
     * exception is logged instead of thrown.
     */
    public void initLoadingDialog(boolean cancelable) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new TMLoadingDialogV2(this);
            }
            loadingDialog.setCanceledOnTouchOutside(cancelable);
        } catch (Exception e) {
            TMLog.i(TAG, "初始化LoadingDialog出错");
        }
    }

    public void initLoadingDialog(boolean cancelable, CharSequence message) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new TMLoadingDialogV2(this);
            }
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            loadingDialog.setMessage(message);
        } catch (Exception e) {
            TMLog.i(TAG, "初始化LoadingDialog出错");
        }
    }

    public void initLoadingDialog(boolean cancelable, int messageId) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new TMLoadingDialogV2(this);
            }
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            loadingDialog.setMessage(messageId);
        } catch (Exception e) {
            TMLog.i(TAG, "初始化LoadingDialog出错");
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * Every show first reapplies the cancel-on-touch-outside setting, which defaults to true in
     * the overloads that take no flag.
     */
    public void showLoadingDialog(boolean cancelable) {
        initLoadingDialog(cancelable);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void showLoadingDialog(String message) {
        initLoadingDialog(true, message);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void showLoadingDialog(int messageId) {
        initLoadingDialog(true, messageId);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void showLoadingDialog(boolean cancelable, CharSequence message) {
        initLoadingDialog(cancelable, message);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void showLoadingDialog(boolean cancelable, int messageId) {
        initLoadingDialog(cancelable, messageId);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the dialog without discarding it, so the next show reuses it.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public boolean checkLogin() {
        return checkLogin(true);
    }

    /**
     * isShowDialog is passed on to TMApp.isLogin, and checkLogin() passes true.
     */
    public boolean checkLogin(boolean isShowDialog) {
        return TMApp.isLogin(this, isShowDialog);
    }

    /**
     * The title-bar helpers look up R.id.title_bar on every call and do nothing when the layout
     * has no title bar or the bar lacks the requested child view.
     */
    public void setPageTitle(CharSequence pageTitle) {
        TMTitleBar titleBar = findViewById(R.id.title_bar);
        if (null != titleBar) {
            TextView textView = titleBar.getCenterTextView();
            if (null != textView) {
                textView.setText(pageTitle);
            }
        }
    }

    public void setLeftTextView(CharSequence text) {
        TMTitleBar titleBar = findViewById(R.id.title_bar);
        if (null != titleBar) {
            TextView textView = titleBar.getLeftTextView();
            if (null != textView) {
                textView.setText(text);
            }
        }
    }

    public void setLeftClick(View.OnClickListener listener) {
        TMTitleBar titleBar = findViewById(R.id.title_bar);
        if (null != titleBar) {
            ImageButton imageButton = titleBar.getLeftImageButton();
            if (null != imageButton) {
                imageButton.setOnClickListener(listener);
            }
        }
    }

    public void setRightTextView(CharSequence text) {
        TMTitleBar titleBar = findViewById(R.id.title_bar);
        if (null != titleBar) {
            TextView textView = titleBar.getRightTextView();
            if (null != textView) {
                textView.setText(text);
            }
        }
    }

    public void setRightClick(View.OnClickListener listener) {
        TMTitleBar titleBar = findViewById(R.id.title_bar);
        if (null != titleBar) {
            ImageButton imageButton = titleBar.getRightImageButton();
            if (null != imageButton) {
                imageButton.setOnClickListener(listener);
            }
        }
    }

    public void setSecondaryPage(boolean isSecondaryPage) {
        TMTitleBar titleBar = findViewById(R.id.title_bar);
        if (null != titleBar) {
            titleBar.setSecondaryPage(isSecondaryPage);
        }
    }
}
