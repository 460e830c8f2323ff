/*
 * Runs a live camera broadcast screen. It prepares a streaming manager with a software codec, the
 * front camera and a beauty filter, using the publish URL, live id and end time passed in the
 * launching intent, then reports the live as opened to the server with status 1. The start button
 * fixes the current screen orientation into the encoding profile and starts streaming on a worker
 * thread, after which TimeHandler ticks once a second to show elapsed time until the end time
 * passes. Confirming the close dialog reports status 2 and the end-time dialog reports status 3
 * through option, which finishes via exit; declining a reconnect calls exit directly. One seek
 * bar, shared by four selector buttons, edits either a beauty value or camera zoom, chosen by
 * butyState.
 */
package com.pelbelio.news.mobile.live_xm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.base.widget.dialog.LoadingDialog;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.ixnevex.matrixnum.bean.LiveOnOffRep;
import com.pelbelio.news.mobile.live_xm.ui.CameraPreviewFrameView;
import com.pelbelio.news.mobile.live_xm.ui.RotateLayout;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Acts as its own listener for streaming state changes and for clicks on the camera switch, close,
 * start and four seek-bar selector views.
 */
public class SWCameraStreamingActivity extends Activity implements StreamingStateChangedListener, View.OnClickListener {
    ImageView switchCamera;
    ImageView closeThis;
    private AlertDialog closeDialog;
    /**
     * Set to true only when the manager reports READY; until then the start button, tap-to-focus
     * and zoom are refused.
     */
    private boolean isReady_;
    private ImageView startImv;
    /**
     * Drives the once-a-second elapsed-time ticks; it is created in onCreate on the main thread,
     * so its messages are handled there even when they are sent from a worker thread.
     */
    TimeHandler handler;
    private AlertDialog disconnectDialog;
    private LoadingDialog loadingDialog;
    /**
     * Holds every server request subscription made by option so onDestroy can cancel them
     * together.
     */
    private Disposables disposables = new Disposables();
    private AlertDialog endDialog;
    private CameraStreamingSetting setting;

    private MediaStreamingManager mMediaStreamingManager;

    private CameraPreviewFrameView cameraPreviewFrameView;

    private RotateLayout mRotateLayout;

