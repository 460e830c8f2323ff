/*
 * Hosts an H5 live page in a Tencent X5 WebView, together with a title bar that offers back, close
 * and share. onCreate takes the page URL from the h5_url extra, or else from a Live JSON passed as
 * an extra. It appends the logged-in user's token and member id to that URL and loads it, and the
 * page talks back through the tmObj JavaScript bridge. Stay events are reported on resume and on
 * destroy with the URL stripped of those parameters. A login while the activity is open relaunches
 * it so that the URL is rebuilt for the new user.
 */
package com.pelbelio.news.mobile.live_xm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.Live;
import com.pelbelio.news.mobile.live_xm.pojo.LiveH5Info;
import com.ixnevex.matrixnum.bean.WebUser;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.ixnevex.tvlive2.utils.AndroidBug5497Workaround;
import com.ixnevex.tvlive2.utils.DeviceIdUtils;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelbelio.news.mobile.live_xm.util.TencentWebClient;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

public class LiveH5Activity extends TMActivity implements View.OnClickListener {

    /**
     * Intent extra key for the page URL; the login listener also uses it to relaunch this
     * activity.
     */
    public final static String H5_URL = "h5_url";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    private ImageView _shareView;
    private ImageView back, star;

    /**
     * Filled only when the page calls livenewsCallback; until then share does nothing and
     * onDestroy skips disDetails.
     */
    private LiveH5Info _h5Info;
    private String _h5Url;
    /**
     * Volatile because onPageStarted writes it on the UI thread while the JavaScript bridge
     * methods read it on the WebView's bridge thread.
     */
    private volatile String currentPageUrl;
    /**
     * Shared by trackShowDetails in onCreate and disDetails in onDestroy so both events carry the
     * same id.
     */
    private String mUUID;
    private int liveId;
    private String liveTitle;
    private FrameLayout titleContainer;

