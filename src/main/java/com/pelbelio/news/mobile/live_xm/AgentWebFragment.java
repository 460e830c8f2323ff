/*
 * Shows a web page through AgentWeb and, over it, an inline live video player that this fragment
 * drives as its own media controller. onCreateView inflates the layout and reads the arguments
 * only once, caching the view and setting needBuild, and loadLazyData builds the AgentWeb instance
 * only when needBuild is set. A VideoPlayEvent from EventBus starts the video when its type occurs
 * in the page URL. From then on, mHandler refreshes the seek bar about once a second and hides the
 * controller bar after a timeout. Any link other than the initial URL opens in SecondWebActivity
 * instead of this WebView.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.LogUtils;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.tools.TMLoginManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgentWebFragment extends LazyFragment implements PLOnPreparedListener, PLOnInfoListener, PLOnCompletionListener, PLOnVideoSizeChangedListener, PLOnErrorListener, IMediaController, View.OnClickListener {
    /**
     * Read from the "load_url" argument. It is the only URL the WebView loads itself, and a video
     * event matches when its type is a substring of it.
     */
    private String loadUrl;
    private String title;
    private AgentWeb mAgentWeb;
    private FrameLayout webLl;
    private FrameLayout videoFl;
    private Context mContext;
    private View view;
    /**
     * True only on the first onCreateView. Later calls reuse the cached view, so loadLazyData does
     * not build a second AgentWeb.
     */
    private boolean needBuild;


    private SeekBar mProgress;
    private LinearLayout controllerLl;
    private TextView mCurrPostion;
    private TextView videoSize;
    private PLVideoView mVideoView;
    private AudioManager mAM;
    /**
     * Last duration seen by setProgress, in milliseconds. The seek bar listener uses it to turn
     * the 0..1000 bar scale into a position.
     */
    private long mDuration;
    private boolean mDragging;
    /**
     * When true, dragging seeks while the thumb moves, debounced by SEEK_TO_POST_DELAY_MILLIS and
     * with music audio muted. When false, a single seek happens on release.
     */
    private boolean mInstantSeeking = true;
    /**
     * Milliseconds the controller bar stays visible before a FADE_OUT message hides it.
     */
    private static int sDefaultTimeout = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;
    /**
     * The pending debounced seek, kept so the next progress change can cancel it before posting a
     * new one.
     */
    private Runnable mLastSeekBarRunnable;
    private ImageView play;
    private String videoPath;
    /**
     * Lets only the first matching VideoPlayEvent start playback. close_video sets it back to
     * true.
     */
    private boolean first = true;

    /**
     * Adds the token with "?" or "&" depending on whether the URL already has a query, and adds
     * user_id only for a nonzero member id. For example, "page" with token "abc" and id 5 becomes
     * "page?token=abc&user_id=5", while id 0 gives "page?token=abc".
     */
    private String appendParameter(TMUser tmUser, String url) {
        if (url.contains("?")) {
            url = url + "&token=" + tmUser.getToken();
        } else {
            url = url + "?token=" + tmUser.getToken();
        }
        if (tmUser.getMember_id() != 0) {
            url = url + "&user_id=" + tmUser.getMember_id();
        }
        return url;
    }

    /**
     * Reloads the page the WebView is currently showing with the user's credentials added.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            // Uses the WebView's current URL rather than loadUrl, so a page the user has moved to
            // is kept.
            String localurl = mAgentWeb.getWebCreator().getWebView().getUrl();
            if (!TextUtils.isEmpty(localurl)) {
                TMUser tmUser = TMSharedPUtil.getTMUser(getActivity());
                // Reloads only when a stored user with a non-empty token exists; otherwise the
                // page is left as it is.
                if (tmUser != null && !TextUtils.isEmpty(tmUser.getToken())) {
                    localurl = appendParameter(tmUser, localurl);
                    mAgentWeb.getUrlLoader().loadUrl(localurl);
                }
            }
        }

        @Override
        public void onLogout() {

        }
    };

    @Override
    protected void loadLazyData() {
        // Builds the web view only on the first view creation, because later onCreateView calls
        // reuse the already populated webLl.
        if (needBuild) {
            // Attaches the WebView to webLl with a thin progress indicator and mWebViewClient,
            // which decides link handling. It also sets strict security and asks before opening
            // other apps.
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(webLl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator(Color.argb(255, 20, 121, 215), 2)
                    .setWebViewClient(mWebViewClient)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                    .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                    .createAgentWeb()
                    .ready()
                    .go(loadUrl);
            // Must run after createAgentWeb, because getSetting reads settings from mAgentWeb.
            getSetting();
            // Exposes an AndroidInterface object to page JavaScript under the name "android".
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, getContext()));

        }
    }


    public static AgentWebFragment newInstance(Bundle bundle) {
        AgentWebFragment fragment = new AgentWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pauses the video when the fragment becomes invisible, for example when swiped away in a
     * pager. Returns early if the view was never created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mVideoView == null) {
            return;
        }
        if (!isVisibleToUser) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        needBuild = view == null;
        if (needBuild) {
            view = inflater.inflate(R.layout.agent_web_fragment, container, false);
            webLl = view.findViewById(R.id.web_ll);
            videoFl = view.findViewById(R.id.video_fl);
            play = view.findViewById(R.id.play_iv);
            view.findViewById(R.id.play_btn).setOnClickListener(this);
            view.findViewById(R.id.full_screen).setOnClickListener(this);
            view.findViewById(R.id.close_video).setOnClickListener(this);
            mProgress = (SeekBar) view.findViewById(R.id.media_progress);
            controllerLl = (LinearLayout) view.findViewById(R.id.controller_ll);
            // The seek bar uses a 0..1000 scale. Dragging suspends progress updates so the timer
            // does not move the thumb under the user's finger.
            SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    mDragging = true;
                    mHandler.removeMessages(SHOW_PROGRESS);
                    // A one-hour timeout keeps the controller bar visible for the whole drag.
                    show(3600000);
                    if (mInstantSeeking) {
                        mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    }
                }

                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                    if (!fromuser) {
                        return;
                    }
                    // Maps the bar back to milliseconds. For example, mDuration 120000 and
                    // progress 250 give 30000, which is shown as "00:30".
                    final long newposition = (mDuration * progress) / 1000;
                    String time = generateTime(newposition);
                    if (mInstantSeeking) {
                        // Cancels the previous pending seek, so only the last position reached
                        // within 200 ms is actually sought.
                        mHandler.removeCallbacks(mLastSeekBarRunnable);
                        mLastSeekBarRunnable = new Runnable() {
                            @Override
                            public void run() {
                                mVideoView.seekTo(newposition);
                            }
                        };
                        mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
                    }
                    if (mCurrPostion != null) {
                        mCurrPostion.setText(time);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    if (!mInstantSeeking) {
                        mVideoView.seekTo((mDuration * bar.getProgress()) / 1000);
                    }
                    show(sDefaultTimeout);
                    // Drops any queued tick and restarts the progress loop one second later, once
                    // the seek has had time to land.
                    mHandler.removeMessages(SHOW_PROGRESS);
                    mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    mDragging = false;
                    mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                }
            };
            mProgress.setOnSeekBarChangeListener(listener);
            mCurrPostion = (TextView) view.findViewById(R.id.time_total);
            videoSize = (TextView) view.findViewById(R.id.video_total);
            // Arguments are read only on first creation, together with the rest of the view setup.
            Bundle bundle = getArguments();
            if (bundle != null) {
                loadUrl = bundle.getString("load_url");
                title = bundle.getString("title", null);
            }
            mVideoView = (PLVideoView) view.findViewById(R.id.PLVideoView);
            mVideoView.setMediaController(this);
            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnInfoListener(this);
            mVideoView.setOnCompletionListener(this);
            mVideoView.setOnVideoSizeChangedListener(this);
            mVideoView.setOnErrorListener(this);
            mVideoView.setDisplayAspectRatio(1);
            mVideoView.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard avoids registering twice; EventBus throws if a subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // mAM must be set before the user can drag the seek bar, because the listener mutes and
        // unmutes through it.
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Pushes the player position into the seek bar and the time labels, and returns the position.
     * It returns 0 without touching the UI while dragging or before the video view exists. For
     * example, position 45000 and duration 90000 give bar value 500, and 40% buffered gives
     * secondary progress 400.
     */
    private long setProgress() {
        if (mVideoView == null || mDragging)
            return 0;
        long position = mVideoView.getRtmpVideoTimestamp();
        long duration = mVideoView.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
            } else {
                mProgress.setProgress(0);
            }
            int percent = mVideoView.getBufferPercentage();
            mProgress.setSecondaryProgress(percent * 10);
        }
        // Stored even when the duration is 0, so seeking then maps every bar value to position 0.
        mDuration = duration;
        if (videoSize != null && duration != 0) {
            videoSize.setText(generateTime(duration));
        }
        if (mCurrPostion != null) {
            mCurrPostion.setText(generateTime(position));
        }
        return position;
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up, dropping leftover milliseconds.
     * For example, 65000 gives "01:05" and 3725000 gives "01:02:05".
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    private void updatePausePlay() {
        if (mVideoView.isPlaying()) {
            play.setImageResource(R.mipmap.btn_pause_gray);
        } else {
            play.setImageResource(R.mipmap.btn_play_gray);
        }
    }

    private void doPauseResume() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        updatePausePlay();
    }

    /**
     * Ignores the control passed in; every control in this class talks to mVideoView directly.
     */
    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {
        updatePausePlay();
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void setEnabled(boolean b) {
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Starts a progress tick at once and shows the bar. A nonzero timeout replaces any pending
     * FADE_OUT, so repeated calls extend visibility; a timeout of 0 leaves the bar up.
     */
    @Override
    public void show(int timeout) {
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        controllerLl.setVisibility(View.VISIBLE);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }

    /**
     * Also stops the progress loop, which show restarts.
     */
    @Override
    public void hide() {
        mHandler.removeMessages(SHOW_PROGRESS);
        controllerLl.setVisibility(View.GONE);
    }

    /**
     * Fixes text zoom at 100% and fits wide pages to the screen width while still allowing pinch
     * zoom.
     */
    private void getSetting() {
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        // Stops the player only if it is still playing.
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback and sets the play icon directly, because no controller refresh follows.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            play.setImageResource(R.mipmap.btn_play_gray);
        }
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // videoPath is set once playVideo has started a video, so returning to the fragment
        // resumes that video and shows the controls.
        if (videoPath != null) {
            if (mVideoView != null) {
                mVideoView.start();
                play.setImageResource(R.mipmap.btn_pause_gray);
                show(sDefaultTimeout);
            }
        }
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    // 隐藏控制栏及定时刷新播放进度
    private Handler mHandler = new Handler() {
        // FADE_OUT hides the bar. SHOW_PROGRESS refreshes progress and schedules itself again,
        // aligned to the next whole second: at position 3400 the next tick comes after 600 ms. The
        // loop stops when playback is not running or a drag is in progress.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    if (!mVideoView.isPlaying()) {
                        return;
                    }
                    long pos = setProgress();
                    if (pos == -1)
                        return;
                    if (!mDragging) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
            }
        }
    };


    /**
     * full_screen hands videoPath to VideoPlayActivity as "path". close_video hides the overlay,
     * stops playback and re-arms the first-event gate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_btn) {
            doPauseResume();
            show(sDefaultTimeout);
        } else if (id == R.id.full_screen) {
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("path", videoPath);
            startActivity(intent);
        } else if (id == R.id.close_video) {
            videoFl.setVisibility(View.GONE);
            if (mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
            first = true;
        }
    }

    /**
     * Runs on the main thread because it changes views. It needs the first-event gate open, a
     * non-null path and an event type contained in loadUrl. It raises videoFl above the web
     * content before starting playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playVideo(VideoPlayEvent event) {
        if (first && event.path != null && loadUrl.contains(event.type)) {
            videoPath = event.path;
            videoFl.setVisibility(View.VISIBLE);
            videoFl.bringToFront();
            mVideoView.setVideoPath(event.path);
            mVideoView.start();
            first = false;
        }
    }

    /**
     * Returning false reports the error as not handled here.
     */
    @Override
    public boolean onError(int i) {
        return false;
    }

    @Override
    public void onInfo(int i, int i1) {

    }

    @Override
    public void onVideoSizeChanged(int i, int i1) {

    }

    /**
     * Resets the play/pause icon and sets the current-time label back to "00:00".
     */
    @Override
    public void onCompletion() {
        updatePausePlay();
        mCurrPostion.setText(generateTime(0));
    }

    /**
     * Starts the progress loop one second after the stream is ready.
     */
    @Override
    public void onPrepared(int i) {
        mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
    }

    /**
     * Returns the stored user as JSON, or an empty string when JsonUtils returns null.
     */
    @JavascriptInterface
    public String getTMUser() {
        TMUser tmUser = TMSharedPUtil.getTMUser(getActivity());
        String user = JsonUtils.toJson(tmUser);
        if (user == null) {
            user = "";
        }
        return user;
    }

    /**
     * Opens login through an implicit intent whose action is the app package name followed by
     * ".usercenter.login".
     */
    @JavascriptInterface
    public void goToLogin() {
        String action = getActivity().getPackageName() + ".usercenter.login";
        Intent intent = new Intent(action);
        startActivity(intent);
    }


    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {

        //for android 7.0
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer WebView versions call this overload; it delegates to the String version so
            // both follow one rule.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Lets the WebView itself load only the initial URL. Every other URL gets user_id
            // appended when the stored user has a member code, opens in SecondWebActivity with
            // this fragment's title, and returning true keeps the WebView on its current page.
            if (loadUrl.equals(url)) {
                return false;
            }
            if(TMSharedPUtil.getTMUser(mContext).getMember_code() != null){
                if(url.contains("?")){
                    url += "&user_id=" + TMSharedPUtil.getTMUser(mContext).getMember_id();
                }else{
                    url += "?user_id=" + TMSharedPUtil.getTMUser(mContext).getMember_id();
                }
            }

            Intent intent = new Intent(getContext(), SecondWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            LogUtils.i("Info", "BaseWebActivity onPageStarted");
        }


    };
}
