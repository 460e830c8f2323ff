/*
 * Extends the GSY standard video player for news list items with a custom layout, its own loading
 * indicator, and play and pause icons from HostDrawable. The changeUiTo* state callbacks show the
 * loading view while preparing or buffering and hide it in the other states. Some of them also
 * record in ServerConfig.itemPlayerPlaying whether playback is showing as playing. setParams
 * supplies the Information that gives the thumbnail image and the video id that addVideoPlayNums
 * reports to the server when playback starts.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import moe.codeest.enviews.ENDownloadView;
import com.pelbelio.news.mobile.live_xm.player.PlayerLoadingView;

public class NewsItemPlayer extends StandardGSYVideoPlayer {

    /**
     * The show and hide helpers check this for null, since the layout may not contain it.
     */
    private PlayerLoadingView loadingView;

    public NewsItemPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);

    }

    public NewsItemPlayer(Context context) {
        super(context);

    }

    public NewsItemPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Looked up only after super.init has inflated the layout given by getLayoutId.
        loadingView = findViewById(R.id.loading_constom);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_qing_news_item_player_layout;

    }

    /**
     * The back button is visible only in fullscreen.
     */
    public void showBackIcon() {
        ImageView view = getBackButton();
        if (view != null) {
            if (mIfCurrentIsFullscreen) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    private void showLoading() {
        // Hides and stops first, so every show goes through stop before start.
        hideLoading();
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
            loadingView.start();
        }

    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(INVISIBLE);
            loadingView.stop();
        }
    }


    private Information information;

    public void setParams(@Nullable Information information) {
        this.information = information;
        // Clearing videoId lets the next start report a view for the new item, even when its video
        // id matches the previous one.
        videoId = 0;
    }


    @Override
    protected void clickStartIcon() {
        // Any start from a non-playing state clears videoId, so each such start by the user is
        // counted again. startAuto keeps videoId, so repeated auto starts count a given video only
        // once.
        if (getCurrentState() != CURRENT_STATE_PLAYING) {
            videoId = 0;
            addVideoPlayNums();
        }
        super.clickStartIcon();

    }

    @Override
    protected void updateStartImage() {
        if (mStartButton != null) {
            ImageView view = (ImageView) mStartButton;
            // The pause icon shows while playing; the error state and every other state show the
            // play icon.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                view.setImageResource(HostDrawable.getPauseIcon());
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                view.setImageResource(HostDrawable.getPlayIcon());
            } else {
                view.setImageResource(HostDrawable.getPlayIcon());
            }
        }
    }

    public void startAuto() {
        if (getCurrentState() != CURRENT_STATE_PLAYING) {
            addVideoPlayNums();
        }
        super.startButtonLogic();
    }

    @Override
    protected void changeUiToPreparingShow() {
        showLoading();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, GONE);
        //横状态，为加载效果添加显示

        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == ENDownloadView.STATE_PRE) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }


    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
        ImageView thumbImageView = (ImageView) getThumbImageView();
        if (thumbImageView != null && information != null) {
            // The thumbnail is loaded only when setParams has provided non-null data.
            Glide.with(thumbImageView).load(information.informationImg).into(thumbImageView);
            setThumbImageView(thumbImageView);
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
        // Buffering shows the loading view again, in both the clear and the show layouts.
        showLoading();
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        hideLoading();
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
        // A shared flag: set true here and false on pause or completion; the error and clear
        // states leave it unchanged.
        ServerConfig.itemPlayerPlaying = true;
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
        ServerConfig.itemPlayerPlaying = false;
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
        ServerConfig.itemPlayerPlaying = false;
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        hideLoading();
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }


    /**
     * The video id last reported; 0 means none since setParams or the last start by the user.
     */
    private int videoId = 0;

    public void addVideoPlayNums() {
        // Sends only when the item and its video info exist, no request is in flight, and this
        // video id differs from the one last reported.
        if (this.information != null && this.information.videoInfo != null && !network_request && videoId != this.information.videoInfo.videoId) {
            network_request = true;
            videoId = this.information.videoInfo.videoId;
            // Increments the counter named scan_num for this user and video. The call runs on the
            // io scheduler and delivers its result on the main thread.
            Api.getInstance().service.incVideoNum(ServerConfig.getUserId(mContext), this.information.videoInfo.videoId, "scan_num").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                // A successful result clears the in-flight flag, which allows the next report.
                network_request = false;
            }, throwable -> {
                throwable.printStackTrace();
            });
        }
    }

    /**
     * True from the moment a count request is sent until it returns successfully.
     */
    private boolean network_request = false;

}
