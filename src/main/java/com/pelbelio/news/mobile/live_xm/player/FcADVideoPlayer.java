/*
 * An ad-playing variant of the GSY standard player that routes playback, full-screen and
 * small-window ids through GSYVideoADManager rather than the default manager. After the first
 * prepare it switches to an ad look: progress and time views are hidden, the seek bar is disabled,
 * and a remaining-time countdown is shown. Seek gestures are swallowed, double-tap pause does
 * nothing, and the start button only retries after an error. A custom loading spinner is shown in
 * the preparing and buffering states and hidden in the others. Completion handlers reset position,
 * texture, listeners and audio focus.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.R;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.Formatter;
import java.util.Locale;

public class FcADVideoPlayer extends StandardGSYVideoPlayer {
    protected TextView mADTime;

    /**
     * Becomes true on the first onPrepared and is copied between player instances by cloneParams.
     * Once true, widgets are never auto-hidden and the ad UI stays on.
     */
    protected boolean isFirstPrepared;

    private PlayerLoadingView loadingView;

    public FcADVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public FcADVideoPlayer(Context context) {
        super(context);
    }

    /**
     * Only this XML constructor applies the custom shrink and enlarge icons; the other two keep
     * the library's defaults.
     */
    public FcADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setShrinkImageRes(R.mipmap.ic_live_play_screen);
        setEnlargeImageRes(R.drawable.fc_enlarge);
    }

    @Override
    protected void init(Context context) {
        // super.init inflates getLayoutId(); the two views below are null if that layout lacks
        // their ids, which is why every later use checks for null.
        super.init(context);
        mADTime = findViewById(R.id.ad_time);
        loadingView = findViewById(R.id.loading_constom);
    }

    private void showLoading() {
        // Stops the spinner before starting it again, so start always begins from a stopped state.
        hideLoading();
        if(loadingView != null) {
            loadingView.setVisibility(VISIBLE);
            loadingView.start();
        }
    }

    private void hideLoading() {
        if(loadingView != null) {
            loadingView.setVisibility(INVISIBLE);
            loadingView.stop();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_video_layout_ad;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Hands the manager the application context on every call, so it does not hold on to an
        // activity.
        GSYVideoADManager.instance().initContext(getContext().getApplicationContext());
        return GSYVideoADManager.instance();
    }

    @Override
    protected boolean backFromFull(Context context) {
        return GSYVideoADManager.backFromWindowFull(context);
    }

    @Override
    protected void releaseVideos() {
        GSYVideoADManager.releaseAllVideos();
    }

    @Override
    protected int getFullId() {
        return GSYVideoADManager.FULLSCREEN_ID;
    }

    @Override
    protected int getSmallId() {
        return GSYVideoADManager.SMALL_ID;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        isFirstPrepared = true;
        changeAdUIState();
    }

    @Override
    public void onClick(View v) {
        // Taps on the start button only act in the error state, to retry, so the user cannot pause
        // the ad. Other views keep the default handling.
        int i = v.getId();
        if (i == com.shuyu.gsyvideoplayer.R.id.start) {
            if (mCurrentState == CURRENT_STATE_ERROR) {
                clickStartIcon();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton != null && mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // The start icon is blank while playing and in normal states; only the error state
            // shows the retry image.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(com.shuyu.gsyvideoplayer.R.drawable.empty_drawable);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(com.shuyu.gsyvideoplayer.R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(com.shuyu.gsyvideoplayer.R.drawable.empty_drawable);
            }
        }
    }

    //不需要双击暂停
    @Override
    protected void touchDoubleUp() {

    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        // Once a horizontal drag has been claimed as a seek, further moves are not passed on, so
        // no seek preview is shown.
        if (!mChangePosition) {
            super.touchSurfaceMove(deltaX, deltaY, y);
        }
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // A horizontal move past the threshold whose press was farther than mSeekEndOffset from
        // the right screen edge is marked as a seek but never performs one, which swallows the
        // gesture. Other moves get the default handling.
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            int screenWidth = CommonUtil.getScreenWidth(getContext());
            if (absDeltaX >= mThreshold && Math.abs(screenWidth - mDownX) > mSeekEndOffset) {
                mChangePosition = true;
                mDownPosition = getCurrentPositionWhenPlaying();
            } else {
                super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
            }
        }
    }

    @Override
    protected void touchSurfaceUp() {
        // Skipping the default touch-up for a claimed seek means the drag never changes the
        // playback position.
        if (mChangePosition) {
            return;
        }
        super.touchSurfaceUp();
    }

    @Override
    protected void hideAllWidget() {
        // After the first prepare the controls are never hidden, so the countdown stays visible.
        if (isFirstPrepared) {
            return;
        }
        super.hideAllWidget();
    }

    @Override
    protected void setProgressAndTime(int progress, int secproress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secproress, currentTime, totalTime);
        // Shows the time left, total minus current. For example, 15000 ms total and 5000 ms played
        // shows "倒计时:00:10". It stays unchanged until playback has begun (currentTime > 0).
        if (mADTime != null && currentTime > 0) {
            mADTime.setText(stringForTime(totalTime - currentTime));
        }
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // Both players must be FcADVideoPlayer instances. Copying the flag and reapplying the ad
        // UI makes the full-screen or small-window copy look the same as its source.
        FcADVideoPlayer fromPlayer = (FcADVideoPlayer) from;
        FcADVideoPlayer toPlayer = (FcADVideoPlayer) to;
        toPlayer.isFirstPrepared = fromPlayer.isFirstPrepared;
        toPlayer.changeAdUIState();
    }

    @Override
    public void release() {
        super.release();
        // 释放时，将倒计时显示隐藏掉
        if(mADTime != null) {
            mADTime.setVisibility(GONE);
        }
    }

    /**
     * Toggles between the ad look (countdown visible, transparent bar, times and progress hidden,
     * progress disabled) and the normal controls, according to isFirstPrepared.
     */
    protected void changeAdUIState() {
        if (mADTime != null) {
            mADTime.setVisibility(isFirstPrepared ? VISIBLE : GONE);
        }
        if (mBottomContainer != null) {
            mBottomContainer.setBackgroundColor(isFirstPrepared ? Color.TRANSPARENT :
                    getContext().getResources().getColor(com.shuyu.gsyvideoplayer.R.color.bottom_container_bg));
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setVisibility(isFirstPrepared ? INVISIBLE : VISIBLE);
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setVisibility(isFirstPrepared ? INVISIBLE : VISIBLE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(isFirstPrepared ? INVISIBLE : VISIBLE);
            mProgressBar.setEnabled(!isFirstPrepared);
        }
    }


    /**
     * Removes the full-screen container from the activity's content view and clears the
     * full-screen flag directly, without running backFromFull.
     */
    public void removeFullWindowViewOnly() {
        ViewGroup vp = (ViewGroup) (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            final ViewGroup gsyVideoPlayer = (ViewGroup) oldF.getParent();
            if (gsyVideoPlayer != null) {
                vp.removeView(gsyVideoPlayer);
            }
        }
        mIfCurrentIsFullscreen = false;
    }

    public boolean getScreenState() {
        return mIfCurrentIsFullscreen;
    }


    /**
     * Only values strictly between 0 and 24 hours are formatted; anything else, including 0 or
     * negative values, gives "倒计时:00:00". For example, 3725000 ms is 3725 s, which gives 1 hour, 2
     * minutes, 5 seconds and "倒计时:1:02:05". Under an hour the hour field is dropped.
     */
    public static String stringForTime(long timeMs) {
        if (timeMs > 0 && timeMs < (1000 * 60 * 60 * 24)) {
            long totalSeconds = timeMs / 1000;
            int seconds = (int) (totalSeconds % 60);
            int minutes = (int) ((totalSeconds / 60) % 60);
            int hours = (int) (totalSeconds / 3600);
            StringBuilder stringBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
            if (hours > 0) {
                return mFormatter.format("倒计时:%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return mFormatter.format("倒计时:%02d:%02d", minutes, seconds).toString();
            }
        } else {
            return "倒计时:00:00";
        }

    }

    /**
     * 自动播放完成状态
     */
    @Override
    public void onAutoCompletion() {
        // Resets saved position and time, and removes the render view. It clears the manager's
        // last listener unless in full screen, then drops audio focus and network monitoring. The
        // onAutoComplete callback fires only if this player is still the manager's current
        // listener.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);

        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;

        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);

        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /**
     * 清除状态
     */
    @Override
    public void onCompletion() {
        // Returns to the normal state and clears both listeners unless in full screen. It also
        // zeroes the recorded video size; unlike auto-completion, it sends no callback.
        setStateAndUi(CURRENT_STATE_NORMAL);

        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;

        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }

        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        getGSYVideoManager().setCurrentVideoHeight(0);
        getGSYVideoManager().setCurrentVideoWidth(0);

        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        releaseNetWorkState();
    }


    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        hideLoading();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        hideLoading();
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // The spinner is shown only while preparing and in both buffering states; every other
        // state override hides it.
        showLoading();
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        hideLoading();
    }


    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        hideLoading();
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        hideLoading();
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        hideLoading();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        showLoading();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        showLoading();
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        hideLoading();
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        hideLoading();
    }


}
