/*
 * Custom live-room video player built on StandardGSYVideoPlayer that adds a mute toggle, a loading
 * animation, a cast (DLNA) button and a play-click counter. Construction resolves the audio
 * service and app config, then applies the shared mute flag. `setParams` supplies the module data
 * that the click counter, cover image and cast button depend on. The base class drives the
 * changeUiTo* callbacks, and these keep the custom loading view in step with buffering and publish
 * the playing state to `ServerConfig.itemPlayerPlaying`. Entering fullscreen copies this player's
 * data into the new fullscreen instance.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api2;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import moe.codeest.enviews.ENDownloadView;
import com.pelbelio.news.mobile.live_xm.player.PlayerLoadingView;

/**
 * 功能描述：直播间播放器
 **/
public class SlowPlayer extends StandardGSYVideoPlayer {

    /**
     * Mute toggle button; its icon mirrors `ServerConfig.slowPlayerVoice`.
     */
    private ImageView voice;

    private PlayerLoadingView loadingView;

    private AudioManager audioManager;

    /**
     * Module data set by `setParams`; the click counter, cover image and cast button read it.
     */
    private LiveModuleInfo moduleInfo;

    /**
     * True until the first `setParams` call, so that call does not count as a play click.
     */
    private boolean isFirst = true;

    private ImageView imageDlna;

    /**
     * App config that holds the request header and the cast switch; it is loaded lazily and may
     * still be null after loading.
     */
    private AppConfig.Config config;

    private Context context;


    public SlowPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initView(context);
    }

    public SlowPlayer(Context context) {
        super(context);
        initView(context);
    }

    public SlowPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // `setVoice` and the mute toggle both act on the music stream through this service.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.context = context;

        if(config==null){
            config= AppConfiger.getInstance().getConfig(context);
        }


        // Applies the shared mute flag as soon as the view is built; any exception is caught
        // inside `setVoice`.
        setVoice();


    }

    private void setVoice() {
        // Mutes or unmutes the device-wide music stream from the static flag and swaps the icon.
        // Exceptions such as an unbound view are printed and ignored.
        try {
            if (ServerConfig.slowPlayerVoice) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                voice.setImageResource(R.mipmap.tm_qing_news_slow_voice_high);
            } else {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                voice.setImageResource(R.mipmap.tm_qing_news_slow_voice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.slow_layout_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        voice = (ImageView) findViewById(R.id.voice);
        loadingView = (PlayerLoadingView) findViewById(R.id.loading_constom);
        imageDlna = (ImageView) findViewById(R.id.image_dlna);

        // Toggles the mute state. If the stream is currently muted, `isStreamMute` returns true,
        // so the flag becomes true and `setVoice` unmutes and shows the high-volume icon.
        voice.setOnClickListener(v -> {
            ServerConfig.slowPlayerVoice = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
            setVoice();


        });
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // Reapplies the mute state and icon once the normal, non-fullscreen view is restored.
        setVoice();
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton != null) {
            ImageView imageView = (ImageView) mStartButton;
            // Shows the pause icon only while playing. The error state and all other states show
            // the play icon.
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
     * 显示全屏后的返回按钮
     */
    public void showBackIcon() {
        ImageView mBackButton = getBackButton();
        if (mBackButton != null) {
            // The back button is visible only in fullscreen and is GONE otherwise.
            if (mIfCurrentIsFullscreen) {
                mBackButton.setVisibility(VISIBLE);
            } else {
                mBackButton.setVisibility(GONE);
            }
        }
    }

    private void showLoading() {
        // Hiding first stops any running animation, so each call restarts the animation from a
        // clean state.
        hideLoading();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            // INVISIBLE rather than GONE keeps the view's layout space.
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.stop();
        }
    }


    @Override
    public void clickStartIcon() {
        // Counts a click only when the tap will start playback. A tap that pauses is not counted,
        // because the state is checked before the base class toggles it.
        if (getCurrentState() != CURRENT_STATE_PLAYING) {
            addSlowVideoPleyNums();
        }
        super.clickStartIcon();
    }

    private void addSlowVideoPleyNums() {
        // Does nothing when no module has been set.
        if (moduleInfo != null) {
            String url = TmOkClient.SAAS_V2 + "/live/api/index/addClick/" + moduleInfo.id;
            String deviceId=null;
            // Uses the user id as the device identifier when it is greater than 0, and otherwise
            // uses the system ANDROID_ID.
            if(ServerConfig.getUserId(context)>0){
                deviceId=String.valueOf(ServerConfig.getUserId(context));
            }else{
                deviceId= Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

             // Fire-and-forget request on the IO thread. The response is ignored and failures are
             // only printed.
             Api2.getService().addNums(url,config.header,deviceId)
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Consumer<BaseResult>() {
                         @Override
                         public void accept(BaseResult baseResult) throws Exception {

                         }
                     }, new Consumer<Throwable>() {
                         @Override
                         public void accept(Throwable throwable) throws Exception {
                             throwable.printStackTrace();
                         }
                     });
        }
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

        if (mLoadingProgressBar instanceof ENDownloadView) {
            // Starts the download-style animation only from its initial state, so it does not
            // restart when already running.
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
        ImageView imageView = (ImageView) getThumbImageView();
        if (imageView != null) {
            // Loads the live cover into the thumbnail. This reads `moduleInfo`, so `setParams`
            // must have run before the player returns to normal.
            Glide.with(imageView).load(moduleInfo.liveCover).into(imageView);
            setThumbImageView(imageView);
        }
    }

    public void setParams(LiveModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
        // The first call only clears `isFirst`. Each later call reports a play click for the new
        // module.
        if (!isFirst) {
            addSlowVideoPleyNums();
        } else {
            isFirst = false;
        }

        if(config==null){
            config= AppConfiger.getInstance().getConfig(context);
        }

        // The cast button is shown only when the config exists and `projectionSwitch` is on.
        if(config!=null && config.projectionSwitch){
            imageDlna.setVisibility(VISIBLE);
            imageDlna.setOnClickListener(v->{
                // Pauses playback first, then stops with a toast if there is no stream to cast.
                onVideoPause();

                if(moduleInfo.liveStreams==null||moduleInfo.liveStreams.isEmpty()){
                    ToastUtils.showToast(context,"播放地址为空");
                    return;
                }

                Intent intent = new Intent(context, SearchDialogActivity.class);
                // Passes the first stream's HLS pull URL to the device search screen and flags it
                // as live.
                intent.putExtra("video_url", moduleInfo.liveStreams.get(0).stream.pull_hls);
                intent.putExtra("is_live_show", true);
                context.startActivity(intent);
            });
        }else{
            imageDlna.setVisibility(GONE);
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
        // In the clear-controls layout, the loading view follows buffering: it is shown only while
        // buffering and hidden in the other states.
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
        // Publishes the playing state to shared static config. The pause and complete states reset
        // it to false.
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
        // Unlike the other states, the error state hides the bottom progress bar.
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }


    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class builds a separate fullscreen player, so it needs this player's data
        // copied over.
        GSYBaseVideoPlayer basePlayer2 = super.startWindowFullscreen(context, actionBar, statusBar);
        if (basePlayer2 instanceof SlowPlayer) {
            SlowPlayer player = (SlowPlayer) basePlayer2;
            cloneMyParam(player);
        }
        return basePlayer2;
    }

    private void cloneMyParam(SlowPlayer player) {
        // The new instance has `isFirst` set to true, so this `setParams` call does not count an
        // extra click.
        player.setParams(moduleInfo);
        player.mListItemRect = mListItemRect;
        player.mListItemSize = mListItemSize;
    }
}
