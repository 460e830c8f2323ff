/*
 * Scan screen that asks for camera and storage permissions, opens the scanner, and acts on the
 * scanned text. Two asynchronous inputs meet in initWeb: the app config, whose host list fills
 * mWhiteList, and the scanned text kept in mContentRes. Whichever of the two arrives second
 * triggers the display. Promotion codes become an encrypted device record that is uploaded, and
 * text containing the addSign path is handed back to the caller. Other text is shown in a text
 * view, and allowed http(s) links open in an embedded AgentWeb page with a "tmObj" JavaScript
 * bridge. A login listener reloads the current allowed page with the user's id and token.
 */
package com.pelnelix.ventures.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.qrcode.network.Api;
import com.pelnelix.ventures.qrcode.pojo.QAContentResp;
import com.pelnelix.ventures.qrcode.utils.CommonUtils;
import com.pelnelix.ventures.qrcode.utils.NavigateUtils;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.pelnelix.ventures.devkit.web.AndroidBug5497Workaround;

/**
 * 扫一扫
 */
public class QRActivity extends AppCompatActivity {

    /**
     * Requested together in onCreate. The scanner opens only if all three are granted; otherwise a
     * toast asks the user to enable them.
     */
    private String[] permissiont = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,

    };
    /**
     * Holds the permission, config and upload subscriptions. It is cleared in onDestroy so their
     * callbacks stop acting on a finished activity.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private ViewGroup webContainer;
    private AgentWeb agentWeb;
    private TextView tvTitle;
    private TextView tvContent;
    /**
     * Last scanned text, kept so the config callback can display it if the scan result arrived
     * before the config finished loading.
     */
    private String mContentRes;
    /**
     * Becomes true once the config request has completed, whether it succeeded or failed. initWeb
     * does nothing until then.
     */
    private boolean mConfigLoaded;
    /**
     * Allowed hosts from the config. Null means the config failed or had no config section, and
     * isWhite then rejects every URL. An empty list makes isWhite accept every http(s) URL.
     */
    private List<String> mWhiteList = new ArrayList<>();
    /**
     * Prefix that getNmTrack requires at the start of a promotion code.
     */
    private static final String startString = "Promotion";

    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            if (agentWeb == null) {
                return;
            }
            WebView webView = agentWeb.getWebCreator().getWebView();
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url) && isWhite(url)) {
                // Set before the reload so that doUpdateVisitedHistory drops the pages from before
                // the login, and Back cannot return to them.
                needClearHistory = true;
                TMUser tmUser = TMSharedPUtil.getTMUser(QRActivity.this);
                String uid = String.valueOf(tmUser.getMember_id());
                // replace swaps every "/undefined" occurrence in the URL, not only the first.
                String userUrl = url.replace("/" + "undefined", "/" + uid);
                if (userUrl.contains("?")) {
                    userUrl = userUrl + "&fc_token=" + tmUser.getToken();
                } else {
                    userUrl = userUrl + "?fc_token=" + tmUser.getToken();
                }
                agentWeb.getUrlLoader().loadUrl(userUrl);
            }
        }

        @Override
        public void onLogout() {

        }
    };

    /**
     * One-shot flag, consumed by the next history update in mWebViewClient.
     */
    private boolean needClearHistory;
    /**
     * First URL opened in the WebView. isTrustedPage compares its host with the current page's
     * host.
     */
    private String loadUrl;
    /**
     * volatile because onPageStarted writes it on the UI thread, while the JavaScript bridge reads
     * it from the thread WebView uses for interface calls.
     */
    private volatile String currentPageUrl;

    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clearing here, after the reloaded URL has been recorded, leaves that URL as the only
            // history entry.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentPageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The toolbar title follows the page title; an empty title keeps the previous text.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TmDevkit.init(this);

        setContentView(R.layout.qr_activity_qr);

        initToolBar();

        webContainer = findViewById(R.id.container);
        tvContent = findViewById(R.id.tv_content);
        // The config request runs alongside the scan. initWeb waits until both have finished.
        getConfig();

        RxPermissions rxPermissions = new RxPermissions(this);
        // The scanner is launched from the permission result, so its outcome comes back through
        // onActivityResult.
        final Disposable subscribe = rxPermissions
                .request(permissiont[0], permissiont[1], permissiont[2])
                .subscribe((granted -> {
                    if (granted) {
                        new IntentIntegrator(QRActivity.this)
                                .setOrientationLocked(true)
                                .setCaptureActivity(QRScannerActivity.class)
                                .initiateScan();
                    } else {
                        Toast.makeText(QRActivity.this, "请开启必要的权限", Toast.LENGTH_SHORT).show();
                    }
                }));

        disposable.add(subscribe);

        // Paired with the unregister call in onDestroy.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Styles the custom toolbar so it sits under a translucent status bar, taking its colors and
     * background from stored settings.
     */
    private void initToolBar() {
        TMStatusBarUtil.translucentStatusBar(this, true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        TextView back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());

        tvTitle = findViewById(R.id.dc_title_tv);

        // An unparsable color string makes Color.parseColor throw. The catch then keeps the
        // default title and back-button styling.
        try {
            String defualtColor = TMSharedPUtil.getTMTitleTextColor(getApplicationContext());
            if (defualtColor != null) {
                final int color = Color.parseColor(defualtColor);
                tvTitle.setTextColor(color);
                back.setTextColor(color);
                Drawable drawable = getResources().getDrawable(R.mipmap.qr_back_img);
                drawable.setTint(color);
                // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum
                // size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                back.setCompoundDrawablePadding(CommonUtils.dp2px(QRActivity.this, 2.0F));
                back.setCompoundDrawables(drawable, null, null, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        View mToolbar = findViewById(R.id.toolbar);
        // The height grows by the status bar height, and the same top padding pushes the toolbar
        // content below the status bar.
        final int statusBarHeight = CommonUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
        params.height += statusBarHeight;
        mToolbar.setPadding(0, statusBarHeight, 0, 0);
        mToolbar.setLayoutParams(params);

        // A cached title-bar image takes priority over the theme color. With neither, the layout's
        // own background stays.
        Bitmap cacheBitmap = TMSharedPUtil.getTMTitleBarColor(QRActivity.this);
        if (cacheBitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), cacheBitmap);
            mToolbar.setBackground(bitmapDrawable);
        } else {
            String themeColor = TMSharedPUtil.getTMThemeColor(QRActivity.this);
            if (!TextUtils.isEmpty(themeColor)) {
                mToolbar.setBackgroundColor(Color.parseColor(themeColor));
            }
        }
    }

    private void getConfig() {
        final Disposable subscribe = ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((appConfig -> {
                    // Marked loaded in both outcomes, so even a failed config still lets scanned
                    // text be shown, with no URL allowed.
                    mConfigLoaded = true;
                    if (appConfig != null && appConfig.config != null) {
                        // An empty list from the config leaves mWhiteList empty, which isWhite
                        // treats as allowing every host.
                        if (!appConfig.config.whiteList.isEmpty()) {
                            mWhiteList.addAll(appConfig.config.whiteList);
                        }
                    } else {
                        mWhiteList = null;
                    }
                    // mContentRes is still null if no scan has finished yet. In that case initWeb
                    // returns, and onActivityResult triggers it later.
                    initWeb(mContentRes);
                }), throwable -> {
                    throwable.printStackTrace();
                    mWhiteList = null;
                    mConfigLoaded = true;
                    initWeb(mContentRes);
                });
        disposable.add(subscribe);
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }

        // Disposes pending requests so their callbacks do not show toasts or finish the activity
        // after destruction.
        disposable.clear();
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);

        super.onDestroy();
    }

    /**
     * Handles both the gallery-image result from QRScannerActivity and the camera result delivered
     * through IntentIntegrator.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // QRScannerActivity returns RESULT_CANCELED when the user backs out, and this screen
        // closes with it.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
            return;
        }
        // Set by QRScannerActivity after it decodes a picked image; the text arrives in the
        // "qr_image_result" extra.
        if (resultCode == QRScannerActivity.QR_IMAGE_RESULT_CODE) {
            String content = result.getStringExtra("qr_image_result");
            QAContentResp promotion = getNmTrack(content);
            if (promotion != null) {
                String json = new Gson().toJson(promotion);
                // Promotion codes are never displayed. The filled record is serialized to JSON,
                // encrypted and uploaded by saveDevice.
                String encryptedPromotion = CommonUtils.encrypt(json);
                saveDevice(encryptedPromotion);
            } else if (content.contains("fcstudy/appsign/addSign")) {
                Intent intent = new Intent();
                intent.putExtra("url", content);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                mContentRes = content;
                initWeb(content);
            }
            return;
        }
        // Any other result code is treated as a camera scan. A null content, meaning nothing was
        // scanned, leaves the screen unchanged.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, result);
        if (scanResult.getContents() != null) {
            QAContentResp promotion = getNmTrack(scanResult.getContents());
            if (promotion != null) {
                String json = new Gson().toJson(promotion);
                String encryptedPromotion = CommonUtils.encrypt(json);
                saveDevice(encryptedPromotion);
            } else {
                mContentRes = scanResult.getContents();
                if (mContentRes.contains("fcstudy/appsign/addSign")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", mContentRes);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    initWeb(mContentRes);
                }
            }
        }
    }

    /**
     * On success the server's message is shown in a toast and the screen closes. On failure a
     * toast appears and the screen stays open.
     */
    private void saveDevice(String content) {
        final Disposable subscribe = Api.getInstance().service.saveDevice(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((baseResult -> {
                    Toast.makeText(this, baseResult.msg, Toast.LENGTH_SHORT).show();
                    finish();
                }), throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, "网络请求失败", Toast.LENGTH_SHORT).show();
                });

        disposable.add(subscribe);
    }

    /**
     * Builds a device record only for text that starts with "Promotion" and splits on "~" into
     * exactly four parts; the third part is the message and the fourth the code. Example:
     * "Promotion~a~b~c" gives message "b" and code "c", while "Promotion~a~b" and "Promo~a~b~c"
     * both give null.
     */
    private QAContentResp getNmTrack(String content) {

        // Text of nine characters or fewer is rejected here, which also keeps the substring below
        // within bounds.
        if (content.length() <= startString.length()) {
            return null;
        }

        final String start = content.substring(0, startString.length());
        final String[] arr = content.split("~");
        if (startString.equals(start) && arr.length == 4) {
            QAContentResp resp = new QAContentResp();
            // Seconds since the epoch.
            resp.setTime(System.currentTimeMillis() / 1000);
            resp.setDevice_id(CommonUtils.getDeviceId());
            resp.setDevice_type("Android");
            resp.setDevice_system_version(android.os.Build.VERSION.RELEASE);
            resp.setApp_identifier(CommonUtils.getPackageName(this));
            resp.setApp_name(CommonUtils.getAppName(this));
            resp.setApp_version(CommonUtils.getVersionName(this));
            resp.setPromotion_msg(arr[2]);
            resp.setPromotion_code(arr[3]);
            return resp;
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // agentWeb.back() steps back in page history when it can. Only when it cannot, or no page
        // is open, does Back leave the screen.
        if (agentWeb == null || !agentWeb.back()) {
            super.onBackPressed();
        }
    }

    /**
     * Shared entry point for the config callback and for scan results. It does nothing until the
     * config has loaded and scanned text exists.
     */
    private void initWeb(String content) {
        if (content == null || !mConfigLoaded) {
            return;
        }

        // Text without "http" anywhere in it is shown as plain text under the result title.
        boolean notWeb = TextUtils.isEmpty(content) || (!content.contains("http") && !content.contains("https"));

        if (notWeb) {
            tvTitle.setText(R.string.qr_title_res);
            tvContent.setText(content);
        } else {
            // The WebView is built only once. Later calls with a URL while it exists change
            // nothing.
            if (agentWeb == null) {

                // A URL whose host is not allowed shows "暂不支持" instead of loading.
                if (!isWhite(content)) {
                    tvTitle.setText(R.string.qr_title_res);
                    tvContent.setText("暂不支持");
                    return;
                }

                // Both start equal, so isTrustedPage holds on the first page.
                loadUrl = content;
                currentPageUrl = content;
                agentWeb = AgentWeb.with(this)
                        .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                        .useDefaultIndicator()
                        .setWebViewClient(mWebViewClient)
                        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                        .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                        .createAgentWeb()
                        .ready()
                        .go(content);
                WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
                webSettings.setLoadWithOverviewMode(true);
                //设置是否允许webView使用缩放的功能
                webSettings.setSupportZoom(true);
                //启用内置缩放
                webSettings.setBuiltInZoomControls(true);
                //支持页面的viewport设置
                webSettings.setUseWideViewPort(true);
                //设置不显示Zoom控件
                webSettings.setDisplayZoomControls(false);
                // Fixed at 100 so the system font-size setting does not rescale the page text.
                webSettings.setTextZoom(100);

                // Exposes AndroidInterface to page scripts under the name tmObj.
                agentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(this));

            }
        }
    }


    private boolean isWhite(String url) {
        if (mWhiteList == null) {
            return false;
        }
        if (mWhiteList.isEmpty()) {
            return true;
        }

        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || TextUtils.isEmpty(host)) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        // Only http and https URLs can match, even when the host itself is listed.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);

        for (String s : mWhiteList) {
            String allowed = whiteHost(s);
            if (!TextUtils.isEmpty(allowed)
                    && (host.equals(allowed) || host.endsWith("." + allowed))) {
                return true;
            }
        }
        return false;
    }

    private boolean isTrustedPage() {
        if (TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        String host = Uri.parse(loadUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentPageUrl).getHost());
    }

    private static String whiteHost(String entry) {
        if (entry == null) {
            return null;
        }
        String value = entry.trim();
        while (value.startsWith(".")) {
            value = value.substring(1);
        }
        if (value.isEmpty()) {
            return null;
        }
        String host = Uri.parse(value.contains("://") ? value : "http://" + value).getHost();
        return host == null ? null : host.toLowerCase(Locale.ROOT);
    }

    /**
     * Methods that page scripts call through tmObj. WebView invokes them off the UI thread.
     */
    private class AndroidInterface {
        private Context context;

        AndroidInterface(Context activity) {
            this.context = activity;
        }

        @JavascriptInterface
        public String getTMUser() {
            // Returns "" when the current page is on a different host from the first one, or when
            // no user is stored.
            if (context != null && isTrustedPage()) {
                TMUser tmUser = TMSharedPUtil.getTMUser(context);
                if (tmUser != null) {
                    return new Gson().toJson(tmUser);
                }
            }
            return "";
        }

        /**
         * 所有js调用原生登录的
         */
        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                // Implicit intent whose action is the app's package name plus ".usercenter.login".
                final String action = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }
        }

        //分发新闻Id的
        @JavascriptInterface
        public void informationCallback(String s) {
            // This and the next two callbacks only log the received string.
            Log.e("TAGTAG", s);
        }

        //分发直播Id的
        @JavascriptInterface
        public void livenewsCallback(String s) {
            Log.e("TAGTAG", s);
        }

        //分发外链Id的
        @JavascriptInterface
        public void outlinkCallback(String s) {
            Log.e("TAGTAG", s);
        }

        //分发图集数据
        @JavascriptInterface
        public void imagesDetailCallback(int imageId, int type) {
            // A zero id stops here with a "参数错误" toast and no navigation.
            if (imageId == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Pic(context, imageId, type);
            }
        }

        //视频详情
        @JavascriptInterface
        public void videoDetailCallback(int videoId) {
            if (videoId == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Video(context, videoId);
            }
        }

    }
}
