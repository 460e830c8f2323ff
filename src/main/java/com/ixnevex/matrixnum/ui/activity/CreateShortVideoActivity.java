/*
 * Records a short camera video in sections through the PL short-video recorder library, which
 * draws its preview into a GLSurfaceView. A long press on the circular button starts a section and
 * releasing it ends one, after which the sections are joined into Config.RECORD_FILE_PATH. On a
 * successful save the finish bar appears, offering delete or moving on to VideoTrimActivity.
 * onCreate must call cameraSettting before any handler or lifecycle callback touches the recorder.
 * The two duration stacks and the three beauty floats are state shared between the recording
 * callbacks and the beauty popup, which also shows a thumbnail of the first video file on the
 * device and can open a Matisse picker.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.Config;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.CircleButtonView;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * The activity registers itself with the recorder in cameraSettting as the record-state, focus,
 * filter and preview listener. It is passed as the save listener to concatSections.
 */
public class CreateShortVideoActivity extends AppCompatActivity implements PLRecordStateListener, PLFocusListener , PLVideoFilterListener, PLCameraPreviewListener, PLVideoSaveListener {
    private static final String TAG = "CreateShortVideo";
    private PopupWindow popupWindow;
    /**
     * Created and prepared in cameraSettting. The button handlers and the onResume, onPause and
     * onDestroy calls all dereference it without a null check.
     */
    private PLShortVideoRecorder mShortVideoRecorder;
    private GLSurfaceView glSurfaceView;
    private PLCameraSetting cameraSetting;
    private PLFaceBeautySetting faceBeautySetting;
    private PLMicrophoneSetting microphoneSetting;
    private PLVideoEncodeSetting videoEncodeSetting;
    private PLAudioEncodeSetting audioEncodeSetting;
    private PLRecordSetting recordSetting;

    /**
     * 0 means the back camera and 1 the front one; tv_camera toggles it. The initial 0 matches the
     * back camera chosen in cameraSettting.
     */
    private int mCameraId;
    /**
     * Holds the latest preview frame passed to onPreviewFrame and is cleared in onSurfaceDestroy.
     */
    private byte[] mCameraData;

    private CircleButtonView btnStart;
    /**
     * Wall-clock milliseconds at which the current section began, set only when beginSection
     * succeeds. endSectionInternal subtracts it from the current time.
     */
    private long mSectionBeginTSMs;

    private LinearLayout mLinearFinish;

    private ImageView imageVideo;
    /**
     * Divisor that turns wall-clock section time into video time. At speed 2, a 4000 ms section
     * counts as 2000 ms of video.
     */
    private double mRecordSpeed = 1;
    /**
     * Both stacks hold running totals, so each top is the sum through the latest section. For
     * sections of 3000 ms and 2000 ms at speed 1, the record stack holds 3000 and 5000.
     */
    private Stack<Long> mDurationRecordStack = new Stack<>();
    private Stack<Double> mDurationVideoStack = new Stack<>();
    /**
     * Beauty strengths from 0 to 1, set from seek-bar progress divided by 100 and passed to
     * PLFaceBeautySetting. Each starts at 0.5.
     */
    private float mopi = 0.5f;
    private float meibai = 0.5f;
    private float hongrun = 0.5f;

