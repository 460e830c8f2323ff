/*
 * Live TV player built on StandardGSYVideoPlayer that adds a quality switcher, sharing, casting
 * and a custom loading animation. Callers set the live flag with setSeekBarShow, then pass channel
 * data to setParams, which derives the playback URL, the cover and the list of quality streams;
 * setParams reads the live flag, so that order matters. playVideo releases all other players, sets
 * an ijk option and starts the stream. The changeUiTo overrides keep the loading view in step with
 * the player state, publish ServerConfig.tvPlayerIsPlaying and pause MusicPlayer when playback
 * starts. Fullscreen copies receive the same flag and data.
 */
package com.ixnevex.tvlive2.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.adapter.StreamAdapter;
import com.ixnevex.tvlive2.data.AppConfig;
import com.ixnevex.tvlive2.data.AppConfiger;
import com.ixnevex.tvlive2.data.SharpnessData;
import com.ixnevex.tvlive2.data.TvShowData;
import com.ixnevex.tvlive2.utils.HostDrawable;
import com.ixnevex.tvlive2.utils.IncVideoUtils;
import com.ixnevex.tvlive2.utils.UITools;
import com.ixnevex.tvlive2.view.callback.TvPlayerStateListener;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.xw.dlnaplayer.ui.SearchDialogActivity;
import com.xw.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

import moe.codeest.enviews.ENDownloadView;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器
 */
public class TvPlayer extends StandardGSYVideoPlayer {

    private TextView tvSharpness;
    private ImageView imageShare;
    private LinearLayout linearTime;
    private PopupWindow popupWindow;
    /*开始播放的默认清晰度M3U8,连接*/
    private String urlPath;
    /**
     * Cover image: the m3u8 image when present, else the plain image. It is loaded into the
     * thumbnail in changeUiToNormal.
     */
    private String coverUrl;
    private StreamAdapter streamAdapter;
    /*清晰度数据集合*/
    private List<SharpnessData> sharpnessList = new ArrayList<>();
    /**
     * Channel data from setParams. While it is null, sharing and view counting do nothing and
     * playVideo() cannot run.
     */
    private TvShowData.ListBean tvData;
    /**
     * Set by setSeekBarShow. It decides whether setParams builds quality streams and is passed to
     * the cast screen.
     */
    private boolean isLiveShow;
    private ImageView imageDlna;
    private PlayerLoadingView loadingView;
    private AppConfig.Config config;
    private TvPlayerStateListener stateListener;
    /**
     * Needed to load the cover with Glide. While it is unset or destroyed, the cover is not
     * loaded.
     */
    private Activity activity;

    public TvPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public TvPlayer(Context context) {
        super(context);
    }

    public TvPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateListener(TvPlayerStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_live2_palyer_layout;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Finds the custom controls and reads the app config. setDlnaView then shows or hides the
        // cast button.
        tvSharpness = findViewById(R.id.tv_sharpness);
        imageShare = findViewById(R.id.image_share);
        linearTime = findViewById(R.id.linear_time);
        loadingView = findViewById(R.id.loading_constom);
        imageDlna = findViewById(R.id.image_dlna);
        this.config = AppConfiger.getInstance().getConfig(getContext());
        setDlnaView();

        // Opens the quality popup only when at least two streams are listed.
        tvSharpness.setOnClickListener(view -> {
            if (sharpnessList.isEmpty()) {
                return;
            }
            if (sharpnessList.size() <= 1) {
                return;
            }
            showPopupWindow();
        });

        // Sharing reads tvData, so it does nothing until setParams has been called with data. The current
        // program name is used as the description, or the channel name when that is empty.
        imageShare.setOnClickListener(v -> {
            if (tvData == null) {
                return;
            }
            TMLinkShare share = new TMLinkShare();
            share.setTitle(tvData.getTv_name());
            share.setDescription(TextUtils.isEmpty(tvData.getNow_tv_program_name()) ? tvData.getTv_name() : tvData.getNow_tv_program_name());
            share.setThumb(tvData.getM3u8_img());
            share.setUrl(tvData.getShare_url());
            UITools.share(mContext, share, null);
        });
    }

    @Override
    protected void clickStartIcon() {
        // Counts a view only when play is pressed from the paused or initial state, not when the
        // same button pauses playback.
        if (tvData != null) {
            //电视台视频播放数（点击播放按钮开始播放调一次）
            if (mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_NORMAL) {
                IncVideoUtils.incTvScan(tvData.getTv_id());
            }
        }
        super.clickStartIcon();
    }

