/*
 * Runs a live camera broadcast to the publish URL passed in the Intent, using a software-codec
 * MediaStreamingManager that draws into CameraPreviewFrameView. onCreate wires the views and reads
 * stream_publish_url and live_id, then pushStreaming prepares the manager and reports status 1
 * through option. The start button works only after the READY state sets isReady_. At that point
 * it locks the encoding orientation, starts streaming on a background thread and begins the
 * one-second TimeHandler tick. Until then, MyOrientationListener rotates both the screen and the
 * encoding orientation. Closing goes through option(2) or option(3), or through the reconnect
 * dialog, and each path ends in exit, which forces portrait and finishes 200 ms later.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.LiveOnOffRep;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api2;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.CameraPreviewFrameView;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SWCameraStreamingActivity extends Activity implements StreamingStateChangedListener, View.OnClickListener {
    /**
     * Counts streamed seconds. Each message of what 1 increments timeCount, shows it in pushTimeTv
     * and schedules the next message one second later, so the tick runs until what-1 messages are
     * removed. The activity is held weakly, and once the reference is cleared no further message
     * is sent, which ends the loop.
     */
    static class TimeHandler extends Handler {

        private WeakReference<SWCameraStreamingActivity> mActivity;

        public TimeHandler(WeakReference<SWCameraStreamingActivity> mActivity) {
            this.mActivity = mActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mActivity.get() != null) {
                    SWCameraStreamingActivity activity = mActivity.get();
                    activity.timeCount++;
                    activity.pushTimeTv.setText(getTime(activity.timeCount));
                    this.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }

        /**
         * Formats seconds as mm:ss and adds a leading hh: only from one hour on. For example, 3725
         * gives min 62 and sec 5, then hour 1 and min 2, producing "01:02:05". 59 gives "00:59".
         */
        private String getTime(int timeCount) {
            StringBuffer sb = new StringBuffer();
            int min = timeCount / 60;
            int sec = timeCount % 60;
            int hour = 0;
            if (min >= 60) {
                hour = min / 60;
                min = min % 60;

            }

            if (hour > 0) {
                sb.append(String.format("%02d", hour));
                sb.append(":");
            }

            sb.append(String.format("%02d", min));
            sb.append(":");
            sb.append(String.format("%02d", sec));
            return sb.toString();
        }
    }

    /**
     * Tag passed to newWakeLock for the screen wake lock.
     */
    private static final String POWER_LOCK = "SWCameraStreamingActivity";
    ImageView switchCamera, closeThis;
    private CameraPreviewFrameView cameraPreviewFrameView;
    private StreamingProfile mProfile;
    private CameraStreamingSetting setting;
    private MediaStreamingManager mMediaStreamingManager;
    /**
     * Set true only by the READY streaming state, and checked before the start button does
     * anything.
     */
    private boolean isReady_;
    public TextView pushTimeTv;
    /**
     * Seconds shown in pushTimeTv. It is only ever incremented, so reconnects continue counting
     * from the current value.
     */
    public int timeCount = 0;
    //推流时间累计
    TimeHandler handler;
    private String publishURLFromServer;
    private MyOrientationListener orientationListener;
    private MDProgressDialog loadingDialog;
    /**
     * Each dialog is built on first use and then reused; the show methods check isShowing so the
     * same dialog is never shown twice at once.
     */
    private AlertDialog closeDialog, endDialog, disconnectDialog;
    private boolean cameraFront;
    private PowerManager.WakeLock mWakeLock = null;
    private Disposables disposables = new Disposables();
    private ImageView startImv;
    /**
     * After the first start, the start button opens the close confirmation and onResume offers to
     * reconnect.
     */
    private boolean isStart;
    /**
     * Sent with every option call; it falls back to 0 when the Intent has no live_id extra.
     */
    int live_id;
    private SeekBar butif_seekbar;
    /**
     * The three beauty values lie in 0..1 and map to seek bar progress times 100, so the default
     * 0.5 shows as 50.
     */
    private float mopi = 0.5f;
    private float meibai = 0.5f;
    private float hongrun = 0.5f;
    /**
     * Selects which beauty value the shared seek bar edits and labels: 1, 2 or 3.
     */
    private int butyState = 1;
    private TextView tv_buty_title;
    /**
     * Main-thread handler that schedules runnable to hide the seek bar and its title.
     */
    private Handler hideHandler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (View.VISIBLE == butif_seekbar.getVisibility()) {
                butif_seekbar.setVisibility(View.GONE);
                tv_buty_title.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Routes the camera switch, close, start and the three beauty buttons by view id.
        int id = v.getId();
        if (id == R.id.switch_camera) {
            cameraFront = !cameraFront;
            if (mMediaStreamingManager != null) {
                mMediaStreamingManager.switchCamera();
            }
        } else if (id == R.id.close_this) {
            showClose();
        } else if (id == R.id.start) {
            // Before READY the press only shows a toast, so startStreaming is never reached on an
            // unprepared manager.
            if (!isReady_) {
                UITools.toastShowLong(this, "正在初始化");
                return;
            }
            // A second press after starting asks whether to end the broadcast instead of starting
            // again.
            if (isStart) {
                showClose();
                return;
            }
            isStart = true;
            startImv.setImageResource(R.mipmap.matrix_push_stop);
            // Turning the orientation listener off fixes the screen and encoding orientation for
            // the rest of the stream.
            orientationListener.disable();
            StreamingProfile.ENCODING_ORIENTATION ENCODING_ORIENTATIONS;
            // A portrait request encodes as PORT; landscape and reverse landscape both encode as
            // LAND.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ENCODING_ORIENTATIONS = StreamingProfile.ENCODING_ORIENTATION.PORT;
            } else {
                ENCODING_ORIENTATIONS = StreamingProfile.ENCODING_ORIENTATION.LAND;
            }
            mProfile.setEncodingOrientation(ENCODING_ORIENTATIONS);
            mMediaStreamingManager.setStreamingProfile(mProfile);
            // The stop and the orientation notice come before the restart below, so streaming
            // begins with the profile that already holds the new encoding orientation.
            mMediaStreamingManager.stopStreaming();
            mMediaStreamingManager.notifyActivityOrientationChanged();
            try {
                // startStreaming runs off the UI thread, and the first tick is sent only after it
                // returns. TimeHandler was created on the main thread, so its text update still
                // runs on the UI looper.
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
            // Each beauty button records its value index and then shows the bar set to that value.
            butyState = 1;
            showSeekBar(butyState);
        } else if (id == R.id.tc_meibai) {
            butyState = 2;
            showSeekBar(butyState);
        } else if (id == R.id.tc_hongrun) {
            butyState = 3;
            showSeekBar(butyState);
        }
    }

    /**
     * beautyState selects which beauty value the shared seek bar edits: 1 smoothing (mopi), 2 whitening
     * (meibai), 3 ruddiness (hongrun); any other value shows the bar without changing its text or
     * progress. The bar hides itself 5 seconds later unless shown again, since each call cancels
     * the pending hide first.
     */
    private void showSeekBar(int beautyState) {
        hideHandler.removeCallbacks(runnable);
        butif_seekbar.setVisibility(View.VISIBLE);
        tv_buty_title.setVisibility(View.VISIBLE);
        switch (beautyState) {
            case 1:
                tv_buty_title.setText("美颜程度:" + mopi);
                // Progress is the value times 100, truncated by the int cast; for example, 0.5
                // becomes 50.
                butif_seekbar.setProgress((int) (mopi * 100));
                break;
            case 2:
                butif_seekbar.setProgress((int) (meibai * 100));
                tv_buty_title.setText("美白程度:" + meibai);
                break;
            case 3:
                butif_seekbar.setProgress((int) (hongrun * 100));
                tv_buty_title.setText("红润程度:" + hongrun);
                break;
        }
        hideHandler.postDelayed(runnable, 5000);


    }


    /**
     * Confirmation dialog: cancel only dismisses it, while confirm reports status 2 through
     * option, and a successful reply then exits.
     */
    private void showClose() {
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

    /**
     * Single-button notice whose confirm reports status 3. With that status, option exits on both
     * success and failure.
     */
    private void showEnd() {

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

    /**
     * Back goes to the close confirmation instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        showClose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, listeners and the TimeHandler are set up before pushStreaming, because its
        // callbacks and option use them.
        setContentView(R.layout.media_activity_swcamera_streaming);
        //直播加载弹窗
        loadingDialog = new MDProgressDialog(this);
        orientationListener = new MyOrientationListener(this);
        orientationListener.enable();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Screen-keeping wake lock; onResume acquires it and onPause releases it.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

        pushTimeTv = findViewById(R.id.tm_push_controll_time);
        switchCamera = findViewById(R.id.switch_camera);
        closeThis = findViewById(R.id.close_this);
        startImv = findViewById(R.id.start);

        switchCamera.setOnClickListener(this);
        closeThis.setOnClickListener(this);
        startImv.setOnClickListener(this);


        //prepare streaming containers to the encoders
        cameraPreviewFrameView = findViewById(R.id.cameraPreview_surfaceView);
        // Built here on the main thread so that ticks sent from the streaming thread update the
        // view on the UI looper.
        handler = new TimeHandler(new WeakReference<>(this));

        butif_seekbar = findViewById(R.id.butif_seekbar);
        findViewById(R.id.tc_mopi).setOnClickListener(this);
        findViewById(R.id.tc_meibai).setOnClickListener(this);
        findViewById(R.id.tc_hongrun).setOnClickListener(this);
        tv_buty_title = findViewById(R.id.tv_buty_title);


        publishURLFromServer = getIntent().getStringExtra("stream_publish_url");
        live_id = getIntent().getIntExtra("live_id", 0);

        butif_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is scaled to 0..1; for example, 37 becomes 0.37.
                float beautyValue = progress * 1F / 100;
                if (butyState == 1) {
                    mopi = beautyValue;
                    tv_buty_title.setText("美颜程度:" + mopi);
                } else if (butyState == 2) {
                    meibai = beautyValue;
                    tv_buty_title.setText("美白程度:" + meibai);
                } else {
                    hongrun = beautyValue;
                    tv_buty_title.setText("红润程度:" + hongrun);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels the pending hide while the user drags, so the bar stays visible
                // mid-gesture.
                hideHandler.removeCallbacks(runnable);


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // New beauty values reach the manager only when the drag ends, not on every
                // progress change. The bar then hides after 3 seconds instead of the 5 used by
                // showSeekBar.
                mMediaStreamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(mopi,
                        meibai, hongrun));
                hideHandler.postDelayed(runnable, 3000);

            }
        });

        pushStreaming();

    }

    /**
     * Builds the profile and camera setting, replaces any earlier manager, prepares it with both,
     * registers listeners, and finally reports status 1. If a URISyntaxException is raised, it is
     * printed and the remaining steps, including option(1), are skipped.
     */
    private void pushStreaming() {
        try {
            mProfile = new StreamingProfile();
            mProfile.setVideoQuality(22)
                    .setAudioQuality(21)
                    .setEncodingSizeLevel(3)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setPublishUrl(publishURLFromServer);

            setting = new CameraStreamingSetting();
            // Front camera with continuous video focus, a medium 16:9 preview and built-in beauty
            // seeded from the current mopi, meibai and hongrun values.
            setting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                    .setContinuousFocusModeEnabled(true)
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                    .setBuiltInFaceBeautyEnabled(true)
                    .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(mopi,
                            meibai, hongrun))
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);


            // Any previous manager is destroyed before the field is overwritten, so it is not left
            // running.
            if (mMediaStreamingManager != null) {
                mMediaStreamingManager.destroy();
            }

            mMediaStreamingManager = new MediaStreamingManager(this, cameraPreviewFrameView,
                    AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC); // soft codec

            mMediaStreamingManager.prepare(setting, mProfile);
            mMediaStreamingManager.setStreamingStateListener(this);
            mMediaStreamingManager.setStreamingSessionListener(new StreamingSessionListener() {
                @Override
                public boolean onRecordAudioFailedHandled(int i) {
                    return false;
                }

                @Override
                public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
                    return null;
                }

                @Override
                public int onPreviewFpsSelected(List<int[]> list) {
                    return 0;
                }

                // Restarts streaming and the timer. The pending tick is removed first so that only
                // one one-second chain runs and the count does not advance twice per second.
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
            });

            mMediaStreamingManager.notifyActivityOrientationChanged();
            //打开推流
            option(1);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports the live status to the server: 1 after preparation, 2 on a confirmed close, 3 from
     * the end notice. Statuses 2 and 3 show the loading dialog, then dismiss it, toast and exit on
     * success. On failure only status 3 exits, so a failed status 2 leaves the activity open. The
     * subscription is added to disposables, and onDestroy clears them.
     */
    private void option(int status) {

        if (status == 2 || status == 3) {
            loadingDialog.show();
        }

        Disposable disposable = Api2.getService().openOffLiveV2(ServerConfig.VERSION_URL, ServerConfig.getUserId(this), live_id, status)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LiveOnOffRep>() {
                    @Override
                    public void accept(LiveOnOffRep rep) {
                        if (status == 1) {
                            LogUtils.d("test", "开启直播");
                        } else if (status == 2 || status == 3) {
                            loadingDialog.dismiss();
                            UITools.toastShowLong(SWCameraStreamingActivity.this, "直播已完成");
                            exit();

                        }
                    }
                }, e -> {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    if (status == 3) {
                        exit();
                    }
                });
        disposables.add(disposable);

    }


    /**
     * Wraps a string as a text/plain request body.
     */
    private static RequestBody toBody(String content) {
        return RequestBody.create(MediaType.parse("text/plain"), content);
    }

    /**
     * Acquires the wake lock if it is not held and resumes the manager; any exception, including a
     * manager that was never created, is printed. Once a stream has been started, returning to the
     * foreground always asks whether to reconnect.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mWakeLock != null && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
            mMediaStreamingManager.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mMediaStreamingManager != null && isStart) {
            showDisconnected();

        }
    }

    /**
     * Pauses the manager and releases the wake lock if it is held, mirroring onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            mMediaStreamingManager.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Destroys the manager and drops the pending hide and tick messages so that neither touches
     * views after destruction. It then stops orientation events and disposes pending server calls.
     */
    @Override
    protected void onDestroy() {
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
        }
        hideHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        orientationListener.disable();
        disposables.clear();
        super.onDestroy();

    }


    /**
     * READY enables the start button. IOERROR and RECONNECTING post their dialog or toast with
     * runOnUiThread, and every other state is only logged or ignored.
     */
    @Override
    public void onStateChanged(StreamingState streamingState, Object o) {
        switch (streamingState) {
            case OPEN_CAMERA_FAIL:
                //开启摄像头失败
                LogUtils.d("test", "OPEN_CAMERA_FAIL");
                break;
            case RECORDING_FAIL:
                LogUtils.d("test", "录制失败");
                break;
            case READY: {
                isReady_ = true;
            }
            break;
            case IOERROR: {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDisconnected();
                    }
                });
            }
            break;
            case RECONNECTING:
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
     * The dialog cannot be cancelled, so the user must choose. Cancel exits without calling
     * option. Confirm restarts streaming and the timer, clearing any pending tick first so the
     * count keeps a single one-second chain.
     */
    private void showDisconnected() {
        if (disconnectDialog == null) {
            disconnectDialog = new AlertDialog.Builder(SWCameraStreamingActivity.this)
                    .setTitle("提示")
                    .setCancelable(false)
                    .setMessage("直播已断开，是否重连？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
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


    /**
     * Forces portrait before leaving, then finishes 200 ms later through a post on startImv.
     */
    private void exit() {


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
     * Maps sensor degrees to a requested orientation: below 45 or above 315 gives portrait, 226 to
     * 314 gives landscape, and 46 to 134 gives reverse landscape. Angles of exactly 45, 315 or 135
     * to 225, and -1, change nothing; for example, 270 requests landscape.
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
            // -999 serves as the marker for no change, checked below.
            int newOrientatioin = -999;
            int cur = getRequestedOrientation();

            if ((orientation >= 0 && orientation < 45) || orientation > 315) {//设置竖屏
                if (cur != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT&&orientation!=9) {
                    newOrientatioin = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            } else if ((orientation > 225 && orientation < 315)) { //设置横屏
                if (cur != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    newOrientatioin = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            } else if ((orientation > 45 && orientation < 135)) {// 设置反向横屏
                if (cur != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    newOrientatioin = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            }
            // A change also updates the encoding orientation: portrait becomes PORT and either
            // landscape becomes LAND. This happens only once pushStreaming has set both the
            // manager and the profile.
            if (newOrientatioin != -999) {
                setRequestedOrientation(newOrientatioin);
                if (mMediaStreamingManager != null && mProfile != null) {
                    StreamingProfile.ENCODING_ORIENTATION ENCODING_ORIENTATIONS;

                    if (newOrientatioin == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        ENCODING_ORIENTATIONS = StreamingProfile.ENCODING_ORIENTATION.PORT;
                    } else {
                        ENCODING_ORIENTATIONS = StreamingProfile.ENCODING_ORIENTATION.LAND;
                    }
                    mProfile.setEncodingOrientation(ENCODING_ORIENTATIONS);
                    mMediaStreamingManager.setStreamingProfile(mProfile);
                    mMediaStreamingManager.notifyActivityOrientationChanged();
                }

            }

        }
    }

}
