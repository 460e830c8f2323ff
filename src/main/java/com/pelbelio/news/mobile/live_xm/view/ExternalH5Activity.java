/*
 * Hosts a web page in an AgentWeb view and exposes a JavaScript bridge to it. The activity reads
 * the start URL from the launching intent and loads it. It tracks the URL of each page as it
 * starts loading, and hands the stored user profile to page script only while that page's host
 * matches the start URL's host. Back navigation first walks the web history, and the AgentWeb
 * lifecycle follows the activity's own lifecycle.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.ixnevex.tvlive2.utils.AndroidBug5497Workaround;
import com.pelbelio.news.mobile.live_xm.R;
import com.ixnevex.matrixnum.bean.WebUser;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.ixnevex.tvlive2.utils.DeviceIdUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.tools.TMLoginManager;

public class ExternalH5Activity extends TMActivity {
    /**
     * Intent extra key holding the URL to open; without it the activity closes at once.
     */
    public static final String H5_URL = "h5_url";
    private AgentWeb _agentWeb;
    private String _h5Url;
    /**
     * Written on the UI thread in onPageStarted and read by getTMUser, which WebView runs on its
     * own bridge thread, hence volatile.
     */
    private volatile String currentPageUrl;
    private ImageView _shareView;
    private TextView _tvTitle;
    private ImageView star;

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_h5_activity);

        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));

        View container = findViewById(R.id.container);
        _tvTitle = findViewById(R.id.dc_title_tv);
        _shareView = findViewById(R.id.share);
        ImageView back = findViewById(R.id.back);
        TextView tv_close = findViewById(R.id.tv_close);
        _shareView.setOnClickListener(this);
        tv_close.setOnClickListener(v -> finish());
        back.setOnClickListener(v -> finish());
        star = findViewById(R.id.star);

        CommonUtils.setImageColor(back);
        CommonUtils.setImageColor(_shareView);
        CommonUtils.setImageColor(star);
        CommonUtils.setTitleColor(_tvTitle);
        CommonUtils.setTitleColor(tv_close);
        _h5Url = getIntent().getStringExtra(H5_URL);
        // A missing or empty URL shows a toast and ends here, before _agentWeb is built, which is
        // why onDestroy checks it for null.
        if (TextUtils.isEmpty(_h5Url)) {
            ToastUtil.showToast("参数错误");
            finish();
            return;
        }
        // Seeded before loading so a bridge call made before the first onPageStarted compares the
        // start host with itself.
        currentPageUrl = _h5Url;

        _agentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(new TmHttpsWebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Updated on every navigation, so the host check follows whatever page is
                        // showing now, not the one first opened.
                        currentPageUrl = url;
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(_h5Url);

        // Every @JavascriptInterface method of this activity becomes callable from page script as
        // tmObj.
        _agentWeb.getJsInterfaceHolder().addJavaObject("tmObj", this);

        // Fit the page to the screen width, allow pinch zoom without on-screen buttons, and pin
        // text scaling at 100 percent.
        WebSettings webSettings = _agentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setLoadWithOverviewMode(true);//画面缩放以适应页面大小
        webSettings.setSupportZoom(true);//设置是否支持变焦
        webSettings.setBuiltInZoomControls(true);//启用内置缩放
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setDisplayZoomControls(false);// 隐藏webview缩放按钮
        webSettings.setTextZoom(100);//设置web页面字体缩放比例
        // Paired with the unregister call in onDestroy.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    public void onBackPressed() {
        // When the start URL contains this path, Back closes the screen outright. Otherwise Back
        // steps through the web history and only falls to the default handling once
        // agentWeb.back() reports there is nothing left to go back to.
        if (_h5Url.contains("/web/fsad/h5.html")) {
            finish();
        } else {
            if (!_agentWeb.back()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity's own pause and resumed before its own
        // resume.
        _agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        _agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        if (_agentWeb != null) {
            _agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @JavascriptInterface
    public String getTMUser() {
        String devicesJsonStr = "";
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        if (tmUser != null && isTrustedPage()) {
            WebUser webUser = new WebUser();
            webUser.head_pic = tmUser.getHead_pic();
            webUser.member_code = tmUser.getMember_code();
            webUser.member_id = tmUser.getMember_id();
            webUser.member_name = tmUser.getMember_name();
            webUser.member_nickname = tmUser.getMember_nickname();
            webUser.member_real_name = tmUser.getMember_real_name();
            webUser.mobile = tmUser.getMobile();
            webUser.token = tmUser.getToken();
            webUser.device_code = DeviceIdUtils.getDeviceId();
            devicesJsonStr = new Gson().toJson(webUser);
        }
        return devicesJsonStr;
    }

    private boolean isTrustedPage() {
        // Either URL empty counts as no match.
        if (TextUtils.isEmpty(_h5Url) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        // Hosts are compared ignoring case, and a start URL with no host never matches.
        String host = Uri.parse(_h5Url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    @JavascriptInterface
    public void goToLogin() {
        // Launches by an implicit action built from the package name, so some component in the app
        // must declare that action.
        String login_action = getPackageName() + ".usercenter.login";
        Intent intent = new Intent(login_action);
        startActivity(intent);
    }

    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
        }

        @Override
        public void onLogout() {
        }
    };
}
