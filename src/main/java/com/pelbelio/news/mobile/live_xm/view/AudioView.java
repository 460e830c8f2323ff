/*
 * Shows the controls for playing one audio item: play and pause buttons, a seek bar, elapsed and
 * total time, a spinning album cover, a play count and a retry layout. play() ends the previous
 * tracked session by its UUID, registers this view's state listener with AudioPlayManger and
 * starts playback of mParam's id, so setParam must run before any play path. The listener's
 * callbacks record mCurrentState and set the visibility of six controls through
 * setAllControlsVisiblity. Progress callbacks update the bars unless the user is dragging the seek
 * bar. Tapping the thumbnail toggles the controls, and a shared timer hides them again after 2.5
 * seconds.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.AudioPlayManger;
import com.pelbelio.news.mobile.live_xm.audio.player.OnStateChangeListener;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.tmkit.dev.track2.TrackUtils;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AudioView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = AudioView.class.getName();

    public int positionInList = -1;

    //    专辑封面动画
    public AlbumCoverView _albumCoverView;
    //    播放按钮
    public ImageView startButton;
    //    播放暂停按钮（随播放暂停变化）
    public ImageView startIb;
    //    底部播放进度
    public SeekBar progressBar;
    //    播放时间
    public TextView currentTimeTextView, totalTimeTextView;
    //    收藏按钮
    public CheckBox cbStar;
    //    顶部、底部布局
    public ViewGroup topContainer, bottomContainer;

    //    声音展示图
    public ImageView thumb;
    //    加载进度
    public ProgressBar loadingProgressBar;
    //    重播提示
    public TextView replayTextView;
    //    重新加载
    public LinearLayout mRetryLayout;

    public ProgressBar bottomProgressBar;
    protected DismissControlViewTimerTask mDismissControlViewTimerTask;
    protected VideoItem mParam;

    /**
     * True while the user drags the seek bar, so that player progress callbacks don't overwrite
     * the dragged position.
     */
    private boolean isTrackingTouch;
    /**
     * Decides whether a thumbnail tap that reveals the controls also shows the top bar.
     */
    private boolean needShowTop;
    /**
     * When true, the row with the play count and duration is hidden in the normal and playing
     * states.
     */
    private boolean mIsHideCountTime = false;
    private TextView tvCount;
    private TextView tvTimeLong;

    private LinearLayout llCountTime;


    /**
     * 每次播放生成的uuid
     */
    private String mUUId;

    public int getLayoutId() {
        return R.layout.layout_audio_standard;
    }

    public AudioView(Context context) {
        super(context);
        init(context);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. It inflates the layout into this frame and binds each control.
     * The start button, pause button, star, thumbnail and back view send their clicks to onClick,
     * and the seek bar reports to this class.
     */
    private void init(Context context){
        View.inflate(context, getLayoutId(), this);
        startButton = (ImageView) findViewById(R.id.start);
        startButton.setOnClickListener(this);
        progressBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
        progressBar.setOnSeekBarChangeListener(this);
        bottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        startIb = (ImageView) findViewById(R.id.controller_stop_play);
        startIb.setOnClickListener(this);
        cbStar = (CheckBox) findViewById(R.id.cb_star);
        cbStar.setOnClickListener(this);
        thumb = (ImageView) findViewById(R.id.thumb);
        thumb.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        currentTimeTextView = (TextView) findViewById(R.id.current);
        totalTimeTextView = (TextView) findViewById(R.id.total);
        topContainer = (ViewGroup) findViewById(R.id.layout_top);
        llCountTime = findViewById(R.id.ll_counts_time);
        tvCount = findViewById(R.id.tv_counts);
        tvTimeLong = findViewById(R.id.tv_time_long);
        _albumCoverView = findViewById(R.id.album);
        replayTextView = findViewById(R.id.replay_text);
        loadingProgressBar = findViewById(R.id.loading);
        bottomProgressBar = findViewById(R.id.bottom_progress);
        mRetryLayout = (LinearLayout) findViewById(R.id.retry_layout);
    }

    public void setParam(VideoItem mParam) {
        this.mParam = mParam;
    }

    /**
     * A count longer than four digits is shown in units of ten thousand (万), with one truncated
     * decimal: "123456" becomes "12" + "." + "3" + "万次" = "12.3万次", and "129999" gives "12.9万次".
     * Shorter counts just get "次" appended.
     */
    public void setTimeCount(String mTimeCount, String mTimeLong) {
        String s;
        if (mTimeCount.length() > 4) {
            s = mTimeCount.substring(0, mTimeCount.length() - 4) + "." + mTimeCount.substring(mTimeCount.length() - 4, mTimeCount.length() - 3) + "万次";
        } else {
            s = mTimeCount + "次";
        }
        tvCount.setText(s);
        tvTimeLong.setText(mTimeLong);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start) {
            play();
        } else if (i == R.id.thumb) {
            // Before any playback a thumbnail tap starts playing. After that it toggles the
            // controls, restarting the auto-hide timer each time they are shown.
            if (mCurrentState == STATE_NORMAL) {
                play();
            } else {
                if (bottomContainer.getVisibility() == View.VISIBLE) {
                    cancelDismissControlViewTimer();
                    // The arguments, in order, are the top bar, bottom bar, start button, loading
                    // spinner, thin bottom progress bar and retry layout.
                    setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                } else {
                    setAllControlsVisiblity(needShowTop ? View.VISIBLE : View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                    startDismissControlViewTimer();
                }
            }
        } else if (i == R.id.controller_stop_play) {
            play();
        }
        else if (i == R.id.cb_star) {
            // The star tap reaches the listener only once an item has been set.
            if (mParam != null && listener != null) {

                listener.onStar();
            }
        } else if (i == R.id.back) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }

        }
    }

    protected ShareListener listener;

    public void setListener(ShareListener listener) {
        this.listener = listener;

    }

    public void hideTimeCount(boolean hide) {
        mIsHideCountTime = hide;
    }

    public void setNeedShowTop(boolean needShowTop) {
        this.needShowTop = needShowTop;
        topContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 状态控制
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_AUTO_COMPLETE = 6;
    private static final int STATE_ERROR = 7;
    private int mCurrentState = 0;

    private void play() {
        // Items flagged as needing login first go through CommonUtils.toLogin, and playback stops
        // here when that returns null. Past this check mParam is read directly, so setParam must
        // already have been called.
        if (mParam != null && mParam.getIs_login() == 1) {
            //判断当前用户是否登录
            if (CommonUtils.toLogin(getContext()) == null) {
                return;
            }
        }
        //停止当前一个视频
        if (mUUId != null) {
            // Ends tracking of the previous session under its old UUID. A fresh UUID is then
            // created for each new play.
            VideoUtils.stopVideo(mParam.getVideo_id(), "音频", mUUId);
        }
        mUUId = TrackUtils.createUUID();
        // The listener is registered before playback starts, so the state callbacks for the new
        // playback reach this view.
        AudioPlayManger.updateStateChangeListener(onStateChangeListener);
        VideoUtils.playVideo(mParam.getVideo_id(), "音频", mUUId);
        if (audioPlayListener != null) {
            audioPlayListener.playListener(mParam);
        }
    }

    /**
     * Drives the UI from player states. Each callback first records mCurrentState, which onClick
     * reads to decide whether a thumbnail tap plays or toggles the controls.
     */
    private OnStateChangeListener onStateChangeListener = new OnStateChangeListener() {

        @Override
        public void onStateNormal() {
            mCurrentState = STATE_NORMAL;
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                    View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            _albumCoverView.stop();
            replayTextView.setVisibility(View.INVISIBLE);
            if (!mIsHideCountTime) {
                llCountTime.setVisibility(View.VISIBLE);
            } else {
                llCountTime.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onStatePreparing() {
            mCurrentState = STATE_PREPARING;
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
            replayTextView.setVisibility(View.INVISIBLE);
            resetProgressAndTime();
        }

        @Override
        public void onStatePlaying() {
            mCurrentState = STATE_PLAYING;
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
            startIb.setVisibility(View.VISIBLE);
            startIb.setImageResource(R.mipmap.player_stop);
            replayTextView.setVisibility(View.INVISIBLE);
            // 根据封面动画状态开始或继续
            int status = _albumCoverView.getStatus();
            // Only cover statuses 3 and 2 start or resume the animation. Any other status leaves
            // the cover as it is.
            if (status == 3) {
                _albumCoverView.start();
            } else if (status == 2) {
                _albumCoverView.resume();
            }
            if (!mIsHideCountTime) {
                llCountTime.setVisibility(View.VISIBLE);
            } else {
                llCountTime.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onStatePause() {
            // Pausing keeps the controls as they are and only swaps the icon and stops the cover.
            // It also cancels the hide timer, so the controls stay on screen while paused.
            mCurrentState = STATE_PAUSE;
            _albumCoverView.pause();
            startIb.setImageResource(R.mipmap.play_player);
            replayTextView.setVisibility(View.INVISIBLE);
            cancelDismissControlViewTimer();
        }

        @Override
        public void onStateError() {
            // The retry layout is the only control shown besides the start button slot, and both
            // play buttons are hidden after it.
            mCurrentState = STATE_ERROR;
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                    View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
            startButton.setVisibility(View.INVISIBLE);
            startIb.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onStateAutoComplete() {
            mCurrentState = STATE_AUTO_COMPLETE;
            _albumCoverView.stop();
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                    View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            startButton.setVisibility(View.VISIBLE);
            startIb.setVisibility(View.VISIBLE);
            startIb.setImageResource(R.mipmap.play_player);
            replayTextView.setVisibility(View.VISIBLE);
            // On completion both bars are filled to 100, and the elapsed time copies the total
            // time text.
            progressBar.setProgress(100);
            currentTimeTextView.setText(totalTimeTextView.getText());
            bottomProgressBar.setProgress(100);
            cancelDismissControlViewTimer();
        }

        @Override
        public void onProgressChange(int percent, long current, long total) {
            // Updates are skipped during a drag so the thumb doesn't jump back to the player's
            // position.
            if (!isTrackingTouch) {
                setProgressAndText(percent, current, total);
            }
        }
    };

    /**
     * Static, so one timer is shared by every AudioView. Starting or cancelling it in one view
     * also cancels a hide that is pending in another view.
     */
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;

    /**
     * A cancelled java.util.Timer cannot schedule again, so a new Timer is created each time. The
     * task fires once, 2500 ms later.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 2500);
    }

    public void cancelDismissControlViewTimer() {
        if (DISMISS_CONTROL_VIEW_TIMER != null) {
            DISMISS_CONTROL_VIEW_TIMER.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }

    }

    public class DismissControlViewTimerTask extends TimerTask {

        @Override
        public void run() {
            dissmissControlView();
        }
    }


    /**
     * TimerTask runs on the timer's background thread, so the view changes are posted to the UI
     * thread. The full controls are hidden and only the thin bottom progress bar is left showing.
     */
    public void dissmissControlView() {

        post(new Runnable() {
            @Override
            public void run() {
                bottomContainer.setVisibility(View.INVISIBLE);
                topContainer.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                bottomProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setAudioPlayListener(AudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
    }

    private AudioPlayListener audioPlayListener;


    /**
     * 声音播放监听
     */
    public interface AudioPlayListener {
        void playListener(VideoItem mParam);
    }

    public interface ShareListener {
        void onStar();
    }

    /**
     * progress bar 滑动
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user update the time text here, and the seek itself waits for release.
        // For example, a duration of 200000 ms at progress 30 gives 60000 ms, shown as "01:00".
        if (fromUser) {
            long duration = AudioPlayManger.getDuration();
            long newPosition = (duration * progress) / 100L;
            currentTimeTextView.setText(stringForTime(newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = true;
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = false;
        long duration = AudioPlayManger.getDuration();
        // Seeks once when the finger is lifted. For example, progress 50 of a 180000 ms track
        // seeks to 90000. The multiplication is done in long.
        long time = (seekBar.getProgress() * duration) / 100;
        AudioPlayManger.seekTo(time);
    }

    public void resetProgressAndTime() {
        bottomProgressBar.setProgress(0);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(stringForTime(0));
        totalTimeTextView.setText(stringForTime(0));
    }


    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach the state goes back to normal. The normal-state UI is applied only if this
        // view's listener is still the one registered with AudioPlayManger.
        mCurrentState = STATE_NORMAL;
        if (AudioPlayManger.isRegisterListener(onStateChangeListener)) {
            onStateChangeListener.onStateNormal();
        }
    }


    public void setProgressAndText(int progress, long position, long duration) {
        // A progress or position of zero leaves the current value as it is, so a zero update never
        // clears the bar. The total time is rewritten on every call.
        if (progress != 0) {
            bottomProgressBar.setProgress(progress);
            progressBar.setProgress(progress);
        }
        if (position != 0) {
            currentTimeTextView.setText(stringForTime(position));
        }
        totalTimeTextView.setText(stringForTime(duration));
    }

    public static String stringForTime(long timeMs) {

        // Non-positive values and values of 24 hours or more print "00:00". For example, 3725000
        // ms is 3725 s, giving 1 hour, 2 minutes and 5 seconds, shown as "1:02:05", while 65000 ms
        // gives "01:05".
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;

        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 更新播放按钮图标
     *
     * @param isplaying
     */
    public void updateStartButton(boolean isplaying) {
        if (isplaying) {
            startButton.setImageResource(R.drawable.jz_pause_normal);
        } else {
            startButton.setImageResource(R.drawable.jz_play_normal);
        }

    }

    /**
     * Syncs the cover and the pause button with MusicPlayer. The spinning, pause-icon state is
     * shown only when the player's current music id parses to this item's video id and music is
     * playing; otherwise the cover stops and the play icon returns. Any exception, such as a
     * non-numeric id, is caught and printed.
     */
    public void updataUI() {
        try {
            if (MusicPlayer.isInitialize()) {
                int index = MusicPlayer.getInstance().getPlayingIndex();
                Music music = MusicPlayer.getInstance().getMusic(index);

                if (TextUtils.isEmpty(music.getMusicId())) {
                    _albumCoverView.stop();
                    startIb.setImageResource(R.mipmap.play_player);
                    replayTextView.setVisibility(View.INVISIBLE);
                } else if (Integer.parseInt(music.getMusicId()) == mParam.getVideo_id()) {
                    if (MusicPlayer.getInstance().isPlaying()) {
                        _albumCoverView.start();
                        startIb.setVisibility(View.VISIBLE);
                        startIb.setImageResource(R.mipmap.player_stop);
                        replayTextView.setVisibility(View.INVISIBLE);
                    } else {
                        _albumCoverView.stop();
                        startIb.setImageResource(R.mipmap.play_player);
                        replayTextView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    _albumCoverView.stop();
                    startIb.setImageResource(R.mipmap.play_player);
                    replayTextView.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
