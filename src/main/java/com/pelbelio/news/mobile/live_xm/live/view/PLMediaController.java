/*
 * Playback control panel for the Pili player. It shows a play/pause button, current and total
 * time, and a seek bar scaled 0–1000, and hides itself after a timeout. A subclass binds the views
 * in `initViews()` during `onFinishInflate()`, and the player is attached through
 * `setMediaPlayer()`. While the panel is shown and the player is playing, `_progressTask` re-posts
 * itself on one Handler to refresh the views, and `_hideTask` hides the panel after the timeout.
 * Seek-bar drags mute the music stream and send the seek after a short delay.
 */
package com.pelbelio.news.mobile.live_xm.live.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

public abstract class PLMediaController extends FrameLayout implements IMediaController {
    /**
     * 面板显示时长
     */
    private static final int S_DEFAULT_TIMEOUT = 6000;
    /**
     * 拖动进度后延迟跳转的时长
     */
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;
    /**
     * Bound to the looper of the thread that constructs the view; it runs the progress, hide and
     * delayed-seek tasks.
     */
    private Handler _handler = new Handler();
    private MediaPlayerControl _mediaPlayerControl;
    protected ImageButton _ibStartStop;
    protected TextView _tvTotalTime;
    protected TextView _tvCurrentTime;
    protected SeekBar _progressBar;
    /**
     * Cached by `updateProgress()` and used to turn seek-bar progress into milliseconds; it stays
     * 0 until the first refresh, so an earlier drag seeks to 0.
     */
    private long _duration;
    /**
     * True between the start and end of a seek-bar drag; it stops `updateProgress()` from moving
     * the thumb under the user's finger.
     */
    private boolean _dragging;
    /**
     * 是否显示
     */
    private boolean _isShowing;
    private AudioManager _audioManager;
    private OnHideChangeListener _onHideChangeListener;

    /**
     * The pending delayed seek; each progress change cancels the previous one, so only the last
     * position within 200 ms reaches the player.
     */
    private Runnable _lastSeekBarRunnable;
    /**
     * Refreshes the views and reschedules itself only while the player is playing and the panel is
     * shown and not dragged. Once playback pauses, the loop stops until `show()` posts it again.
     */
    private Runnable _progressTask = new Runnable() {
        @Override
        public void run() {
            if(_mediaPlayerControl == null){
                return;
            }
            if(_mediaPlayerControl.isPlaying()){
                long pos = updateProgress();
                if(pos <= -1 || _dragging || !_isShowing) {
                    return;
                }
                // A 50 ms delay gives about 20 refreshes per second.
                _handler.postDelayed(this, 50);
                updatePausePlay();
            }
        }
    };

    public PLMediaController(Context context) {
        super(context);
        init(context);
    }

    public PLMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PLMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        _audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 子类实现该方式，一般是关联好控件
     */
    protected abstract void initViews();

    /**
     * With max 1000 the bar works in thousandths of the duration; buffer percentage is scaled to
     * the same range in `updateProgress()`.
     */
    private void initControllerView() {
        if(this._ibStartStop != null){
            this._ibStartStop.requestFocus();
            this._ibStartStop.setOnClickListener(this._pauseListener);
        }

        if(this._progressBar != null){
            this._progressBar.setOnSeekBarChangeListener(this._seekListener);
            this._progressBar.setThumbOffset(1);
            this._progressBar.setMax(1000);
            this._progressBar.setEnabled(true);
        }

    }

    /**
     * Child views exist only after inflation; `initViews()` must fill the fields before
     * `initControllerView()` attaches listeners to them.
     */
    @Override
    public void onFinishInflate() {
        initViews();
        initControllerView();
        super.onFinishInflate();
    }

    /**
     * Any touch shows the panel, or extends its timeout, and consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(S_DEFAULT_TIMEOUT);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(S_DEFAULT_TIMEOUT);
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Repeat count 0 ignores held keys and only the down event toggles, so one press toggles only once.
        if(event.getRepeatCount() == 0 && ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) || keyCode == KeyEvent.KEYCODE_SPACE)){
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                doPauseResume();
            }
            show(S_DEFAULT_TIMEOUT);
            if(this._ibStartStop != null){
                this._ibStartStop.requestFocus();
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_MEDIA_STOP){
            if(this._mediaPlayerControl != null && this._mediaPlayerControl.isPlaying()){
                this._mediaPlayerControl.pause();
                updatePausePlay();
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU){
            hide();
            return true;
        }

        show(S_DEFAULT_TIMEOUT);
        return super.dispatchKeyEvent(event);

    }

    /**
     * Until a player is set, progress, pause/resume and button-state updates do nothing.
     */
    public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {
        this._mediaPlayerControl = mediaPlayerControl;
    }

    /**
     * The anchor is ignored; showing and hiding toggle this view's own visibility.
     */
    public void setAnchorView(View view) {
    }

    public void show() {
        show(S_DEFAULT_TIMEOUT);
    }

    /**
     * Restarts the single progress loop and re-arms the hide task. A timeout of 0 shows the panel
     * without re-arming, so a hide posted earlier still fires.
     */
    public void show(int timeout) {
        if(!this._isShowing){
            if(this._ibStartStop != null){
                this._ibStartStop.requestFocus();
            }

            disableUnsupportedButtons();
            setVisibility(View.VISIBLE);
            this._isShowing = true;
            if(this._onHideChangeListener != null){
                this._onHideChangeListener.onHideChange(false);
            }

        }

        updatePausePlay();
        this._handler.removeCallbacks(this._progressTask);
        this._handler.post(this._progressTask);
        if(timeout != 0) {
            this._handler.removeCallbacks(this._hideTask);
            this._handler.postDelayed(this._hideTask, timeout);
        }

    }

