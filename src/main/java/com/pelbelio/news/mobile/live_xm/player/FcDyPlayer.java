/*
 * A standard GSY player for a feed video with its own thumbnail cover, a custom loading spinner,
 * host-supplied play and pause icons, and a bottom progress bar that stays visible in most states
 * and can be dragged to seek. Callers set the source and cover with setUrl, then call startVideo,
 * which marks the first play so the controls are hidden once it starts. The cover is hidden only
 * from the surface callbacks, never through state changes. The mobile-data warning dialog is shown
 * at most once per process.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.video.utils.HostDrawable;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class FcDyPlayer extends StandardGSYVideoPlayer {

    ImageView mThumbImageView;

    private PlayerLoadingView loadingView;

    /**
     * Set only by startVideo and cleared at the first playing state, so only the first play hides
     * the controls.
     */
    private boolean isFirstPlaying = false;

    /**
     * 是否展示流量提醒
     */
    private static boolean sShowWifi = true;

    public FcDyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        // Each constructor runs initViews after super, which has already inflated the layout, so
        // the spinner lookup can find its view.
        initViews(context);

    }

    public FcDyPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public FcDyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The layout must contain a SeekBar with this id. A drag maps its 0 to 100 progress onto
        // the duration, so 25 on a 200000 ms video seeks to 50000 ms.
        SeekBar progress = findViewById(R.id.bottom_progressbar);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    seekBar.setProgress(progress);
                    int time = seekBar.getProgress() * getDuration() / 100;
                    seekTo(time);
                }
            }

        });
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton != null) {
            // Casts the start button to ImageView. Every state except playing shows the play icon.
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(HostDrawable.getPauseIcon());
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(HostDrawable.getPlayIcon());
            } else {
                imageView.setImageResource(HostDrawable.getPlayIcon());
            }
        }
    }

    private void initViews(Context context) {
        // The cover image is created in code and set as the player's thumbnail, scaled to fit
        // inside the view.
        mThumbImageView = new ImageView(context);
        mThumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setThumbImageView(mThumbImageView);
        loadingView = findViewById(R.id.loading_constom);
    }

    private void showLoading() {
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
        return R.layout.layout_fc_dy_view;
    }

    public void setUrl(String url, String imgUrl) {
        // Sets the URL with caching off (false) and no title, then loads the cover image into the
        // thumbnail with Glide.
        setUp(url, false, null);
        Glide.with(mThumbImageView).load(imgUrl).into(mThumbImageView);
    }

    public boolean isEmptyUrl() {
        return TextUtils.isEmpty(mUrl);
    }

    public void startVideo() {
        // Flags the first play before starting, so changeUiToPlayingShow hides the controls.
        isFirstPlaying = true;
        clickStartIcon();
    }

    /**
     * 在onSurfaceUpdated之后隐藏封面
     */
    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The cover is hidden only once the surface has drawn, so no empty frame shows before the
        // video.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Blocks every attempt through state changes to hide the thumbnail layout, leaving the
        // surface callbacks as the only place that hides it.
        if(view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For render types other than TextureView, the cover is hidden as soon as the surface is
        // available, without waiting for an update.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE
                && mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        hideLoading();
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        hideLoading();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        showLoading();
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        hideLoading();

    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // The normal state hides the start button but keeps the bottom progress bar.
        setViewShowState(mStartButton, INVISIBLE);
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        showLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // Only the first play after startVideo hides the start button and all widgets; later
        // resumes keep the default controls.
        if (isFirstPlaying) {
            setViewShowState(mStartButton, INVISIBLE);
            hideAllWidget();
        }
        isFirstPlaying = false;
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        showLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        hideLoading();

        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        hideLoading();
        // Error is the one overridden state that hides the bottom progress bar.
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        if (mBottomProgressBar != null) {
            // A progress of 0 leaves the bar where it is; the secondary (buffered) progress is
            // always applied.
            if (progress != 0) {
                mBottomProgressBar.setProgress(progress);
            }
            setSecondaryProgress(secProgress);
        }
    }

    @Override
    protected void showWifiDialog() {
        // The first request in the process shows the dialog; later ones, in any instance, start
        // playing directly because the flag is static.
        if (sShowWifi) {
            super.showWifiDialog();
        } else {
            startPlayLogic();
        }
        sShowWifi = false;
    }


}
