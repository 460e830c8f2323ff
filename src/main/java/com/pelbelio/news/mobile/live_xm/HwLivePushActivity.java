/*
 * Runs a live RTMP broadcast screen on top of the HwPublisher camera and encoder: onCreate reads
 * the push URL, live id and end time from the intent, and initPush wires the callbacks and starts
 * camera preview and microphone capture. Publishing itself begins only in startPush, after the
 * start button or a reconnect. startPush also reports the start to the server through option(1)
 * and starts a one-second timer that counts elapsed time until mEndTime. The end dialog, the close
 * dialog and the disconnect dialog all lead back to option or exit, which closes the screen. The
 * flag mIsStart decides whether pause, resume and rotation also touch the recording.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.lormenix.simplertmp.RtmpHandler;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.base.widget.dialog.LoadingDialog;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.ixnevex.matrixnum.bean.LiveOnOffRep;
import com.pelbelio.news.mobile.live_xm.ui.FocusImageView;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.huawei.publishsdk.HwCameraView;
import com.huawei.publishsdk.HwEncodeHandler;
import com.huawei.publishsdk.HwPublisher;
import com.huawei.publishsdk.HwRecordHandler;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketException;
import java.util.Locale;

public class HwLivePushActivity extends AppCompatActivity implements View.OnClickListener {
    private String mPublisherUrl;
    private Disposables mDisposables = new Disposables();
    private HwCameraView mCameraView;
    private HwPublisher mPublisher;
    /**
     * Becomes true on the first press of the start button and is not reset in this class. While
     * true, rotation restarts the push and pause/resume also pause and resume recording.
     */
    private boolean mIsStart;

    /**
     * Compared against the scale factor after it is truncated to an int, so 0 means a pinch-in and
     * 1 means a pinch-out.
     */
    private static final int ZOOM_OUT = 0;
    private static final int ZOOM_IN = 1;
    private static final int ZOOM_DELTA = 1;
    private ScaleGestureDetector mScaleDetector;

    private FocusImageView mFocusView;
    /**
     * Armed by a single-finger down and cleared when a second finger lands, so the finger-up of a
     * pinch does not trigger tap-to-focus.
     */
    public boolean mIsFocus;

    /**
     * Seconds elapsed since the push started, advanced once per timer tick and never reset here. A
     * reconnect keeps counting from the current value.
     */
    public int mTimeCount = 0;
    private TextView mTvPushTime;
    private ImageView mImvStart;
    private int mLiveId;
    /**
     * Wall-clock end of the broadcast in epoch milliseconds, compared with
     * System.currentTimeMillis(). If the extra is missing it stays 0, so the first timer tick
     * already shows the end dialog.
     */
    private long mEndTime;
    private AlertDialog mEndDialog;
    private AlertDialog mDisconnectDialog;
    private LoadingDialog mLoadingDialog;
    private AlertDialog mCloseDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_live_push);
        //屏幕不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置传感器方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // Extra keys must match what the launching screen puts in the intent. Missing values fall
        // back to null, 0 and 0L.
        mPublisherUrl = getIntent().getStringExtra("stream_publish_url");
        mLiveId = getIntent().getIntExtra("live_id", 0);
        mEndTime = getIntent().getLongExtra("end_time", 0L);
        //相机预览
        mCameraView = findViewById(R.id.camera_view);
        mTvPushTime = findViewById(R.id.tm_push_controll_time);
        ImageView mImvSwitch = findViewById(R.id.switch_camera);
        ImageView imvClose = findViewById(R.id.close_this);
        mImvStart = findViewById(R.id.start);
        mFocusView = findViewById(R.id.focusImageView);

        mImvStart.setOnClickListener(this);
        mImvSwitch.setOnClickListener(this);
        imvClose.setOnClickListener(this);
        mLoadingDialog = new LoadingDialog(this);
        // Camera preview and audio capture start here, but nothing is sent until startPush.
        initPush();
    }

    /**
     * Formats seconds as MM:SS, with an HH: prefix only once the minute count exceeds 60. For
     * example, 125 gives "02:05" and 3725 gives minute 62, so hour 1 and "01:02:05".
     */
    private String getTime(int recordingTimeSec) {
        StringBuilder result = new StringBuilder();
        int second = recordingTimeSec % 60;
        int minute = recordingTimeSec / 60;
        int hour = 0;
        if (minute > 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour > 0) {
            result.append(String.format(Locale.CHINESE, "%02d", hour)).append(":");
        }
        result.append(String.format(Locale.CHINESE, "%02d", minute)).append(":");
        result.append(String.format(Locale.CHINESE, "%02d", second));
        return result.toString();
    }

    private void initPush() {
        // All three handlers are set before startCamera so that encoder, RTMP and record events
        // are observed from the first frame.
        mPublisher = new HwPublisher(this, mCameraView, null, false);
        //设置编码器回调
        mPublisher.setEncodeHandler(new HwEncodeHandler(new EncodeListener()), MediaFormat.MIMETYPE_VIDEO_AVC);
        //设置rtmp回调
        mPublisher.setRtmpHandler(new RtmpHandler(new RtmpListener()), MediaFormat.MIMETYPE_VIDEO_AVC);
        //设置录像回调
        mPublisher.setRecordHandler(new HwRecordHandler(new RecordListener()));
        //设置预览分辨率
        mPublisher.setPreviewResolution(1280, 720);
        //设置推流分辨率
        mPublisher.setOutputResolution(720, 1280);
        //开启高清模式
        mPublisher.setVideoHDMode();
        //设置帧率
        mPublisher.setVfps(15);
        //打开摄像头，开始预览
        mPublisher.startCamera();
        //打开麦克风采集声音
        mPublisher.startAudioRecord();
        //开启音视频传输统计
        mPublisher.setStatisticEnable(true);

        //相机自动获取对焦回调
        mCameraView.setAutoFocusCallback(autoFocusCallback);
        //检测缩放手势
        mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    //屏幕旋转后刷新界面
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A rotation tears down publish and record and then restarts the push only for a
        // started session, so a rotation before the start button is pressed begins nothing.
        super.onConfigurationChanged(newConfig);
        mPublisher.stopPublish();
        mPublisher.stopRecord();

        //通知推流器当前屏幕方向
        mPublisher.setScreenOrientation(newConfig.orientation);
        if (mIsStart) {
            startPush();
        }
    }

    //关闭推流、释放资源
    @Override
    protected void onDestroy() {
        // Pending timer ticks are removed first so no tick can update the label or open a dialog
        // after the publisher has been released.
        mTimeHandler.removeCallbacksAndMessages(null);
        if (mPublisher != null) {
            mPublisher.stopPublish();
            mPublisher.stopRecord();
            mPublisher.stopAudioRecord();
            mPublisher.stopCamera();
            mPublisher.release();
        }
        super.onDestroy();
    }

    /**
     * Used both for the first start and for reconnecting. When a session is already running,
     * publish and record are stopped first so the publisher is not started twice on the same URL.
     */
    private void startPush() {
        if (mIsStart) {
            mPublisher.stopPublish();
            mPublisher.stopRecord();
        }
        mPublisher.startCamera();
        mPublisher.startAudioRecord();
        mPublisher.startPublish(mPublisherUrl);
        // Reports the live as started (type 1) to the server on each call, including reconnects
        // and rotations.
        option(1);
        // Clearing any queued tick before sending a new one keeps exactly one per-second chain
        // alive. Without it, each restart would double the tick rate.
        mTimeHandler.removeMessages(1);
        mTimeHandler.sendEmptyMessage(1);
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Truncation maps a slight pinch-out, for example 1.05, to 1 (zoom in) and a pinch-in,
            // for example 0.95, to 0 (zoom out). Each scale event changes the zoom by at most one
            // step, bounded by 0 and getMaxZoom().
            int scaleFactor = (int) detector.getScaleFactor();
            if (mPublisher != null) {
                int zoom = mPublisher.getZoom();
                if (scaleFactor == ZOOM_IN) {
                    //变焦大
                    if (zoom < mPublisher.getMaxZoom()) {
                        zoom += ZOOM_DELTA;
                    }
                } else if (scaleFactor == ZOOM_OUT && zoom > 0) {
                    zoom -= ZOOM_DELTA;
                }
                mPublisher.setZoom(zoom);
            }
            return true;
        }
    }

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                mFocusView.onFocusSuccess();
            } else {
                //自动聚焦失败
                mFocusView.onFocusFailed();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScaleDetector != null) {
            mScaleDetector.onTouchEvent(ev);
        }

        int actionMask = ev.getActionMasked();
        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                mIsFocus = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mIsFocus = false;
                break;
            case MotionEvent.ACTION_UP:
                // 触摸点作为对焦点
                Point focusPoint = new Point((int) ev.getX(), (int) ev.getY());
                // Focus is only set when no second pointer joined this gesture. The animation and
                // camera focus both use the raw touch coordinates.
                if (mIsFocus) {
                    // 开始对焦动画
                    mFocusView.startFocus(focusPoint);
                    // 设置摄像头对焦点
                    if (mPublisher != null) {
                        mPublisher.setFocus(focusPoint);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Each tick adds one second, redraws the label and then either shows the end dialog or
            // schedules the next tick one second later. Once the end time is reached, the chain
            // stops by itself.
            if (msg.what == 1) {
                mTimeCount++;
                mTvPushTime.setText(getTime(mTimeCount));
                if (System.currentTimeMillis() >= mEndTime) {
                    showEnd();
                } else {
                    mTimeHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            return true;
        }
    }

    private Handler mTimeHandler = new Handler(new HandlerCallback());

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            // The same button starts the push the first time and afterwards only asks whether to
            // end the live. The icon is switched to the stop image once.
            if (mIsStart) {
                showClose();
            } else {
                mIsStart = true;
                mImvStart.setImageResource(R.mipmap.live_push_stop);
                startPush();
            }
        } else if (id == R.id.close_this) {
            showClose();
        } else if (id == R.id.switch_camera) {
            int numCameras = Camera.getNumberOfCameras();
            // Cycles through cameras by index. With two cameras, id 1 becomes (1 + 1) % 2 = 0.
            int cIndex = (mPublisher.getCamraId() + 1) % numCameras;
            mPublisher.switchCameraFace(cIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reopened on each resume because onPause closes it. Recording is resumed
        // only if a session was started.
        if (mIsStart) {
            mPublisher.resumeRecord();
        }
        mPublisher.startCamera();
    }

    @Override
    protected void onPause() {
        if (mIsStart) {
            mPublisher.pauseRecord();
        }
        //暂停时关闭摄像头
        mPublisher.stopCamera();
        super.onPause();
    }

    private class RecordListener implements HwRecordHandler.HwRecordListener {

        @Override
        public void onRecordStarted(String fileName) {
        }

        @Override
        public void onRecordFinished(String fileName) {
        }

        @Override
        public void onRecordIOException(IOException e) {
        }

        @Override
        public void onRecordIllegalArgumentException(IllegalArgumentException e) {
        }

        @Override
        public void onRecordPause() {

        }

        @Override
        public void onRecordResume() {

        }
    }

    private class EncodeListener implements HwEncodeHandler.HwEncodeListener {

        @Override
        public void onNetworkWeak() {
        }

        @Override
        public void onNetworkResume() {
        }

        @Override
        public void onEncodeIllegalArgumentException(IllegalArgumentException e) {
        }
    }

    private class RtmpListener implements RtmpHandler.RtmpListener {

        @Override
        public void onRtmpConnecting(String msg) {
        }

        @Override
        public void onRtmpConnected(String msg) {
        }

        @Override
        public void onRtmpVideoStreaming() {
        }

        @Override
        public void onRtmpAudioStreaming() {
        }

        @Override
        public void onRtmpStopped() {
        }

        /**
         * The only RTMP event acted on here. A drop opens the reconnect prompt.
         */
        @Override
        public void onRtmpDisconnected() {
            showDisconnected();
        }

        @Override
        public void onRtmpVideoFpsChanged(double fps) {
        }

        @Override
        public void onRtmpVideoBitrateChanged(double bitrate) {
        }

        @Override
        public void onRtmpAudioBitrateChanged(double bitrate) {

        }

        @Override
        public void onRtmpSocketException(SocketException e) {
        }

        @Override
        public void onRtmpIOException(IOException e) {
            e.printStackTrace();
        }

        @Override
        public void onRtmpIllegalArgumentException(IllegalArgumentException e) {
            e.printStackTrace();
        }

        @Override
        public void onRtmpIllegalStateException(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void showClose() {
        // Each dialog is built once and reused. The isShowing check stops repeated triggers from
        // stacking copies.
        if (mCloseDialog == null) {
            mCloseDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("立即结束直播？")
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        // Confirming asks the server to end the live as a user action (type 2).
                        // The screen closes only after that call succeeds.
                        option(2);
                    }).create();
        }
        if (!mCloseDialog.isShowing()) {
            mCloseDialog.show();
        }
    }

    private void showEnd() {
        if (mEndDialog == null) {
            mEndDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("直播已结束")
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        option(3);
                    }).create();
        }
        if (!mEndDialog.isShowing()) {
            mEndDialog.show();
        }
    }

    private void showDisconnected() {
        // Once the scheduled end has passed, a disconnect is ignored so the end dialog from the
        // timer is the only prompt.
        if (System.currentTimeMillis() >= mEndTime) {
            return;
        }
        if (mDisconnectDialog == null) {
            mDisconnectDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setCancelable(false)
                    .setMessage("直播已断开，是否重连？")
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                        exit();
                    }).setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        // Reconnect goes through startPush with mIsStart already true, so the old
                        // publish and record are stopped before publishing again.
                        startPush();
                    }).create();
        }
        if (!mDisconnectDialog.isShowing()) {
            mDisconnectDialog.show();
        }
    }

    /**
     * @param type 1:开始直播 2: 结束直播（主动） 3：已结束直播(倒计时到了)
     */
    private void option(int type) {
        // Only the ending types show the loading dialog, because their response closes the screen.
        // For type 1 the request runs silently.
        if (type == 2 || type == 3) {
            mLoadingDialog.show();
        }

        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        Observable<LiveOnOffRep> call = Api.getInstance().service.openOffLive(ServerConfig.getUserId(this), mLiveId, type);

        // The V2 endpoint, which also sends config.header, replaces the default call only when the
        // app config reports liveVersion "V2".
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
            call = Api2.getService().openOffLiveV2(config.header, ServerConfig.getUserId(this), mLiveId, type);
        }

        Disposable d = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rep -> {
                    if (type == 1) {
                        LogUtils.d("test", "开启直播");
                    } else if (type == 2 || type == 3) {
                        mLoadingDialog.dismiss();
                        ToastUtil.showToast("直播已完成");
                        exit();
                    }
                }, e -> {
                    e.printStackTrace();
                    mLoadingDialog.dismiss();
                    if (type == 3) {
                        exit();
                    }
                });
        mDisposables.add(d);
    }

    private void exit() {
        // The orientation is forced back to portrait before finishing, and finish is posted 200 ms
        // later on the start button's view.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mImvStart.postDelayed(this::finish, 200);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it goes through the same end-live confirmation as the
        // close button.
        showClose();
    }
}