    /**
     * Uses `INVISIBLE`, so the panel keeps its layout space; the listener then receives `hidden ==
     * true`.
     */
    public void hide() {
        if(this._isShowing){
            try {
                this._handler.removeCallbacks(this._progressTask);
                setVisibility(View.INVISIBLE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            this._isShowing = false;
            if(this._onHideChangeListener != null){
                this._onHideChangeListener.onHideChange(true);
            }

        }

    }

    public boolean isShowing() {
        return this._isShowing;
    }

    public void setEnabled(boolean enabled) {
        if(this._ibStartStop != null){
            this._ibStartStop.setEnabled(enabled);
        }

        if(this._progressBar != null){
            this._progressBar.setEnabled(enabled);
        }

        disableUnsupportedButtons();
    }

    /**
     * Maps position to thumb progress. For example, 90000 ms of 360000 ms gives 1000*90000/360000
     * = 250, and a buffer of 45% becomes secondary progress 450. It returns 0 without touching the
     * views when there is no player or a drag is in progress.
     */
    private long updateProgress() {
        if(this._mediaPlayerControl != null && !this._dragging){
            long position = this._mediaPlayerControl.getCurrentPosition();
            this._duration = this._mediaPlayerControl.getDuration();
            if(this._progressBar != null){
                if(this._duration > 0L) {
                    long progress = 1000L * position / this._duration;
                    this._progressBar.setProgress((int) progress);
                }

                int bufferPercentage = this._mediaPlayerControl.getBufferPercentage();
                this._progressBar.setSecondaryProgress(bufferPercentage * 10);
            }

            if(this._tvTotalTime != null){
                this._tvTotalTime.setText(generateTime(this._duration));
            }

            if(this._tvCurrentTime != null){
                this._tvCurrentTime.setText(generateTime(position));
            }

            return position;
        } else {
            return 0L;
        }
    }

    /**
     * Formats milliseconds. For example, 3725000 → 3725 s → "01:02:05", and 125000 → "02:05".
     * Hours appear only when nonzero, and `Locale.US` keeps the digits ASCII.
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000L);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Kept in a field so the same instance can be removed before it is re-posted.
     */
    private Runnable _hideTask = this::hide;

    protected abstract void onPausePlay(boolean playing);

    private void updatePausePlay() {
        if(this._ibStartStop != null && this._mediaPlayerControl != null){
            final boolean playing = this._mediaPlayerControl.isPlaying();
            onPausePlay(playing);
        }

    }

    /**
     * 控制按钮是否可以用
     */
    private void disableUnsupportedButtons() {
        try {
            if(this._ibStartStop != null && this._mediaPlayerControl != null && !this._mediaPlayerControl.canPause()){
                this._ibStartStop.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError e) {
            e.printStackTrace();
        }

    }

    /**
     * 播放、暂停状态切换
     */
    private void doPauseResume() {
        if(this._mediaPlayerControl == null){
            return;
        }else {
            if (this._mediaPlayerControl.isPlaying()) {
                this._mediaPlayerControl.pause();
            } else {
                this._mediaPlayerControl.start();
            }
        }
        updatePausePlay();
    }

    private OnClickListener _pauseListener = view->{
            doPauseResume();
            show(S_DEFAULT_TIMEOUT);
    };

    /**
     * While dragging, the panel stays up for 3600000 ms (one hour), the progress loop stops and
     * the music stream is muted.
     */
    private SeekBar.OnSeekBarChangeListener _seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            _dragging = true;
            PLMediaController.this.show(3600000);
            PLMediaController.this._handler.removeCallbacks(PLMediaController.this._progressTask);
            PLMediaController.this._audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        public void onProgressChanged(SeekBar bar,final int progress, boolean fromuser) {
            if(fromuser) {
                // For example, a duration of 360000 ms and progress 250 give 360000*250/1000 =
                // 90000 ms. The label updates at once, while the seek waits 200 ms.
                final long newposition = PLMediaController.this._duration * (long) progress / 1000L;
                final String time = generateTime(newposition);
                _handler.removeCallbacks(_lastSeekBarRunnable);
                _lastSeekBarRunnable = ()->{
                    _mediaPlayerControl.seekTo(newposition);
                };
                _handler.postDelayed(_lastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
                if(_tvCurrentTime != null) {
                    _tvCurrentTime.setText(time);
                }
            }
        }

        // Restores the 6000 ms timeout and the sound. The 1000 ms delay before refreshing leaves
        // time for the 200 ms delayed seek to run first, so the thumb does not jump back.
        public void onStopTrackingTouch(SeekBar bar) {
            PLMediaController.this.show(6000);
            PLMediaController.this._handler.removeCallbacks(PLMediaController.this._progressTask);
            PLMediaController.this._audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            PLMediaController.this._dragging = false;
            PLMediaController.this._handler.postDelayed(PLMediaController.this._progressTask, 1000L);
        }
    };

    public void setOnHideChangeListener(OnHideChangeListener listener) {
        this._onHideChangeListener = listener;
    }

    /**
     * Receives `hidden == false` when the panel becomes shown and `hidden == true` when it is
     * hidden.
     */
    public interface OnHideChangeListener {
        void onHideChange(boolean hidden);
    }
}