    @Override
    protected void updateStartImage() {
        // Only the playing state shows the pause icon; error and every other state show the play
        // icon.
        if (mStartButton != null) {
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

    /**
     * Retries the config if it was missing at init; while it is still null, the cast button keeps
     * its current visibility. With projection switched on, a click pauses playback and opens the
     * device search screen with the current URL and live flag, or shows a toast when no URL is
     * known. It is called again from setParams, and each call replaces the click listener.
     */
    private void setDlnaView() {
        if (this.config == null) {
            this.config = AppConfiger.getInstance().getConfig(getContext());
        }
        if (this.config != null) {
            if (this.config.projectionSwitch) {
                imageDlna.setVisibility(VISIBLE);
                imageDlna.setOnClickListener(v -> {
                    onVideoPause();
                    if (!TextUtils.isEmpty(urlPath)) {
                        Intent searchIntent = new Intent(getContext(), SearchDialogActivity.class);
                        searchIntent.putExtra("video_url", urlPath);
                        searchIntent.putExtra("is_live_show", isLiveShow);
                        getContext().startActivity(searchIntent);
                    } else {
                        UITools.toastShowLong(getContext(), "播放地址为空");
                    }
                });
            } else {
                imageDlna.setVisibility(GONE);
            }
        }
    }

    private void showLoading() {
        // Hiding first stops the animation, so start always begins from a stopped state.
        hideLoading();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.stop();
        }
    }

    /**
     * 设置进度条是否显示
     */
    public void setSeekBarShow(boolean isLiveShow) {
        // Live mode hides the time row; because it is INVISIBLE, the row keeps its space in the
        // layout. Call this before setParams, which reads the flag.
        this.isLiveShow = isLiveShow;
        if (isLiveShow) {//回播显示，直播隐藏
            linearTime.setVisibility(View.INVISIBLE);
        } else {
            linearTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置返回按键显示
     */
    public void showBackIcon() {
        ImageView backImageView = getBackButton();
        if (backImageView != null) {
            // The back button shows only in fullscreen.
            if (mIfCurrentIsFullscreen) {
                backImageView.setVisibility(View.VISIBLE);
            } else {
                backImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 传值
     */
    public void setParams(TvShowData.ListBean data, boolean isBackFlag) {
        this.tvData = data;
        setDlnaView();
        // Null data leaves the URL, cover and quality list as they were.
        if (data != null) {
            // Plays the m3u8 address, or the url field when that is empty, with the access key
            // added when the channel needs it.
            urlPath = getPlayVideoUrl(data);
            coverUrl = !TextUtils.isEmpty(data.getM3u8_img()) ? data.getM3u8_img() : data.getImg();
            sharpnessList.clear();
            // Quality streams are listed only in live mode, in the order standard, HD, full HD,
            // skipping empty addresses.
            if (isLiveShow) {
                if (!TextUtils.isEmpty(data.getM3u8())) {
                    sharpnessList.add(new SharpnessData(data.getStream_key(), data.getM3u8()));
                }
                if (!TextUtils.isEmpty(data.getHd_m3u8())) {
                    sharpnessList.add(new SharpnessData(data.getStream_hd_key(), data.getHd_m3u8()));
                }
                if (!TextUtils.isEmpty(data.getFhd_m3u8())) {
                    sharpnessList.add(new SharpnessData(data.getStream_fhd_key(), data.getFhd_m3u8()));
                }
            }
            //如果是回播可去掉清晰度切换
            if (sharpnessList.size() < 2 || isBackFlag) {
                // Example: live data with standard and HD addresses gives two entries, so the
                // label shows the first stream key. With only one address, or when isBackFlag is
                // set, the switcher is hidden.
                tvSharpness.setVisibility(GONE);
            } else {
                tvSharpness.setText(sharpnessList.get(0).getStreamKey());
                tvSharpness.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 获取全屏状态
     */
    public boolean getScreenState() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        // Always plays the standard m3u8 address of the data from setParams, not the url fallback.
        this.playVideo(tvData.getM3u8(), tvData.is_app_auth);
    }

    /**
     * 播放视频
     */
    public void playVideo(String url, int authFlag) {
        urlPath = getPlayVideoUrl(url, authFlag);

        // Releasing every GSY player first leaves this one as the only stream playing.
        GSYVideoManager.releaseAllVideos();

        // Replaces the shared option list on each call and asks ijk to clear its DNS cache before
        // opening the stream.
        List<VideoOptionModel> optionList = new ArrayList<>();
        optionList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1));
        GSYVideoManager.instance().setOptionModelList(optionList);

        setUp(urlPath, false, null);
        startPlayLogic();
    }

    /**
     * 清晰度切换，弹出的窗口
     */
    private void showPopupWindow() {
        // Built once, so its width is measured from the list entries present at that time.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.tv_live2_stream_popup_layout, null);
            ListView listView = contentView.findViewById(R.id.popup_listView);
            streamAdapter = new StreamAdapter(sharpnessList, mContext);
            listView.setAdapter(streamAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {

                tvSharpness.setText(sharpnessList.get(position).getStreamKey());

                // Switching quality restarts playback on the chosen stream with the channel's auth
                // flag.
                playVideo(sharpnessList.get(position).getM3u8(), tvData.is_app_auth);
                popupWindow.dismiss();
            });
            popupWindow = new PopupWindow(contentView, measureContentWidth(streamAdapter, mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        // Refreshes the rows from the current list before each showing.
        streamAdapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(tvSharpness, -10, 10, Gravity.RIGHT);
    }

    /**
     * 获取弹窗的宽度
     */
    public static int measureContentWidth(StreamAdapter listAdapter, Context context) {
        // Measures each row with unbounded specs and returns the widest, or 0 for an empty
        // adapter. A row view is reused until the view type changes. Example: rows 120, 160 and
        // 140 px wide give 160.
        ViewGroup mMeasureParent = null;
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = listAdapter.getItemViewType(i);
            if (positionType != itemType) {
                itemView = null;
                itemType = positionType;
            }
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(context);
            }
            itemView = listAdapter.getView(i, itemView, mMeasureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            final int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        return maxWidth;
    }

    /**
     * 全屏模式
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The fullscreen player is a separate instance, so the live flag and data are copied into
        // it. The flag goes first because setParams reads it.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer instanceof TvPlayer) {
            TvPlayer videoPlayer = (TvPlayer) gsyBaseVideoPlayer;
            cloneMyParam(videoPlayer);
        }
        return gsyBaseVideoPlayer;
    }

    private void cloneMyParam(TvPlayer videoPlayer) {
        videoPlayer.setSeekBarShow(isLiveShow);
        // isBackFlag is false here, so the fullscreen copy shows the quality switcher whenever two
        // or more streams exist.
        videoPlayer.setParams(tvData, false);
    }

    /**
     * 正常状态
     */
    @Override
    protected void changeUiToNormal() {
        // Sets every control itself instead of calling super, and reloads the cover each time the
        // player returns to normal.
        hideLoading();
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        ImageView thumbImageView = (ImageView) getThumbImageView();
        if (thumbImageView != null) {
            // Glide rejects loads for a destroyed activity, so the cover is skipped in that case.
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(coverUrl).into(thumbImageView);
                setThumbImageView(thumbImageView);
            }
        }
    }

    /**
     * 准备状态
     */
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
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
            // Starts the download-style spinner only from its initial state, so a repeated
            // preparing call does not restart it.
            if (enDownloadView.getCurrentState() == ENDownloadView.STATE_PRE) {
                enDownloadView.start();
            }
        }
    }

    /**
     * 播放器播放错误，或者播放时网络错误
     */
    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        hideLoading();
        setViewShowState(mBottomProgressBar, INVISIBLE);
        LogUtils.d("info", "========电视播放错误=====");
        // The listener hears of the error only after the error UI is in place.
        if (stateListener != null) {
            stateListener.onError();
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
        // Buffering with the controls hidden still shows the loading animation.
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
        //这个音乐播放如果在播放的话就去关闭掉
        if (MusicPlayer.isInitialize()) {
            // Pauses the music player only when it is set up, its service is running and it is
            // playing, so the TV stream does not play over music.
            if (MusicPlayer.getInstance().isRunningPlayService()) {
                if (MusicPlayer.getInstance().isPlaying()) {
                    MusicPlayer.getInstance().pause();
                }
            }
        }
        setViewShowState(mBottomProgressBar, VISIBLE);
        // Set true here and false on pause and completion.
        ServerConfig.tvPlayerIsPlaying = true;
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
        ServerConfig.tvPlayerIsPlaying = false;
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
        ServerConfig.tvPlayerIsPlaying = false;
    }

    public String getPlayVideoUrl(TvShowData.ListBean tvData) {
        return getPlayVideoUrl(!TextUtils.isEmpty(tvData.getM3u8()) ? tvData.getM3u8() : tvData.getUrl(), tvData.is_app_auth);
    }

    public String getPlayVideoUrl(String urlPath, int authFlag) {
        // Only an auth flag of 1 adds the access key; any other value returns the URL unchanged.
        return authFlag == 1 ? getAddAccessKeyUrl(urlPath) : urlPath;
    }

    public String getAddAccessKeyUrl(String url) {
        LogUtils.e("info", "=====播放地址=====" + url);
        // Skips URLs that already contain the text Authorization anywhere. Example: a.m3u8 becomes
        // a.m3u8?Authorization= plus the key, and a.m3u8?x=1 becomes a.m3u8?x=1&Authorization=
        // plus the key.
        if (!url.contains("Authorization")) {
            if (url.contains("?")) {
                url = url + "&" + "Authorization" + "=" + ServerConfig.getAccessKey(getContext());
            } else {
                url = url + "?" + "Authorization" + "=" + ServerConfig.getAccessKey(getContext());
            }
        }
        return url;
    }
}
