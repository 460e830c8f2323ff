/*
 * Shows the web page from the "url" extra in an AgentWeb container, with back and share buttons
 * and a JavaScript bridge named "android". The web client records each page start in
 * currentPageUrl. The bridge compares that page's host with the starting URL's host before it
 * returns user data. Sharing uses the title and description extras, the WebView's current URL and
 * a thumbnail taken from app config or the extras. The activity's pause, resume and destroy are
 * forwarded to AgentWeb's web lifecycle.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebViewClient;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.DeviceIdUtils;
import com.pelnelix.ventures.tm_qing_news.common.ShareH5Utils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.WebUser;

import java.util.HashMap;

public class AdvertiseH5Activity extends TMActivity {


    private AgentWeb mAgentWeb;


    private String loadUrl;
    /**
     * Marked volatile because the web client writes it on the UI thread while JavascriptInterface
     * methods read it on a WebView background thread.
     */
    private volatile String currentPageUrl;
    private String title;
    private String thumbnail;
    private String description;
    private boolean isRecordStart = false;
    private int SUCCESS_GET_CONTACT = 10011;
    /**
     * Only a message whose what equals SUCCESS_GET_CONTACT shows the toast; other messages are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS_GET_CONTACT) {
                ToastUtils.showToast(AdvertiseH5Activity.this, "已保存到相册");
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_h5);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_share = findViewById(R.id.share);
        CommonUtils.setImageColor(iv_back);
        CommonUtils.setImageColor(iv_share);
        iv_back.setOnClickListener(v -> finish());
        iv_share.setOnClickListener(v -> share());

        FrameLayout frameLayout = findViewById(R.id.common_content_ll);
        loadUrl = getIntent().getStringExtra("url");
        // Seeds the current URL with the start URL so the host comparison has a value before the
        // first onPageStarted.
        currentPageUrl = loadUrl;
        title = getIntent().getStringExtra("title");
        thumbnail =  getIntent().getStringExtra("thumbnail");
        description = getIntent().getStringExtra("description");
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(frameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.argb(255, 20, 121, 215), 2)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // This runs on every page start, including navigations inside the page, so
                        // the host check always uses the page now loading.
                        currentPageUrl = url;
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(loadUrl);

        getSetting();
        // Pages reach these methods as window.android.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(this));
    }

    private void share() {
        TMLinkShare tmLinkShare = new TMLinkShare();
        tmLinkShare.setDescription(description);
        tmLinkShare.setTitle(title);
        // The URL is read from the WebView at share time, so the share links the page being viewed
        // rather than the initial loadUrl.
        tmLinkShare.setUrl(mAgentWeb.getWebCreator().getWebView().getUrl());

        // Thumbnail order: the config shareLogo when it is non-empty, otherwise the thumbnail
        // extra when it is non-empty, otherwise the config siteLogo. The result overwrites the
        // field, so later shares start from it.
        AppConfig.Config httpConfig = AppConfiger.getInstance().getConfig(this);
        if (httpConfig != null && !TextUtils.isEmpty(httpConfig.shareLogo)) {
            thumbnail = httpConfig.shareLogo;
        } else {
            if (TextUtils.isEmpty(thumbnail)) {
                if (httpConfig != null) {
                    thumbnail = httpConfig.siteLogo;
                }
            }
        }

        tmLinkShare.setThumb(thumbnail);
        // Only success is logged; errors and cancellations are ignored.
        TMShareUtil.getInstance(this).shareLink(tmLinkShare, new PlatformActionListener() {
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                LogUtils.d("info", "===分享成功==");
            }

            public void onError(Platform plat, int action, Throwable t) {
            }

            public void onCancel(Platform plat, int action) {
            }
        });
    }

    private void getSetting() {
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();

        // Text zoom is fixed at 100% so system font scaling does not resize the page text.
        webSettings.setTextZoom(100);
        //适配大屏
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
    }


    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // AgentWeb is destroyed before super.onDestroy so the WebView is released while the
        // activity still exists.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    private boolean isTrustedPage() {
        if (TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        String host = Uri.parse(loadUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    private class AndroidInterface {

        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getTMUser(){
            // The user's fields, including the token, go only to a page whose host matches the
            // start URL. Otherwise, or when no user is stored, the method returns an empty string.
            if (context != null && isTrustedPage()) {
                TMUser user = TMSharedPUtil.getTMUser(context);
                if (user != null) {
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

                    return new Gson().toJson(webUser);
                }
            }
            return "";
        }

        @JavascriptInterface
        public void goToLogin(){
            if (context!=null){
                // Builds an implicit intent from the package name plus ".usercenter.login", so a
                // login screen must declare that action or startActivity fails.
                String action = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void tmShareCallBack(String title,String content,String thumbUrl,String shareUrl){
            ShareH5Utils.share(AdvertiseH5Activity.this,title,content,thumbUrl,shareUrl);
        }
    }
}