    private MyOrientationListener orientationListener;
    private StreamingProfile mProfile;
    public TextView pushTimeTv;
    /**
     * Seconds counted by TimeHandler; it is only ever incremented, so a restarted stream continues
     * the same count.
     */
    public int timeCount = 0;
    private String publishURLFromServer;
    int live_id;
    /**
     * Read from the launching intent and compared with System.currentTimeMillis; a missing
     * end_time defaults to 0, which makes every end-time check true at once, so the first tick
     * shows the end dialog and disconnect prompts are skipped.
     */
    private long endTime;
    private boolean cameraFront;
    /**
     * Becomes true on the first start tap and is never cleared; after that the start button and
     * onResume treat the stream as live.
     */
    private boolean isStart;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_camera) {

            cameraFront = !cameraFront;
            if (mMediaStreamingManager != null) {
                mMediaStreamingManager.switchCamera();
            }

        } else if (id == R.id.close_this) {
            showClose();
        } else if (id == R.id.start) {
            // Before READY arrives the tap only shows a toast; once streaming has started, a
            // second tap opens the end-live confirmation instead.
            if (!isReady_) {
                ToastUtil.showToast("正在初始化");
                return;
            }
            if (isStart) {
                showClose();
                return;
            }
            isStart = true;

            startImv.setImageResource(R.mipmap.live_push_stop);
            // Stops automatic rotation so the encoding orientation chosen next stays fixed for the
            // broadcast; a portrait request maps to PORT, and any other requested orientation maps
            // to LAND.
            orientationListener.disable();
            StreamingProfile.ENCODING_ORIENTATION orientation = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? StreamingProfile.ENCODING_ORIENTATION.PORT : StreamingProfile.ENCODING_ORIENTATION.LAND;
            mProfile.setEncodingOrientation(orientation);
            mMediaStreamingManager.setStreamingProfile(mProfile);
            // The profile is re-applied and any running stream stopped before the orientation
            // change is notified, so the new orientation applies to the stream started below.
            mMediaStreamingManager.stopStreaming();

            mMediaStreamingManager.notifyActivityOrientationChanged();
            try {
                // startStreaming runs on a new thread off the main thread; the first tick is sent
                // only after it returns, and TimeHandler then reschedules itself every second.
                new Thread(() -> {
                    if (mMediaStreamingManager != null) {
                        mMediaStreamingManager.startStreaming();

                        handler.sendEmptyMessage(1);
                    }
                }).start();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.tc_mopi) {
            // Each selector sets what the shared seek bar edits: 1 mopi, 2 meibai, 3 hongrun, 4
            // zoom.
            butyState = 1;
            showSeekBar(butyState);
        } else if (id == R.id.tc_meibai) {
            butyState = 2;
            showSeekBar(butyState);
        } else if (id == R.id.tc_hongrun) {
            butyState = 3;
            showSeekBar(butyState);
        } else if (id == R.id.tc_jiaoju) {
            butyState = 4;
            showSeekBar(butyState);
        }


    }

    /**
     * Beauty values are fractions from 0 to 1 mapped to seek bar progress by multiplying by 100,
     * so the default 0.5 shows as progress 50.
     */
    private float mopi = 0.5f;
    private float meibai = 0.5f;
    private float hongrun = 0.5f;
    private int butyState = 1;
    private SeekBar butif_seekbar;
    private TextView tv_buty_title;
    /**
     * mCurrentZoom is a zoom fraction from 0 to 1, and mMaxZoom is the largest zoom index, read
     * when READY arrives; while mMaxZoom is 0 every zoom request becomes 0.
     */
    private float mCurrentZoom = 0.0f;
    private int mMaxZoom = 0;
    private Handler seekBarHideHandler = new Handler();

    /**
     * Hides the seek bar and its title together after a period without interaction.
     */
    Runnable hideSeekBarRunnable = new Runnable() {

        @Override
        public void run() {
            if (butif_seekbar.getVisibility() == View.VISIBLE) {
                butif_seekbar.setVisibility(View.GONE);
                tv_buty_title.setVisibility(View.GONE);
            }
        }
    };

    private void showSeekBar(int butyState) {
        // A pending hide is cancelled first, so repeated taps restart the 5 second timer instead
        // of hiding the bar early.
        seekBarHideHandler.removeCallbacks(hideSeekBarRunnable);
        butif_seekbar.setVisibility(View.VISIBLE);
        tv_buty_title.setVisibility(View.VISIBLE);
        switch (butyState) {
            case 1:
                // 美颜(默认)
                tv_buty_title.setText("美颜程度:" + mopi);
                // Setting progress fires onProgressChanged, which writes the value back, e.g. 0.5
                // becomes 50 and then 0.5 again; in mode 4 it also re-applies the zoom.
                butif_seekbar.setProgress((int) (mopi * 100));
                break;
            case 2:
                // 美白
                butif_seekbar.setProgress((int) (meibai * 100));
                tv_buty_title.setText("美白程度:" + meibai);
                break;
            case 3:
                // 红润
                butif_seekbar.setProgress((int) (hongrun * 100));
                tv_buty_title.setText("红润程度:" + hongrun);
                break;
            case 4:
                // 焦距
                butif_seekbar.setProgress((int) (mCurrentZoom * 100));
                tv_buty_title.setText("焦距");
                break;
        }

        seekBarHideHandler.postDelayed(hideSeekBarRunnable, 5000);

    }

    private void showClose() {
        // The dialog is built once and reused; confirming reports status 2, and the activity
        // finishes only if that request succeeds.
        if (closeDialog == null) {
            closeDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("立即结束直播？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    option(2);
                }
            }).create();
        }
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }
    }

    private void showEnd() {
        // Shown by TimeHandler once the end time passes; confirming reports status 3, and exit
        // follows whether that request succeeds or fails.
        if (endDialog == null) {
            endDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("直播已结束").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    option(3);
                }
            }).create();
        }
        if (!endDialog.isShowing()) {
            endDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always asks for confirmation to end the live.
        showClose();
    }

    protected void setFocusAreaIndicator() {
        // The indicator is attached to the manager only on the first tap; later taps reuse it.
        if (mRotateLayout == null) {
            mRotateLayout = (RotateLayout) findViewById(R.id.focus_indicator_rotate_layout);
            mMediaStreamingManager.setFocusAreaIndicator(mRotateLayout,
                    mRotateLayout.findViewById(R.id.focus_indicator));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, listeners and intent extras are all set up before pushStreaming, which needs the
        // preview view and publish URL and calls option(1) with live_id.
        setContentView(R.layout.activity_swcamera_streaming);
        Window window = getWindow();

        // keep the screen on while streaming
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingDialog = new LoadingDialog(this);

        orientationListener = new MyOrientationListener(this);
        // Rotation follows the device sensor only until the start tap disables this listener.
        orientationListener.enable();
        pushTimeTv = findViewById(R.id.tm_push_controll_time);
        switchCamera = findViewById(R.id.switch_camera);
        closeThis = findViewById(R.id.close_this);
        startImv = findViewById(R.id.start);
        switchCamera.setOnClickListener(this);
        closeThis.setOnClickListener(this);
        startImv.setOnClickListener(this);
        cameraPreviewFrameView = findViewById(R.id.cameraPreview_surfaceView);
        cameraPreviewFrameView.setListener(mOnCameraPreviewFrameViewListener);
        // The handler holds only a weak reference, so delayed tick messages cannot keep a finished
        // activity alive.
        handler = new TimeHandler(new WeakReference<>(this));

        butif_seekbar = (SeekBar) findViewById(R.id.butif_seekbar);
        findViewById(R.id.tc_mopi).setOnClickListener(this);
        findViewById(R.id.tc_meibai).setOnClickListener(this);
        findViewById(R.id.tc_hongrun).setOnClickListener(this);
        findViewById(R.id.tc_jiaoju).setOnClickListener(this);
        tv_buty_title = (TextView) findViewById(R.id.tv_buty_title);
        Intent intent = getIntent();
        publishURLFromServer = intent.getStringExtra("stream_publish_url");
        live_id = intent.getIntExtra("live_id", 0);
        endTime = intent.getLongExtra("end_time", 0);

        butif_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress from 0 to 100 becomes a fraction, e.g. progress 35 gives 0.35.
                float currPro = progress * 1.0f / 100;

                // Beauty modes only store the value and update the title; the value reaches the
                // manager when the drag ends.
                if (butyState == 1) {
                    mopi = currPro;
                    tv_buty_title.setText("美颜程度:" + mopi);
                } else if (butyState == 2) {
                    meibai = currPro;
                    tv_buty_title.setText("美白程度:" + meibai);
                } else if (butyState == 3) {
                    hongrun = currPro;
                    tv_buty_title.setText("红润程度:" + hongrun);
                } else if (butyState == 4) {
                    // Zoom applies at once, e.g. progress 50 with mMaxZoom 40 gives 0.5 times 40,
                    // which is zoom 20; the min and max calls keep the index between 0 and
                    // mMaxZoom.
                    if (isReady_ && mMediaStreamingManager.isZoomSupported()) {
                        mCurrentZoom = currPro;
                        int zoom = (int) (mMaxZoom * mCurrentZoom);
                        zoom = Math.min(zoom, mMaxZoom);
                        zoom = Math.max(0, zoom);
                        mMediaStreamingManager.setZoomValue(zoom);
                    }
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Cancels the pending hide so the bar stays visible while it is being dragged.
                seekBarHideHandler.removeCallbacks(hideSeekBarRunnable);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // All three beauty values are sent together each time, so the ones not being
                // edited keep their stored levels; the bar then hides 3 seconds later.
                mMediaStreamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(mopi, meibai, hongrun));
                seekBarHideHandler.postDelayed(hideSeekBarRunnable, 3 * 1000);
            }
        });
        pushStreaming();

    }


    /**
     * If anything in this block throws URISyntaxException the remaining steps are skipped, so
     * READY may never arrive and the start button keeps showing its initializing toast.
     */
    private void pushStreaming() {
        try {
            mProfile = new StreamingProfile();
            mProfile.setVideoQuality(20).setAudioQuality(21)
                    .setEncodingSizeLevel(3)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setPublishUrl(publishURLFromServer);
            setting = new CameraStreamingSetting();
            setting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                    .setContinuousFocusModeEnabled(true)
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                    .setBuiltInFaceBeautyEnabled(true) // Set built-in face beauty feature
                    .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(mopi, meibai, hongrun))
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);

            // Any earlier manager is destroyed before a new one is bound to the preview view.
            if (mMediaStreamingManager != null) {
                mMediaStreamingManager.destroy();
            }
            mMediaStreamingManager = new MediaStreamingManager(this, cameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);  // soft codec
            mMediaStreamingManager.prepare(setting, mProfile);

            // State changes arrive in onStateChanged, where READY enables the controls.
            mMediaStreamingManager.setStreamingStateListener(this);

            mMediaStreamingManager.setStreamingSessionListener(new StreamingSessionListener() {
                @Override
                public boolean onRecordAudioFailedHandled(int i) {
                    return false;
                }

                @Override
                public boolean onRestartStreamingHandled(int i) {
                    LogUtils.e("TestSW", "开始重连");
                    if (mMediaStreamingManager != null) {
                        handler.removeMessages(1);
                        mMediaStreamingManager.startStreaming();
                        handler.sendEmptyMessage(1);

                    }
                    return false;
                }

                @Override
                public Camera.Size onPreviewSizeSelected(List<Camera.Size> size) {
                    return null;
                }

                @Override
                public int onPreviewFpsSelected(List<int[]> list) {
                    return -1;
                }
            });
            mMediaStreamingManager.notifyActivityOrientationChanged();
            // Reports the live as opened; on success it only logs, and on failure it only
            // dismisses the loading dialog, which status 1 never shows.
            option(1);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void option(final int status) {

        // Only closing calls show the loading dialog; it is dismissed on both success and failure.
        if (status == 2 || status == 3) {
            loadingDialog.show();
        }
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        // The default endpoint is replaced when the app config names live version V2, in which
        // case the config header is also sent.
        Observable<LiveOnOffRep> observable = Api.getInstance().service.openOffLive(ServerConfig.getUserId(this), live_id, status);
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
            //V2
            observable = Api2.getService().openOffLiveV2(config.header, ServerConfig.getUserId(this), live_id, status);
        }
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // dialogs, toasts and exit may touch views.
        Disposable disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LiveOnOffRep>() {
            @Override
            public void accept(LiveOnOffRep liveOnOffRep) {
                if (status == 1) {
                    LogUtils.d("test", "开启直播");

                } else if (status == 2 || status == 3) {
                    loadingDialog.dismiss();
                    ToastUtil.showToast("直播已完成");
                    exit();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                loadingDialog.dismiss();
                // A failed close with status 2 leaves the activity open so the user can try again;
                // a failed end report with status 3 still exits.
                if (status == 3) {
                    exit();
                }
            }
        });
        disposables.add(disposable);
    }


    private static RequestBody toBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // Resume and pause run inside try blocks, so a manager that was never created does not
            // crash the lifecycle.
            mMediaStreamingManager.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning after streaming has started always offers a reconnect, unless the end time has
        // passed.
        if (mMediaStreamingManager != null && isStart) {

            showDisconnected();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {

            mMediaStreamingManager.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The state listener is detached before destroy so no further state callbacks reach this
        // activity.
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.setStreamingStateListener(null);
            mMediaStreamingManager.destroy();
        }
        // Removing pending callbacks ends the seek bar hide timer and the tick chain; clearing
        // disposables drops pending server results.
        seekBarHideHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (orientationListener != null) {
            orientationListener.disable();
        }
        disposables.clear();
        super.onDestroy();

    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        switch (streamingState) {
            case PREPARING:
                break;
            // READY unlocks start, focus and zoom, and records the largest zoom index used to
            // scale the seek bar.
            case READY:

                isReady_ = true;
                mMaxZoom = mMediaStreamingManager.getMaxZoom();
                break;
            case CONNECTING:
                break;
            case STREAMING:
                // The av packet had been sent.
                break;
            case SHUTDOWN:
                // The streaming had been finished.
                LogUtils.d("test", "推流结束");
                break;
            case IOERROR:
                // Network connect error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDisconnected();
                    }
                });
                break;
            case OPEN_CAMERA_FAIL:
                // Failed to open camera.

                LogUtils.d("test", "OPEN_CAMERA_FAIL");
                break;
            case AUDIO_RECORDING_FAIL:
                // Failed to open microphone.

                LogUtils.d("test", "录制失败");
                break;
            case DISCONNECTED:
                // The streaming had been finished, but there are some transmission errors on the network.
                if (System.currentTimeMillis() >= endTime) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SWCameraStreamingActivity.this, "正在重新连接...", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Maps the sensor angle to a requested screen orientation and keeps the encoding profile in
     * step with it until streaming starts.
     */
    private class MyOrientationListener extends OrientationEventListener {

        MyOrientationListener(Context context) {
            super(context);
        }

        public MyOrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int requestedOrientation = SWCameraStreamingActivity.this.getRequestedOrientation();
            // -999 means the requested orientation stays unchanged
            int target = -999;
            // Angles below 45 or above 315 mean portrait, 226 to 314 landscape and 46 to 134
            // reverse landscape; any other value, such as 180 or the unknown value -1, leaves
            // target at -999 and changes nothing.
            if ((orientation >= 0 && orientation < 45) || orientation > 315) {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation != 9) {
                    target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            } else if (orientation > 225 && orientation < 315) {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            } else if (orientation > 45 && orientation < 135) {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            }

            // A target is set only when it differs from the current request, so a steady device
            // does not keep re-applying the profile.
            if (target != -999) {
                // 转屏
                SWCameraStreamingActivity.this.setRequestedOrientation(target);
                if (mMediaStreamingManager != null && mProfile != null) {
                    // Both landscape directions encode as LAND; only portrait encodes as PORT.
                    StreamingProfile.ENCODING_ORIENTATION o = target == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? StreamingProfile.ENCODING_ORIENTATION.PORT : StreamingProfile.ENCODING_ORIENTATION.LAND;

                    mProfile.setEncodingOrientation(o);
                    mMediaStreamingManager.setStreamingProfile(mProfile);
                    mMediaStreamingManager.notifyActivityOrientationChanged();
                }
            }
        }
    }

    /**
     * Forwards preview taps to the manager; onZoomValueChanged does nothing here, so zoom is set
     * only through the seek bar.
     */
    private CameraPreviewFrameView.Listener mOnCameraPreviewFrameViewListener =
            new CameraPreviewFrameView.Listener() {

                @Override
                public boolean onZoomValueChanged(float factor) {
                    return false;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Before READY a tap is refused and returns false; after READY the focus
                    // indicator is attached once and focus is requested at the tap's pixel
                    // position.
                    if (isReady_) {
                        setFocusAreaIndicator();
                        mMediaStreamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
                        return true;
                    }
                    return false;
                }
            };


    private void showDisconnected() {
        // After the end time no reconnect prompt appears, which leaves TimeHandler's end dialog to
        // close the live.
        if (System.currentTimeMillis() >= endTime) {
            return;
        }
        if (disconnectDialog == null) {
            // The dialog cannot be cancelled, so the user must choose: cancelling exits without a
            // server report, and confirming restarts streaming.
            disconnectDialog = new AlertDialog.Builder(this).setTitle("提示").setCancelable(false).setMessage("直播已断开，是否重连？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exit();

                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialog.dismiss();

                    if (mMediaStreamingManager != null) {
                        // The pending tick is removed before restarting, so the elapsed count is
                        // not advanced by two chains at once.
                        handler.removeMessages(1);
                        mMediaStreamingManager.startStreaming();
                        handler.sendEmptyMessage(1);

                    }
                }
            }).create();
        }
        if (!disconnectDialog.isShowing()) {
            disconnectDialog.show();
        }
    }

    private void exit() {
        // The screen is returned to portrait first, and finish then waits 200 ms on the start
        // view's message queue.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        startImv.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    /**
     * Counts elapsed seconds while a message whose what is 1 keeps rescheduling itself every 1000
     * ms.
     */
    static class TimeHandler extends Handler {
        private WeakReference<SWCameraStreamingActivity> mActivity;

        public TimeHandler(WeakReference<SWCameraStreamingActivity> activity) {
            this.mActivity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, the message is dropped and the chain ends.
            if (msg.what == 1 && mActivity.get() != null) {

                SWCameraStreamingActivity activity = mActivity.get();
                activity.timeCount++;
                activity.pushTimeTv.setText(getTime(activity.timeCount));
                // Once the current time reaches endTime the end dialog is shown and no further
                // tick is scheduled, so the timer stops.
                if (System.currentTimeMillis() >= activity.endTime) {
                    activity.showEnd();
                } else {
                    sendEmptyMessageDelayed(1, 1000);
                }

            }
        }

        /**
         * Formats seconds as mm:ss and adds an hh: prefix from one hour on; e.g. 3725 gives m 62
         * and s 5, then hour 1 and m 2, so 01:02:05, while 65 gives 01:05.
         */
        private String getTime(int time) {
            StringBuffer buffer = new StringBuffer();
            int m = time / 60;
            int s = time % 60;
            int hour = 0;
            if (m >= 60) {
                hour = m / 60;
                m = m % 60;
            }
            if (hour > 0) {
                buffer.append(String.format("%02d", hour));
                buffer.append(":");
            }
            buffer.append(String.format("%02d", m));
            buffer.append(":");
            buffer.append(String.format("%02d", s));

            return buffer.toString();
        }
    }

}