    /**
     * Relaunches this activity with _h5Url once ServerConfig reports a user id above zero, and
     * finishes the current one. The new instance's onCreate then appends the fresh user's token.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            if(ServerConfig.getUserId(LiveH5Activity.this) > 0){
                VideoUtils.setUser(LiveH5Activity.this);
                Intent intent = new Intent(LiveH5Activity.this, LiveH5Activity.class);
                intent.putExtra(H5_URL,_h5Url);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onLogout() {

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.live_h5_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        VideoUtils.initModule(this);
        titleContainer = findViewById(R.id.title_container);
        CommonUtils.initTitleBar(this,titleContainer);
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress_bar);
        _shareView = findViewById(R.id.share);
        this.back = findViewById(R.id.back);
        TextView close = this.findViewById(R.id.tv_close);
        _shareView.setOnClickListener(this);
        close.setOnClickListener(this);
        star = findViewById(R.id.star);
        ImageView logo = findViewById(R.id.image_title_logo);

        CommonUtils.setImageColor(this.back);
        CommonUtils.setImageColor(_shareView);
        CommonUtils.setImageColor(star);
        CommonUtils.setTitleColor(close);

        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        if (config != null && !TextUtils.isEmpty(config.siteHomeLogo) && config.detailShowLogo) {
            Glide.with(this).load(config.siteHomeLogo).into(logo);
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }

        this.back.setOnClickListener(this);

        _h5Url = getIntent().getStringExtra(H5_URL);
        mUUID = TrackUtils.createUUID();
        liveId = getIntent().getIntExtra("live_id", 0);
        liveTitle = getIntent().getStringExtra("live_title");

        // URL resolution order: the h5_url extra first, then a Live JSON from paramStr, falling
        // back to multi_window_arguments. A null Live or one without h5Url finishes the activity,
        // and so does any parse exception.
        try {
            if (TextUtils.isEmpty(_h5Url)) {
                String paramStr = getIntent().getStringExtra("paramStr");
                if (TextUtils.isEmpty(paramStr)) {
                    paramStr = getIntent().getStringExtra("multi_window_arguments");
                }

                Live live = JsonUtils.fromJson(paramStr, Live.class);
                if (live == null || TextUtils.isEmpty(live.h5Url)) {
                    ToastUtil.showToast("参数错误");
                    finish();
                    return;
                }
                this._h5Url = live.h5Url;
                // Overrides any live_id extra with the id carried inside the JSON.
                liveId = live.liveId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        VideoUtils.trackShowDetails(liveId, "直播", mUUID);
        // 关闭app的音乐播放
        VideoUtils.closeAudio();

        TMUser user = TMSharedPUtil.getTMUser(LiveH5Activity.this);
        // 拼token
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            this._h5Url = appendParameter(user, _h5Url);
        }

        // initWebView runs before initFullScreen and before the listener is registered. The
        // listener is unregistered again in onDestroy.
        initWebView(this);
        //初始化全屏播放模式
        initFullScreen();
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        AndroidBug5497Workaround.assistActivity(this);
        // Seeding currentPageUrl before loadUrl means isTrustedPage already compares the right
        // host if the page calls the bridge before onPageStarted fires.
        currentPageUrl = _h5Url;
        this.mWebView.loadUrl(this._h5Url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView(Context context) {
        WebSettings settings = this.mWebView.getSettings();
        settings.setLoadsImagesAutomatically(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setTextZoom(100);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabasePath(context.getFilesDir().getAbsolutePath() + "/databases");

        settings.setAppCacheMaxSize(33554432L);
        settings.setAppCachePath(context.getFilesDir().getAbsolutePath() + "/cache");
        settings.setAppCacheEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);

        // An alpha of 1 out of 255 leaves the background almost fully transparent.
        this.mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));

        // These later calls leave file access off, overriding the earlier
        // setAllowFileAccess(true).
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);

        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The UA suffix is added only when TmDevkit is initialised and returns a non-empty agent;
        // otherwise the default string is kept.
        if (TmDevkit.isInit() && !TextUtils.isEmpty(TmDevkit.getInstance().getUserAgent())) {
            // 在ua后拼接上tm的ua标识
            String newUserAgent = settings.getUserAgentString();

            newUserAgent = newUserAgent.concat(" agentweb/4.0.2 ");
            newUserAgent = newUserAgent.concat(" ");
            newUserAgent = newUserAgent.concat(TmDevkit.getInstance().getUserAgent());
            settings.setUserAgentString(newUserAgent);
        }

        this.mWebView.requestFocus(View.FOCUS_DOWN);
        this.mWebView.setWebViewClient(new TencentWebClient(this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Tracks every navigation so the bridge's host check follows the page actually
                // shown, not just the first URL.
                currentPageUrl = url;
            }
        });
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (Build.VERSION.SDK_INT >= 24) {
                    LiveH5Activity.this.mProgressBar.setProgress(newProgress, true);
                } else {
                    LiveH5Activity.this.mProgressBar.setProgress(newProgress);
                }

                // Above 90 the bar is hidden; nothing in this class makes it visible again on
                // later navigations.
                if (newProgress > 90) {
                    LiveH5Activity.this.mProgressBar.setVisibility(View.GONE);
                }

            }
        });
        this.mWebView.addJavascriptInterface(this, "tmObj");
    }

    //初始化全屏播放模式
    private void initFullScreen() {
        // When the X5 extension is null, nothing is configured and the default video behaviour
        // applies.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放，2：以全屏开始播放
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private String appendParameter(TMUser user, String h5Url) {
        if (h5Url.contains("?")) {
            h5Url += "&token=" + user.getToken();
        } else {
            h5Url += "?token=" + user.getToken();
        }

        if (user.getMember_id() != 0) {
            h5Url += "&user_id=" + user.getMember_id();
        }

        return h5Url;
    }

    private String removeParameter(TMUser user, String h5Url) {
        if (h5Url.contains("?user_id=" + user.getMember_id())) {
            h5Url = replaceLast(h5Url, "?user_id=" + user.getMember_id(), "");
        } else if (h5Url.contains("&user_id=" + user.getMember_id())) {
            h5Url = replaceLast(h5Url, "&user_id=" + user.getMember_id(), "");
        }

        if (h5Url.contains("?token=" + user.getToken())) {
            h5Url = replaceLast(h5Url, "?token=" + user.getToken(), "");
        } else if (h5Url.contains("&token=" + user.getToken())) {
            h5Url = replaceLast(h5Url, "&token=" + user.getToken(), "");
        }

        return h5Url;
    }

    /**
     * Returns true only when both URLs are non-empty and the current page's host equals the host
     * of _h5Url, ignoring case. getTMUser relies on it before handing out user data.
     */
    private boolean isTrustedPage() {
        if (TextUtils.isEmpty(_h5Url) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        String host = Uri.parse(_h5Url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    /**
     * Matches a literal substring through lastIndexOf, not a regular expression. For example,
     * replaceLast("a&t=1&t=1", "&t=1", "") gives "a&t=1", and text without a match is returned
     * unchanged.
     */
    private static String replaceLast(String text, String regex, String replacement) {
        int last = text.lastIndexOf(regex);
        if (last > -1) {
            return text.substring(0, last) + replacement + text.substring(last + regex.length());
        }
        return text;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and goes fullscreen, while portrait restores both. Other
        // orientation values leave the window as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleContainer.setVisibility(View.GONE);
            if (getWindow() != null) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleContainer.setVisibility(View.VISIBLE);
            if (getWindow() != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first, then web history is consumed before the activity itself
        // handles back.
        CommonUtils.hideSoftInput(this, back);
        if (this.mWebView.canGoBack()) {
            this.mWebView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onPause() {
        // pauseTimers is process-wide for WebViews, so it is balanced by resumeTimers in onResume.
        this.mWebView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.mWebView.resumeTimers();
        stayEvent(false);
        super.onResume();
    }

    /**
     * Reports a stay event for the live page, with isEnd false from onResume and true from
     * onDestroy. Token and user_id are stripped from the reported URL only when a user with a
     * non-zero member id is stored.
     */
    private void stayEvent(boolean isEnd) {
        TMUser user = TMSharedPUtil.getTMUser(LiveH5Activity.this);
        String url = _h5Url;
        if (url != null && user != null && user.getMember_id() != 0) {
            url = removeParameter(user, url);
        }
        GSEventManager.getInstance(this).detailsStay(liveId, liveTitle, url, isEnd);
    }

    @Override
    protected void onDestroy() {
        // After the WebView is destroyed, the closing stay event and detail event are still sent
        // using fields that were already read.
        this.mWebView.destroy();
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        stayEvent(true);
        if (this._h5Info != null) {
            VideoUtils.disDetails(_h5Info.newsId, "直播", mUUID);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            this.onBackPressed();
        } else if (id == R.id.share) {
            // Share requires the info from livenewsCallback. The stripped URL is written back to
            // _h5Url, so later stay events and the login relaunch see it without credentials.
            if (_h5Info != null && !TextUtils.isEmpty(_h5Url)) {
                TMUser user = TMSharedPUtil.getTMUser(this);
                if(user!=null && user.getMember_id()!=0){
                    _h5Url = removeParameter(user,_h5Url);
                }
                ShareUtil.shareH5Live(this, _h5Info, _h5Url);
            }
        } else if (id == R.id.tv_close) {
            finish();
        }
    }

    @JavascriptInterface
    public String getTMUser() {
        // Returns an empty string when there is no stored user or the host check fails. Otherwise
        // it returns the profile, token and device id as WebUser JSON.
        String jsonStr = "";
        TMUser user = TMSharedPUtil.getTMUser(LiveH5Activity.this);
        if (user != null && isTrustedPage()) {
            WebUser webUser = new WebUser();
            webUser.head_pic = user.getHead_pic();
            webUser.member_code = user.getMember_code();
            webUser.member_id = user.getMember_id();
            webUser.member_name = user.getMember_name();
            webUser.member_nickname = user.getMember_nickname();
            webUser.member_real_name = user.getMember_real_name();
            webUser.mobile = user.getMobile();
            webUser.token = user.getToken();
            webUser.device_code = DeviceIdUtils.getDeviceId();

            Gson gson = new Gson();
            jsonStr = gson.toJson(webUser);
        }
        return jsonStr;
    }

    @JavascriptInterface
    public void goToLogin() {
        // Implicit intent whose action is the package name plus ".usercenter.login", so it reaches
        // whichever activity declares that action.
        String action = LiveH5Activity.this.getPackageName() + ".usercenter.login";
        Intent intent = new Intent(action);
        startActivity(intent);
    }

    @JavascriptInterface
    public void livenewsCallback(final String param) {
        LogUtils.e("TAGTAG", param);
        // Bridge calls arrive off the UI thread, so the share button's visibility change is posted
        // through runOnUiThread.
        LiveH5Info info = JsonUtils.fromJson(param, LiveH5Info.class);
        if (info != null) {
            LiveH5Activity.this._h5Info = info;
            runOnUiThread(() -> _shareView.setVisibility(View.VISIBLE));
        }
    }

    @JavascriptInterface
    public void miracast(String json) {
        // Opens the cast search screen for live content. JSON that does not parse, or that has no
        // url, is ignored.
        LiveH5Info info = JsonUtils.fromJson(json, LiveH5Info.class);
        if (info != null && !TextUtils.isEmpty(info.url)) {
            Intent intent = new Intent(LiveH5Activity.this, SearchDialogActivity.class);
            intent.putExtra("video_url", info.url);
            intent.putExtra("is_live_show", true);
            startActivity(intent);
        }
    }
}
