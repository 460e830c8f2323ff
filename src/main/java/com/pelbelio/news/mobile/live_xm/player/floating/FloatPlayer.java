/*
 * Runs video in a floating window on top of the GSY StandardGSYVideoPlayer. Each state change of
 * the base class goes through a changeUiTo* override, which shows or hides a custom
 * PlayerLoadingView. An audio-focus listener closes the floating window when focus is lost.
 * isQuitPlayer is set when the window is closed, and once set, later playing or buffering UI
 * updates release all GSY players. startPrepare and the completion callbacks repeat the base
 * player's handling of the shared video manager.
 */
package com.pelbelio.news.mobile.live_xm.player.floating;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.player.PlayerLoadingView;
import com.pelbelio.news.mobile.live_xm.video.utils.HostDrawable;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.pelnelix.ventures.devkit.utils.LogUtils;

/**
 * 自定义FloatPlayer
 */
public class FloatPlayer extends StandardGSYVideoPlayer {

    /**
     * Set through setVideoId and sent with the intent when the player is opened full screen from
     * FloatPlayerView.
     */
    private int videoId; //视频id
    private PlayerLoadingView loadingView;
    /**
     * When true, the next playing or buffering UI change releases every video in both GSY
     * managers.
     */
    private boolean isQuitPlayer = false; //是否关闭播放器

    public FloatPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initView(context);
    }

    public FloatPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public FloatPlayer(Context context) {
        super(context);
        initView(context);
    }

    public void setVideoId(int videoId){
        this.videoId = videoId;
        // A new video clears the quit flag, so the new video is not released as soon as it starts
        // playing.
        isQuitPlayer = false;
    }

    private void initView(Context context){
        // The view comes from the floating layout returned by getLayoutId, so it may be null if
        // that layout has no view with this id.
        loadingView = findViewById(R.id.loading_constom);
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton != null) {
            ImageView imageView = (ImageView) mStartButton;
            // Only the playing state shows the pause icon. Error and every other state show the
            // play icon.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(HostDrawable.getPauseIcon());
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(HostDrawable.getPlayIcon());
            } else {
                imageView.setImageResource(HostDrawable.getPlayIcon());
            }
        }
    }

    /**
     * 隐藏loading
     */
    private void hideCustomLoading(){
        if(loadingView != null){
            loadingView.setVisibility(INVISIBLE);
            loadingView.stop();
        }
    }

    /**
     * 显示loading
     */
    private void showCustomLoading(){
        // Hiding first stops any running animation, so the start below begins from a stopped
        // state.
        hideCustomLoading();

        if(loadingView != null){
            loadingView.setVisibility(VISIBLE);
            loadingView.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_live_xm_float_player_layout;
    }

    @Override
    protected void startPrepare() {
        // Tells the manager's current listener it has completed before this player takes over the
        // shared manager.
        if (getGSYVideoManager().listener() != null) {
            getGSYVideoManager().listener().onCompletion();
        }
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);
        // Requests transient focus; the resulting focus changes arrive in audioFocusChangeListener
        // below.
        mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // -1 resets the buffering state saved from any earlier playback before the new prepare.
        mBackUpPlayingBufferState = -1;
        getGSYVideoManager().prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }


    /**
     * Returning true consumes every touch while not playing; during playback the events go on to
     * normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //非播放状态下拦截触摸
        if(getCurrentState() != CURRENT_STATE_PLAYING) {
            return true;
        }
        return false;
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);

        // Resets the saved view-change time, so a later replay does not restore an old position.
        mSaveChangeViewTIme = 0;

        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }

        // In full screen the last listener is kept, because the small player may still need it
        // when leaving full screen.
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }

        mAudioManager.abandonAudioFocus(audioFocusChangeListener);

        releaseNetWorkState();

        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        //make me normal first
        setStateAndUi(CURRENT_STATE_NORMAL);

        mSaveChangeViewTIme = 0;

        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }

        // In full screen the listeners stay attached. Otherwise the shared manager is detached
        // from this player and its stored video size is zeroed.
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        getGSYVideoManager().setCurrentVideoHeight(0);
        getGSYVideoManager().setCurrentVideoWidth(0);

        releaseNetWorkState();
    }

    @Override
    protected Context getActivityContext() {
        return getContext();
    }

    /**
     * 显示wifi确认弹窗
     */
    @Override
    protected void showWifiDialog() {
        // With no network at all there is nothing to confirm, so playback starts at once.
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getResources().getString(com.shuyu.gsyvideoplayer.R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(com.shuyu.gsyvideoplayer.R.string.tips_not_wifi_confirm), (dialog, which) -> {
            dialog.dismiss();
            startPlayLogic();
        });
        builder.setNegativeButton(getResources().getString(com.shuyu.gsyvideoplayer.R.string.tips_not_wifi_cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        // The floating window may have no activity behind it, so the dialog uses an overlay window
        // type. TYPE_APPLICATION_OVERLAY is required from Android O; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alertDialog.show();
    }

    public int getVideoId(){
        return videoId;
    }

    /**
     * 关闭悬浮窗
     */
    public void closeFloatWindow() {
        // Runs only when FloatWindow exists and its view state is true. It gives up audio focus,
        // resets the video, destroys the window and marks the player as quit.
        if(FloatWindow.get() != null){
            if(FloatWindow.get().getViewState()){
                mAudioManager.abandonAudioFocus(audioFocusChangeListener);
                onVideoReset();
                FloatWindow.destroy();
                isQuitPlayer = true;
            }
        }
    }

    /**
     * 放弃音频焦点
     */
    public void abandonAudioFocus(){
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        hideCustomLoading();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        hideCustomLoading();
    }

    @Override
    protected void changeUiToPreparingShow() {
        // Entering preparation shows the custom loading view and calls VideoUtils.closeAudio.
        super.changeUiToPreparingShow();
        showCustomLoading();
        VideoUtils.closeAudio();
    }



    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        hideCustomLoading();
        //关闭流媒体
        if(isQuitPlayer){
            GSYVideoManager.releaseAllVideos();
            GSYVideoADManager.releaseAllVideos();
        }

        LogUtils.d("info","=====FloatPlayer==changeUiToPlayingShow=="+getCurrentState()+isQuitPlayer);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        hideCustomLoading();
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        hideCustomLoading();
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        hideCustomLoading();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        showCustomLoading();
        //关闭流媒体
        if(isQuitPlayer){
            GSYVideoManager.releaseAllVideos();
            GSYVideoADManager.releaseAllVideos();
        }

        LogUtils.d("info","=====FloatPlayer==changeUiToPlayingBufferingShow=="+getCurrentState()+isQuitPlayer);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();

        // Unlike the other clear states, this one shows the loading view instead of hiding it.
        showCustomLoading();
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        hideCustomLoading();
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        hideCustomLoading();
    }

    @Override
    protected boolean isShowNetConfirm() {
        return false;
    }

    /**
     * Permanent loss and transient loss both close the floating window after the base handling. A
     * loss that allows ducking only calls onLossTransientCanDuck, and the window stays open.
     */
    protected AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                onGankAudio();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                onLossAudio();
                closeFloatWindow();
                //停止播放
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                onLossTransientAudio();
                closeFloatWindow();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                onLossTransientCanDuck();
                break;
        }
    };
}
