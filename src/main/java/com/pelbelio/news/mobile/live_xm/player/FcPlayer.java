/*
 * A video player view built on GSY's StandardGSYVideoPlayer that adds switching between quality
 * sources while playing, sensor-driven entry and exit of full screen, pause and watermark ads, and
 * playback tracking. Each UI state change is passed on to a BasePlayerDelegate, chosen once in
 * init by whether this instance is the full-screen player. A quality switch prepares a second,
 * temporary manager alongside the current one and swaps them when its seek completes. Entering
 * full screen copies this player's state into the new full-screen instance, and leaving it copies
 * the source index and label back. Non-user progress ticks are counted to estimate watch time,
 * which is reported on pause and on completion.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.player.model.SwitchVideoModel;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.HostDrawable;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.util.UIUtils;
import com.ixnevex.tmkit.dev.track2.TrackUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FcPlayer extends StandardGSYVideoPlayer {

    /**
     * Context from the constructor; gotoDetails and onShare use it to start activities and build
     * the share call.
     */
    private Context mContext;

    private OnClicksListener mOnClicksListener;

    /**
     * Item being played; it is pushed to the delegate, copied into the full-screen player and used
     * for every tracking call, and gotoDetails needs it non-null.
     */
    private VideoItem mParam;

    /**
     * Pause-ad source and its companion value, shown only when the pause UI appears after playback
     * has started.
     */
    protected String pausePath, pauseExternal;

    protected String waterPath, waterExternal;

    //数据（包含地址与标清高清）
    private List<SwitchVideoModel> mUrlList = new ArrayList<>();

    //视频切换为标清或高清
    private TextView mSwitchSize;

    /**
     * Copied between the list and full-screen players together with the source index.
     */
    private int mType = 0;

    //全屏的状态管理
    private BasePlayerDelegate mPlayerDelegate;

    /**
     * Static, so it is shared by every FcPlayer: only the first showWifiDialog call in the process
     * shows the dialog.
     */
    private static boolean sShowWifi = true;

    /**
     * Index into mUrlList of the source in use; setUp and resolveChangedResult read it, so it must
     * stay a valid index while the list is non-empty.
     */
    private int mSourcePosition = 0;

    /**
     * Index before the last switch began, restored by the temporary player's onError so a failed
     * switch falls back to the old source.
     */
    private int mPreSourcePosition = 0;

    /**
     * Created lazily by setOrientation, enabled while playing and disabled on pause.
     */
    public OrientationEventListener mOrientationEventListener;

    /**
     * Tracking session ids: mUUID is renewed each time the playing UI shows, and mFULLUUID pairs
     * one full-screen entry with its exit.
     */
    private String mUUID,mFULLUUID;

    /**
     * Label of the current quality; null hides the switch button.
     */
    private String mTypeText = null;

    /**
     * Second manager that prepares the newly chosen source during a switch; non-null only between
     * resolveStartChange and the switch ending, and the switch listener ignores callbacks once it
     * is null.
     */
    private GSYVideoManager mTmpManager;

    //是否响应重力感应切换横竖屏
    private boolean openScreenListener = true;

    /**
     * When true (list mode), tapping the thumbnail opens a details screen, and returning to
     * portrait does not restart playback.
     */
    private boolean isList = true;

    /**
     * Receives true after the sensor moves the player into landscape full screen and false after
     * it returns to portrait.
     */
    public interface OnOrientationState {
        void getState(boolean isLand);
    }


    public FcPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public FcPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FcPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initViews(context);
    }

    public void setListMode(boolean list) {
        isList = list;
    }

    public void setOpenScreenListener(boolean openScreenListener) {
        this.openScreenListener = openScreenListener;
    }

    /**
     * The back-from-full-screen handler also turns sensor rotation back on, so a rotation lock set
     * through setOpenScreenListener lasts only until the user leaves full screen.
     */
    private void initViews(Context context) {
        mContext = context;
        setShrinkImageRes(R.mipmap.ic_live_play_screen);
        setEnlargeImageRes(R.drawable.fc_enlarge);
        setBackFromFullScreenListener(view -> {
            clearFullscreenLayout();
            openScreenListener = true;
        });
    }


    /**
     * Shows the pause icon only while playing; error and every other state show the play icon.
     */
    @Override
    protected void updateStartImage() {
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
     * Total duration in whole seconds, the upper bound for the reported watch time.
     */
    private int totalTimes = 0;

    /**
     * Duration in milliseconds divided by 100000, the time credited for each counted progress
     * tick; a 200000 ms video gives 2.0.
     */
    private float timingUnit;

    /**
     * Progress callbacks not caused by the user, counted since this player was created.
     */
    private int timingMath = 0;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        //用户拖动不统计进度
        if (fromUser) {
            return;
        }
        timingMath++;
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        timingUnit = totalTime / 100000f;
        totalTimes = totalTime / 1000;
    }


    /**
     * 设置重力加速器
     */
    public void setOrientation(final Activity activity, boolean isList, OnOrientationState onOrientationState) {
        //是否开启配置
        if (!ServerConfig.openFullScreenPlayer) {
            return;
        }
        this.isList = isList;
        if (mOrientationEventListener == null) {
            mOrientationEventListener =
                    new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
                        @Override
                        public void onOrientationChanged(int rotation) {
                            //是否开启点击全屏
                            if (!openScreenListener) {
                                return;
                            }
                            checkOrientation(rotation, activity, onOrientationState);
                        }
                    };
        }
    }

    /**
     * Maps the sensor angle in degrees to an orientation: near 0 gives portrait, 225 to 315
     * landscape, 45 to 135 reverse landscape, and 135 to 225 reverse portrait. The exact
     * boundaries 45, 135, 225 and 315, and OrientationEventListener's unknown value of -1, match
     * no range and return without change. For example, 270 with a portrait request enters
     * landscape full screen and reports true.
     */
    private void checkOrientation(int rotation, Activity activity, OnOrientationState onOrientationState) {
        int requestedOrientation = activity.getRequestedOrientation();
        //未指定方向时不处理
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }

        //播放状态才处理重力检测
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            return;
        }

        // Sentinel meaning no new orientation was chosen, so the activity is not touched.
        int orientation = -999;
        if (((rotation >= 0) && (rotation < 45)) || (rotation > 315)) { //设置竖屏
            // Already in portrait and not in full screen, so there is nothing to undo; any other
            // state leaves full screen and is reported as portrait.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    !mIfCurrentIsFullscreen) {
            } else {
                orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                onBackFullscreen();
                onOrientationState.getState(false);
                // Outside list mode, playback is resumed after the layout change through
                // startByScreen.
                if (!isList) {
                    startByScreen();
                }
            }
        } else if (((rotation > 225) && (rotation < 315))) { //设置横屏
            // Each landscape branch acts only when the activity is not already in that
            // orientation, so repeated sensor events in the same range do not start full screen
            // again.
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                startWindowFullscreen(activity, false, true);
                onOrientationState.getState(true);
            }
        } else if (((rotation > 45) && (rotation < 135))) { // 设置反向横屏
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                startWindowFullscreen(activity, false, true);
                onOrientationState.getState(true);
            }
        } else if (((rotation > 135) && (rotation < 225))) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                onBackFullscreen();
                onOrientationState.getState(false);
            }
        } else {
            return;
        }

        if (orientation != -999) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * 横屏播放
     */
    public void startByScreen() {
        postDelayed(() -> {
            seekTo(getGSYVideoManager().getCurrentPosition());
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }, 500);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        if (mIfCurrentIsFullscreen) {
            mPlayerDelegate = new FullPlayerDelegate(context);
        } else {
            //使用列表播放器的风格
            mPlayerDelegate = new NormalPlayerDelegate(context);
        }
        mPlayerDelegate.init(context, this);
        mSwitchSize = (TextView) findViewById(R.id.switchSize);
        if (mSwitchSize != null) {
            mSwitchSize.setOnClickListener(v -> {
                // The quality dialog opens only after playback has started and while no switch is
                // in progress.
                if (mHadPlay && !isChanging) {
                    showSwitchDialog();
                }
            });
            // A null label hides the button, because not every player has quality choices.
            mSwitchSize.setText(mTypeText);
            if (mTypeText == null) {
                mSwitchSize.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In list mode, unless the thumbnail is set to play, tapping it opens the details screen
        // instead of starting playback.
        if (id == R.id.thumb) {
            //列表只能跳转
            if (mThumbPlay || !isList) {
                super.onClick(v);
                return;
            }
            gotoDetails();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Type 2 opens audio details with the item and its video id, type 3 opens the audio player
     * with only the theme id, and any other type opens the video screen.
     */
    private void gotoDetails() {
        Intent intent = new Intent();
        if (mParam.getType() == 2) {
            //音频
            intent.setClass(mContext, AudioDetailsActivity.class);
            intent.putExtra("detail", mParam);
            intent.putExtra("moduleName", "音频");
            intent.putExtra("video_id", mParam.getVideo_id());
            mContext.startActivity(intent);

        } else if (mParam.getType() == 3) {
            //音频播放
            intent.setClass(mContext, AudioPlayActivity.class);
            intent.putExtra("theme_id", mParam.getThemeId());
            mContext.startActivity(intent);
        } else {
            //视频
            intent.setClass(mContext, VideoPlayActivity.class);
            intent.putExtra("detail", mParam);
            intent.putExtra("moduleName", "视频");
            intent.putExtra("video_id", mParam.getVideo_id());
            mContext.startActivity(intent);
        }
    }

    public boolean getScreenState() {
        return mIfCurrentIsFullscreen;
    }

    //列表下的全屏播放效果
    public void enableListMode() {
        if (mPlayerDelegate != null) {
            mPlayerDelegate.enableListMode();
        }
    }

    public void enableTitle(boolean isShow) {
        if (mPlayerDelegate != null) {
            mPlayerDelegate.enableTitle(isShow);
        }
    }

    /**
     * Shows the switch button only for more than one source. An empty or null list falls back to
     * mOriginUrl; otherwise the entry at mSourcePosition supplies both the label and the URL.
     * mSwitchSize is used without a null check here, so the layout must contain it.
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        mUrlList = url;
        if (mUrlList != null && mUrlList.size() > 1) {
            mSwitchSize.setVisibility(View.VISIBLE);
        } else {
            mSwitchSize.setVisibility(View.GONE);
        }
        if (mUrlList == null || mUrlList.isEmpty()) {
            return setUp(mOriginUrl, cacheWithPlay, title);
        } else {
            setSwitchSizeText(mUrlList.get(mSourcePosition).getName());
            return setUp(mUrlList.get(mSourcePosition).getUrl(),
                    cacheWithPlay, title);
        }
    }

    private void setSwitchSizeText(String typeText) {
        mTypeText = typeText;
        // The button stays as it is for a single source, but the label is still stored for later
        // copies.
        if (mSwitchSize != null && mUrlList.size() > 1) {
            mSwitchSize.setVisibility(View.VISIBLE);
            mSwitchSize.setText(mTypeText);
        }
    }

    /**
     * Unlike the three-argument version, this one leaves the switch button and label alone and
     * only picks the URL.
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, File cachePath, String title) {
        mUrlList = url;
        if (mUrlList == null || mUrlList.isEmpty()) {
            return setUp(mOriginUrl, cacheWithPlay, cachePath, title);
        } else {
            return setUp(mUrlList.get(mSourcePosition).getUrl(), cacheWithPlay, cachePath, title);
        }
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            // Re-applies the item so the delegate built for this player gets it again.
            setParam(mParam);
            FcPlayer rs = (FcPlayer) gsyVideoPlayer;
            mSourcePosition = rs.mSourcePosition;
            mType = rs.mType;
            mTypeText = rs.mTypeText;
            mSwitchSize.setText(mTypeText);
            if (mTypeText == null) {
                mSwitchSize.setVisibility(View.GONE);
            }
            setUp(mUrlList, mCache, mCachePath, mTitle);
        }
    }

    @Override
    public void onAutoCompletion() {
        releaseTmpManager();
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
     * Attached only to the temporary manager created for a quality switch; its callbacks drive the
     * switch to completion or roll it back.
     */
    private GSYMediaPlayerListener gsyMediaPlayerListener = new GSYMediaPlayerListener() {
        @Override
        public void onPrepared() {
            // Once the new source is ready, it starts and jumps to the position the old source is
            // playing, so the switch carries on from the same point.
            if (mTmpManager != null) {
                mTmpManager.start();
                mTmpManager.seekTo(getCurrentPositionWhenPlaying());
            }
        }

        @Override
        public void onAutoCompletion() {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        // The order matters: the new manager becomes the global one, takes over both listeners,
        // gets the surface after the old manager lets go of it, and only then is the old media
        // player released. Releasing earlier would drop the listeners the player still relies on.
        @Override
        public void onSeekComplete() {
            if (mTmpManager != null) {
                GSYVideoBaseManager baseManger = GSYVideoManager.instance();
                GSYVideoManager.changeManager(mTmpManager);
                mTmpManager.setLastListener(baseManger.lastListener());
                mTmpManager.setListener(baseManger.listener());
                baseManger.setDisplay(null);
                Debuger.printfError("**** showDisplay onSeekComplete ***** " + mSurface);
                Debuger.printfError("**** showDisplay onSeekComplete isValid***** " + mSurface.isValid());
                mTmpManager.setDisplay(mSurface);
                changeUiToPlayingClear();
                resolveChangedResult();
                baseManger.releaseMediaPlayer();
            }
        }

        @Override
        public void onError(int what, final int extra) {
            // Rolls back to the previous index before releasing the temporary player.
            mSourcePosition = mPreSourcePosition;
            if (mTmpManager != null) {
                mTmpManager.releaseMediaPlayer();
            }
            // Posted to the view's thread so the label reset, loading UI and toast run on the UI
            // thread, while the index has already been restored.
            post(() -> {
                resolveChangedResult();
                Toast.makeText(mContext, "change Fail", Toast.LENGTH_LONG).show();
            });
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onVideoSizeChanged() {
        }

        @Override
        public void onBackFullscreen() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoResume() {
        }

        @Override
        public void onVideoResume(boolean seek) {
        }
    };

    @Override
    public void onCompletion() {
        releaseTmpManager();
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

    /**
     * Nulling the field also makes the switch listener ignore any later callbacks from the
     * released player.
     */
    private void releaseTmpManager() {
        if (mTmpManager != null) {
            mTmpManager.releaseMediaPlayer();
            mTmpManager = null;
        }
    }

    @Override
    public void release() {
        // The delegate is released before the base player tears down its views.
        if (mPlayerDelegate != null) {
            mPlayerDelegate.release();
        }
        super.release();
    }

    @Override
    public int getLayoutId() {
        return mIfCurrentIsFullscreen ? R.layout.fc_layout_full_player :
                R.layout.fc_layout_player;
    }


    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        mPlayerDelegate.hideCustomLoading();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        mPlayerDelegate.hideCustomLoading();
        mPlayerDelegate.changeUiToNormal();
    }

    @Override
    protected void changeUiToPreparingShow() {
        // Besides the loading indicator, a playing MusicPlayer is paused so audio and video do not
        // play over each other.
        super.changeUiToPreparingShow();
        mPlayerDelegate.showCustomLoading();
        mPlayerDelegate.changeUiToPreparingShow();
        if (MusicPlayer.isInitialize()) {
            if (MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
            }
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        mPlayerDelegate.hideCustomLoading();
        // Sensor rotation works only while playing. In list mode the listener is also registered
        // under the video id with PlayerOrientationManager; that step reads mParam without a null
        // check.
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
            if (isList){
                PlayerOrientationManager.getInstance().putOrientation(mParam.getVideo_id(), mOrientationEventListener);
            }
        }
        if (mParam!=null){
            //存入历史操作
            mUUID = TrackUtils.createUUID();
            VideoUtils.playVideo(mParam.getVideo_id(), "视频", mUUID);
        }
        //音频暂停
        if (MusicPlayer.isInitialize()) {
            if (MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
            }
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        mPlayerDelegate.hideCustomLoading();
        if (mParam != null) {
            //结束播放
            VideoUtils.stopVideo(mParam.getVideo_id(), "视频",mUUID);
            //播放过的总时长
            int math = (int) (timingMath * timingUnit);
            math = math > totalTimes ? totalTimes : math;
            VideoUtils.editPoint(getContext(), String.valueOf(mParam.getVideo_id()), math);
        }
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        mPlayerDelegate.hideCustomLoading();
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        mPlayerDelegate.hideCustomLoading();
        // Disabling the listener stops sensor rotation while paused.
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.disable();
        }
        //暂停广告
        if (mPlayerDelegate!=null&&!TextUtils.isEmpty(pausePath)&&mHadPlay) {
            mPlayerDelegate.showPauseAd(pausePath, pauseExternal);
        }


        // The same watched-time estimate is saved on every pause, so progress is kept even if
        // playback never completes.
        if (mParam != null) {
            //播放过的总时长
            int math = (int) (timingMath * timingUnit);
            math = math > totalTimes ? totalTimes : math;
            VideoUtils.editPoint(getContext(), String.valueOf(mParam.getVideo_id()), math);
        }

    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        mPlayerDelegate.showCustomLoading();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        // The loading indicator is shown both when buffering starts and when its controls are
        // cleared, so buffering never shows an empty frame.
        mPlayerDelegate.showCustomLoading();
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        mPlayerDelegate.hideCustomLoading();
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        mPlayerDelegate.hideCustomLoading();
    }

    public void setTimeAndCount(String time, String count) {
        // Delegate must already exist, so call this only after construction.
        mPlayerDelegate.setTimeAndCount(time, count);
    }

    protected void onStar(CheckBox view) {
        if (mOnClicksListener != null) {
            mOnClicksListener.onStar(view);
        }
    }

    protected void onDlna() {
        if (mOnClicksListener != null) {
            mOnClicksListener.onDlna();
        }
    }

    protected void onShare() {
        VideoUtils.hookShare(mContext, mParam, "视频");
    }

    protected void share() {
        VideoUtils.hookShare(getContext(), mParam, "视频");
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        closeMusicPlayer();
        GSYBaseVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
        if (player instanceof FcPlayer) {
            cloneMyParam((FcPlayer) player);

        }
        /*********************************************统计用户进入全屏播放视频*************************************************************/
        if (mParam != null) {
            mFULLUUID = TrackUtils.createUUID();
            VideoUtils.videoInFull(mParam.getVideo_id(), "视频", mFULLUUID);
        }

        return player;
    }

    @Override
    public void onBackFullscreen() {
        super.onBackFullscreen();
        openScreenListener = true;
        /*********************************************统计用户退出全屏播放视频*************************************************************/
        if (mParam != null && mFULLUUID != null) {
            VideoUtils.videoOutFull(mParam.getVideo_id(), "视频",mFULLUUID);
            mFULLUUID=null;
        }
        closeMusicPlayer();
    }

    /**
     * 全屏右上角多切换公用同一个ui管理器，这里要注入下
     */
    private void cloneMyParam(FcPlayer player) {
        player.setParam(mParam);
        player.setOnStartDanmuListener(mOnClicksListener);
        player.setPauseAd(pausePath, pauseExternal);
        player.setWaterPath(waterPath, waterExternal);
        player.mSourcePosition = mSourcePosition;
        player.mListItemRect = mListItemRect;
        player.mListItemSize = mListItemSize;
        player.mType = mType;
        player.mUrlList = mUrlList;
        player.mTypeText = mTypeText;
        if (player.mSwitchSize != null) {
            player.mSwitchSize.setText(mTypeText);
            //小窗口大于1个画质才需要显示
            if (mTypeText != null && mUrlList.size() > 1) {
                player.mSwitchSize.setVisibility(View.VISIBLE);
            } else {
                player.mSwitchSize.setVisibility(View.GONE);
            }
        }
    }

    public void setOnStartDanmuListener(OnClicksListener onStartDanmuListener) {
        this.mOnClicksListener = onStartDanmuListener;
    }

    public void setParam(VideoItem param) {
        this.mParam = param;
        if (mPlayerDelegate != null) {
            mPlayerDelegate.setParam(param);
        }
    }

    public void setPauseAd(String pausePath, String pauseExternal) {
        this.pausePath = pausePath;
        this.pauseExternal = pauseExternal;
    }

    /**
     * The watermark is shown right away if the delegate exists and the path is non-empty;
     * otherwise only the values are stored.
     */
    public void setWaterPath(String waterPath, String external) {
        this.waterPath = waterPath;
        this.waterExternal = external;
        if (mPlayerDelegate != null && !TextUtils.isEmpty(waterPath)) {
            mPlayerDelegate.showWaterAd(this.waterPath, this.waterExternal);
        }
    }

    private void showSwitchDialog() {
        if (!mHadPlay) {
            return;
        }
        //弹出切换框
        SwitchVideoTypeDialog switchVideoTypeDialog = new SwitchVideoTypeDialog(getContext());
        // The dialog returns the chosen index, which resolveStartChange checks against the current
        // one.
        switchVideoTypeDialog.initList(mUrlList, positionY -> resolveStartChange(positionY));
        switchVideoTypeDialog.show();
    }

    /**
     * Choosing the current index only shows a toast. A different index starts a switch only while
     * playing or paused; in other states nothing happens.
     */
    private void resolveStartChange(int position) {
        final String name = mUrlList.get(position).getName();
        if (mSourcePosition != position) {
            if ((mCurrentState == CURRENT_STATE_PLAYING
                    || mCurrentState == CURRENT_STATE_PAUSE)) {
                mPlayerDelegate.showCustomLoading();
                final String url = mUrlList.get(position).getUrl();
                cancelProgressTimer();
                hideAllWidget();
                //重新播放逻辑
                mPreSourcePosition = mSourcePosition;
                // Blocks a second dialog until resolveChangedResult clears the flag.
                isChanging = true;
                mTypeText = name;
                mSwitchSize.setText(mTypeText);
                if (mTypeText == null) {
                    mSwitchSize.setVisibility(View.GONE);
                }

                mSourcePosition = position;
                // The temporary manager must exist before resolveChangeUrl, because that method
                // writes the URL fields only while mTmpManager is non-null. prepare then reads the
                // new mUrl.
                mTmpManager = GSYVideoManager.tmpInstance(gsyMediaPlayerListener);
                mTmpManager.initContext(getContext().getApplicationContext());
                resolveChangeUrl(mCache, mCachePath, url);

                mTmpManager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
                changeUiToPlayingBufferingShow();
            }
        } else {
            Toast.makeText(getContext(), "已经是 " + name, Toast.LENGTH_LONG).show();
        }
    }


    private boolean isChanging;

    /**
     * Writes the cache settings and both URL fields only during a switch, that is while a
     * temporary manager exists.
     */
    private void resolveChangeUrl(boolean cache, File path, String url) {
        if (mTmpManager != null) {
            mCache = cache;
            mCachePath = path;
            mOriginUrl = url;
            mUrl = url;
        }
    }


    /**
     * Ends a switch after success or failure. The label is re-read from mUrlList at
     * mSourcePosition, which onError has already rolled back, so the button always names the
     * source actually playing.
     */
    private void resolveChangedResult() {
        isChanging = false;
        mTmpManager = null;
        String name = mUrlList.get(mSourcePosition).getName();
        String url = mUrlList.get(mSourcePosition).getUrl();

        mTypeText = name;
        mSwitchSize.setText(mTypeText);
        if (mTypeText == null) {
            mSwitchSize.setVisibility(View.GONE);
        }
        resolveChangeUrl(mCache, mCachePath, url);
        mPlayerDelegate.hideCustomLoading();
    }


    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        setDisplay(null);
        //清空释放
        return true;
    }

    @Override
    protected void showWifiDialog() {
        if (sShowWifi) {
            super.showWifiDialog();
        } else {
            startPlayLogic();
        }
        sShowWifi = false;
    }


    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The thumbnail is hidden once a frame reaches the surface, so it does not cover the
        // video.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // The base class may show the thumbnail but never hide it through this path; only the
        // surface callbacks hide it.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For render types other than TEXTURE the thumbnail is hidden as soon as the surface
        // exists, instead of waiting for an update.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    public void hidePauseAD() {
        mPlayerDelegate.hidePauseAD();
    }

    /**
     * 关闭音频
     */
    public void closeMusicPlayer() {
        // Does nothing if MusicPlayer was never initialized; otherwise it stops the play service
        // and hides its floating view in the activity found from this view's context.
        if (MusicPlayer.isInitialize()) {
            MusicPlayer.getInstance().closePlayService();
            MusicPlayer.getInstance().hideFloatingView(UIUtils.scanForActivity(getContext()));
        }
    }

}