    /* 录制的总时长，单位：s */
    private int recordTime = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_create_short_video);
        // Keeps the display on while the camera preview runs.
        getWindow().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        glSurfaceView = findViewById(R.id.glsurface);
        btnStart = findViewById(R.id.btn_start);
        mLinearFinish = findViewById(R.id.linear_finish);
        imageVideo = findViewById(R.id.image_video);
        // The thumbnail and the views must be ready before the recorder is prepared on
        // glSurfaceView, and the recorder must exist before setListener wires handlers that use
        // it.
        getFirstVideo();
        cameraSettting();
        setListener();
    }

    /**
     * 获取到手机上第一个视频
     */
    private void getFirstVideo() {
        ContentResolver contentResolver = getContentResolver();
        // A null projection returns every column; the cursor is walked in whatever order the
        // provider returns.
        Cursor cursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is
                // absent.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // Rows with an empty path or no file on disk are skipped. Only the first existing
                // file is loaded, and if none exists imageVideo keeps whatever the layout set.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                Glide.with(this).load(path).into(imageVideo);
                break;
            }
            // Closed once, after the loop or the break, so the cursor is released either way.
            cursor.close();
        }
    }

    private void setListener() {
        btnStart.setOnLongClickListener(new CircleButtonView.OnLongClickListener() {
            @Override
            public void onLongClick() {
                beginSectionInternal();
                UITools.toastShowLong(CreateShortVideoActivity.this, "开始录制");
            }

            @Override
            public void onRecordFinishedListener() {
                endSectionInternal();
                UITools.toastShowLong(CreateShortVideoActivity.this, "录制结束");
                // Joins all recorded sections into the configured file path. The outcome arrives
                // in onSaveVideoSuccess or onSaveVideoFailed.
                mShortVideoRecorder.concatSections(CreateShortVideoActivity.this);
            }

            @Override
            public void onNoMinRecord(int time) {
            }
        });

        findViewById(R.id.tv_camera).setOnClickListener(view -> {
            // Flips between back (0) and front (1) and tells the recorder to switch to the
            // matching facing.
            if (mCameraId == 1) {
                mCameraId = 0;
                mShortVideoRecorder.switchCamera(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
            } else {
                mCameraId = 1;
                mShortVideoRecorder.switchCamera(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
            }
        });
        findViewById(R.id.image_close).setOnClickListener(v -> finish());
        findViewById(R.id.btn_delet).setOnClickListener(view -> {
            // Deletes the joined file. On success the finish bar is hidden, so Next and Delete are
            // no longer offered until another save succeeds.
            File fileVideo = new File(Config.RECORD_FILE_PATH);
            if (fileVideo.exists()) {
                if (fileVideo.delete()) {
                    UITools.toastShowLong(CreateShortVideoActivity.this, "已删除");
                    mLinearFinish.setVisibility(View.GONE);
                } else {
                    UITools.toastShowLong(CreateShortVideoActivity.this, "删除失败");
                }
            } else {
                UITools.toastShowLong(CreateShortVideoActivity.this, "视频路径不存在");
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(view -> {
            // Passes the file path as a plain string under the extra key, then closes this screen.
            Intent intent = new Intent(this, VideoTrimActivity.class);
            intent.putExtra("extra_result_video_uri", Config.RECORD_FILE_PATH);
            startActivity(intent);
            finish();
        });
        findViewById(R.id.linear_upload).setOnClickListener(view -> {
            // The key-value map, with type set to create, and the class name given to
            // setTurnToClass send the picked video on to VideoTrimActivity. The request code used
            // is 100.
            Map<String, String> map = new HashMap<>();
            map.put("type", "create");
            Matisse.from(this)
                    .choose(MimeType.ofVideo())
                    .showSingleMediaType(true)
                    .theme(R.style.Matisse_Dracula_ixnevex)
                    .countable(false)
                    .maxSelectable(1)
                    .imageEngine(new GlideEngine())
                    .captureStrategy(new CaptureStrategy(true, getPackageName() + ".MatrixFileProvider"))
                    .setTurnToClass("com.ixnevex.matrixnum.ui.activity.VideoTrimActivity")
                    .setKeyValues(map)
                    .forResult(100);
        });
        findViewById(R.id.tv_beauty).setOnClickListener(v -> showPopupWindows());
    }

    /**
     * Builds every recorder setting, prepares the recorder on glSurfaceView, then attaches this
     * activity as its listener.
     */
    private void cameraSettting() {
        mShortVideoRecorder = new PLShortVideoRecorder();
        cameraSetting = new PLCameraSetting();
        cameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3);
        // Previews at a 4:3 ratio and the 480P size level.
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_480P);
        microphoneSetting = new PLMicrophoneSetting();
        microphoneSetting.setChannelConfig(AudioFormat.CHANNEL_IN_MONO);
        videoEncodeSetting = new PLVideoEncodeSetting(this);
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_1);
        // 1024 * 1000 gives an encoding bitrate of 1,024,000.
        videoEncodeSetting.setEncodingBitrate(1024 * 1000);
        videoEncodeSetting.setHWCodecEnabled(true);
        videoEncodeSetting.setConstFrameRateEnabled(true);
        audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);
        audioEncodeSetting.setChannels(1);
        recordSetting = new PLRecordSetting();
        // recordTime is in seconds, so 60 * 1000 caps the total recording at 60000 ms.
        recordSetting.setMaxRecordDuration(recordTime * 1000);
        //开启录制速度的可变功能
        recordSetting.setRecordSpeedVariable(true);
        //选择录制时候产生的缓存视频保存的文件夹
        recordSetting.setVideoCacheDir(Config.VIDEO_STORAGE_DIR);
        //设置最终保存的路径
        recordSetting.setVideoFilepath(Config.RECORD_FILE_PATH);
        // The initial beauty setting uses the three field values, 0.5 each.
        faceBeautySetting = new PLFaceBeautySetting(mopi,meibai,hongrun);

        // prepare takes the surface and all the settings in one call; the listeners are attached
        // afterward.
        mShortVideoRecorder.prepare(glSurfaceView, cameraSetting, microphoneSetting, videoEncodeSetting, audioEncodeSetting, faceBeautySetting, recordSetting);
        mShortVideoRecorder.setRecordStateListener(this);
        mShortVideoRecorder.setFocusListener(this);
        mShortVideoRecorder.setVideoFilterListener(this);
        mShortVideoRecorder.setCameraPreviewListener(this);
        //设置初始的录制速度
        mShortVideoRecorder.setRecordSpeed(1.0);
    }

    // 片段拍摄录制******************start*******************
    private void beginSectionInternal() {
        // The start time is stored only when beginSection reports success; otherwise a toast says
        // the section could not start.
        if (mShortVideoRecorder.beginSection()) {
            mSectionBeginTSMs = System.currentTimeMillis();
        } else {
            UITools.toastShowLong(this, "无法开始视频段录制");
        }
    }

    private void endSectionInternal() {
        // Example: a section that began at 10000 and ends at 13000 lasts 3000 ms. With 5000
        // already on the record stack, 8000 is pushed.
        long videoSectionDuration = System.currentTimeMillis() - mSectionBeginTSMs;
        long recordSectionDuration = videoSectionDuration + (mDurationRecordStack.isEmpty() ? 0L : mDurationRecordStack.peek());
        // Video time divides by the speed before adding the previous total. At speed 2 the same
        // 3000 ms adds 1500 ms.
        double videoDuration = videoSectionDuration / mRecordSpeed + (mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek());
        mDurationRecordStack.push(new Long(recordSectionDuration));
        mDurationVideoStack.push(new Double(videoDuration));
        // The totals are pushed before endSection runs.
        mShortVideoRecorder.endSection();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The recorder's resume and pause follow the activity lifecycle, so the camera runs only
        // while the screen is in the foreground.
        mShortVideoRecorder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShortVideoRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder when the activity is torn down.
        mShortVideoRecorder.destroy();
    }

    @Override
    public void onReady() {
        LogUtils.i(TAG, "onReady");
        // The toast is posted through runOnUiThread so it shows on the main thread whichever
        // thread delivers onReady.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UITools.toastShowLong(CreateShortVideoActivity.this, "可以开始拍摄咯");
            }
        });

    }

    @Override
    public void onError(int i) {
        // The error code is only logged.
        LogUtils.i(TAG, "onError : " + i);
    }

    @Override
    public void onDurationTooShort() {

    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onRecordStopped() {
        LogUtils.i(TAG, "结束录制");
    }

    @Override
    public void onSectionRecording(long l, long l1, int i) {

    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
        // The value computed here is only logged. Example: with a top of 55000, incDuration 8000
        // and speed 1, the sum 63000 reaches the 60000 cap and logs 60000; below the cap it logs
        // the previous top unchanged.
        double videoSectionDuration = mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek();
        videoSectionDuration = incDuration / mRecordSpeed + videoSectionDuration >= recordSetting.getMaxRecordDuration() ? recordSetting.getMaxRecordDuration() : videoSectionDuration;
        LogUtils.d(TAG, "videoSectionDuration: " + videoSectionDuration + "; incDuration: " + incDuration);
    }

    @Override
    public void onSectionDecreased(long l, long l1, int i) {
        // Pops one entry from each stack, guarding against an empty stack, so the running totals
        // again end at the section before the removed one.
        if (!mDurationVideoStack.isEmpty()) {
            mDurationVideoStack.pop();
        }
        if (!mDurationRecordStack.isEmpty()) {
            mDurationRecordStack.pop();
        }
        double videoSectionDuration = mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek();
    }

    @Override
    public void onRecordCompleted() {
        // Runs when the maximum duration is reached; the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UITools.toastShowLong(CreateShortVideoActivity.this, "已达到拍摄总时长");
            }
        });
    }
    // 片段拍摄录制******************end*******************

    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        // Preference order is the third facing, then front, then back, checked through
        // PLCameraSetting.hasCameraFacing.
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onSurfaceChanged(int i, int i1) {

    }

    @Override
    public void onSurfaceDestroy() {
        // Drops the stored frame reference when the GL surface goes away.
        mCameraData = null;
    }

    @Override
    public int onDrawFrame(int i, int i1, int i2, long l, float[] floats) {
        // Returns the incoming texture id unchanged, so frames are drawn without an added filter.
        return i;
    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {

    }

    @Override
    public void onManualFocusStart(boolean b) {

    }

    @Override
    public void onManualFocusStop(boolean b) {

    }

    @Override
    public void onManualFocusCancel() {

    }

    @Override
    public boolean onPreviewFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {
        // Keeps only a reference to the latest preview buffer.
        mCameraData = bytes;
        return false;
    }

    /**
     * 片段视频合成保存成功
     */
    @Override
    public void onSaveVideoSuccess(String s) {
        // After a successful join, the finish bar with Delete and Next is shown on the UI thread.
        runOnUiThread(() -> {
            UITools.toastShowLong(this, "保存成功");
            mLinearFinish.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onSaveVideoFailed(int i) {
        // Only a toast is shown; the error code is not used.
        runOnUiThread(() -> UITools.toastShowLong(this,"保存失败"));
    }

    @Override
    public void onSaveVideoCanceled() {
        LogUtils.i(TAG,"===保存取消==");
    }

    @Override
    public void onProgressUpdate(float v) {
        LogUtils.i(TAG,"===保存更新进度=="+v);

    }

    // 判断当前摄像头当屏幕最正的角度
    public int getCameraOrientation(int cameraId) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        // Camera.CameraInfo.orientation is the clockwise angle, one of 0, 90, 180 or 270, by which
        // the camera image must be rotated to appear upright.
        android.hardware.Camera.getCameraInfo(cameraId, info);
        // 返回当前获取到的角度
        LogUtils.d(TAG, "" + info.orientation);
        return info.orientation;
    }


    public int getCameraType(int cameraId) {
        Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // facing is Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1).
        LogUtils.d(TAG, "" + info.facing);
        return info.facing;
    }

    private Handler hideHandler = new Handler();
    /**
     * Dismisses the beauty popup if it is still showing. It is posted only from showPopupWindows,
     * which creates popupWindow first.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow.isShowing())
                popupWindow.dismiss();
        }
    };

    // 显示美颜配置的popupwindow
    private void showPopupWindows() {
        // Cancels any pending hide so that an earlier timer cannot close the popup that is about
        // to be shown.
        hideHandler.removeCallbacks(runnable);
        // The popup and its listeners are built once, and later calls reuse them.
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.matrix_short_beauty_layout, null);
            SeekBar sb_mopi = view.findViewById(R.id.butif_seekbar);
            SeekBar sb_meibai = view.findViewById(R.id.meibai_seekbar);
            SeekBar sb_hongrun = view.findViewById(R.id.hr_seekbar);
            TextView tv_mp_num = view.findViewById(R.id.tv_mp_num);
            TextView tv_mb_num = view.findViewById(R.id.tv_mb_num);
            TextView tv_hr_num = view.findViewById(R.id.tv_hr_num);
            // Progress is the value times 100, so 0.5 becomes 50.
            sb_mopi.setProgress((int) (mopi * 100));
            sb_meibai.setProgress((int) (meibai * 100));
            sb_hongrun.setProgress((int) (hongrun * 100));
            // Each label shows the value with an "f" suffix, for example 0.5f.
            tv_mp_num.setText(mopi + "f");
            tv_mb_num.setText(meibai + "f");
            tv_hr_num.setText(hongrun + "f");
            sb_mopi.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Progress 73 becomes 0.73 and updates only the field and label; the recorder
                    // is updated when the drag ends.
                    mopi = i * 1.0f / 100;
                    tv_mp_num.setText(mopi + "f");
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops auto-hide while the user drags.
                    hideHandler.removeCallbacks(runnable);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Applies all three values, then hides the popup 3 s after release.
                    updateBeauty();
                    hideHandler.postDelayed(runnable, 3000);
                }
            });
            sb_meibai.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    meibai = i * 1.0f / 100;
                    tv_mb_num.setText(meibai + "f");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    hideHandler.removeCallbacks(runnable);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    updateBeauty();
                    hideHandler.postDelayed(runnable, 3000);
                }
            });
            sb_hongrun.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    hongrun = i * 1.0f / 100;
                    tv_hr_num.setText(hongrun + "f");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    hideHandler.removeCallbacks(runnable);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    updateBeauty();
                    hideHandler.postDelayed(runnable, 3000);
                }
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches and focus let a tap outside the popup dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        popupWindow.showAtLocation(glSurfaceView, Gravity.CENTER, 0, 0);
        // Hides the popup 5 s after it opens unless a drag cancels the timer.
        hideHandler.postDelayed(runnable, 5000);
    }

    // 更新美颜数据
    private void updateBeauty() {
        // A new setting is built from all three current fields each time, not just the one
        // changed.
        mShortVideoRecorder.updateFaceBeautySetting(new PLFaceBeautySetting(mopi, meibai, hongrun));
    }
}
