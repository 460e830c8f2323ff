/*
 * Hosts a web page in a com.tencent.smtt WebView inside a fragment and connects the page to native
 * features. onViewCreated registers with EventBus, reads configuration from the arguments and from
 * the load URL's query, builds the title bar, installs the WebView clients and settings, and then
 * loads loadUrl; initView depends on fields that initVariable has already filled. Pages call in
 * through AnalyticsWebInterface, and onPostMessage passes their messages to TMWebContainerFunction
 * only while the current page is on loadUrl's host. File inputs are served by a bottom sheet,
 * Matisse or the system chooser, and the result comes back through onActivityResult into the
 * stored ValueCallback. tmChooseResource picks media, optionally crops it, uploads it and reports
 * the URL; EventBus events set the title, title bar visibility, share button and QR results.
 */
package com.quavovik.tm_new_time.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.coorchice.library.SuperTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.matisse.ui.crop.TMUCrop;
import com.pelnelix.ventures.matisse.view.TMMatisseActivity;
import com.pelnelix.ventures.model.TMUploadUnify;
import com.pelnelix.ventures.tools.Glide4Engine;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.change_activity.BackPressListener;
import com.pelnelix.ventures.tools.change_activity.TablayoutChange;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.quavovik.permissionlib.TMPermission;
import com.quavovik.tm_new_time.AnalyticsWebInterface;
import com.quavovik.tm_new_time.R;
import com.quavovik.tm_new_time.container.TMWebContainerFunction;
import com.quavovik.tm_new_time.event.CreateShareFunctionButtonEvent;
import com.quavovik.tm_new_time.event.QREvent;
import com.quavovik.tm_new_time.event.SetPageTitleEvent;
import com.quavovik.tm_new_time.event.SetTitleBarEvent;
import com.quavovik.tm_new_time.inf.WebContainerFunctionListener;
import com.quavovik.tm_new_time.util.SettingUtil;
import com.quavovik.tm_new_time.util.UriUtil;
import com.quavovik.tm_new_time.util.UrlUtil;
import com.quavovik.tm_new_time.widget.ExtendedWebView;
import com.quavovik.ventures.tm_ucrop.UCrop;
import com.quavovik.ventures.tm_ucrop.model.AspectRatio;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for web container screens. Subclasses may replace the layout, the function object
 * and the init hooks, but any layout they supply must still contain the view ids that initView
 * looks up.
 */
public abstract class BaseWebContainerFragment extends TMFragment implements TMLoginManager.OnLoginListener, AnalyticsWebInterface.AnalyticsWebListener, WebContainerFunctionListener, BackPressListener {
    private static final String TAG = BaseWebContainerFragment.class.getSimpleName();
    /**
     * Request codes that route results in onActivityResult: REQ_CHOOSE_FILE is for Matisse picks
     * from the bottom sheet and REQ_CHOOSE_RESOURCE is for tmChooseResource. Results from the
     * system chooser use the literal 100.
     */
    private static final int REQ_CHOOSE_FILE = 0x1207;
    private static final int REQ_CHOOSE_RESOURCE = 0x1208;

    protected Context context;
    /**
     * Set through setGotoLogin when the page asks for a login. onLogin reads it and then clears
     * it, so a later login that the page did not request reports false.
     */
    private boolean gotoLogin;
    /**
     * Timestamp of the pending QR scan. QREvent accepts only an event carrying this exact value
     * and then resets it to 0.
     */
    private long qrCodeTime;
    /**
     * Navigation prefixes checked in shouldOverrideUrlLoadingLocal. They are protected so a
     * subclass can change which URLs are treated as payment steps.
     */
    protected String weChatCheckPrefix = "https://wx.tenpay.com";
    protected String weChatPayPrefix = "weixin://wap/pay?";
    protected TextView tvNewJsTitle;

    protected ExtendedWebView wvWebContainer;

    protected TMWebContainerFunction tmWebContainerFunction;
    private AnalyticsWebInterface sWebInterface;
    /**
     * WebView that made the last tmChooseResource call. Upload results are sent back to it, not to
     * wvWebContainer.
     */
    private WebView callbackWebView;
    protected ProgressBar pbLoading;
    protected FrameLayout flVideoContainer;
    protected String title = "";
    protected String loadUrl = "";
    protected String jsUrl = "";
    /**
     * Set in onPageStarted and read by isTrustedPage. It is volatile so that a write from the
     * client callback is visible to reads made on other threads. It stays null until the first
     * page starts, and until then trust falls back to loadUrl.
     */
    private volatile String currentPageUrl;
    /**
     * Values are -1 when not configured, 1 to hide and 0 to show. initParamData fills them from
     * either booleans or numbers.
     */
    protected int tmHideNavigation = -1;
    protected int tmHideNavigationFc = -1;
    protected String fcHeaderViewId = "";
    protected boolean openAnimated = true;
    protected boolean isBottomNavigation = false;
    protected boolean isEntryByFcComponent = false;
    /**
     * When true, dismissing the bottom sheet counts as a cancel and releases the pending file
     * callback with null. Each choice button clears it before dismissing, so that callback stays
     * open for the picker result.
     */
    private boolean isCancelChooseFile = true;
    protected boolean isEnableCache = false; // 是否开启网页缓存 默认不开启
    protected boolean isShowTopLoading = true;//是否显示顶部的加载进度条
    protected boolean isSecondaryPage = true;
    protected ImageButton rlWebContainerBack, rlWebContainerClose;
    protected ImageView ivWebContainerRight;
    private FrameLayout flWebContainerShare;
    private SuperTextView tvWebContainerShare;
    private ImageView ivWebContainerShare;

    /**
     * Applied only when isEnableCache is true. Otherwise both initWebSettings and every
     * intercepted navigation force LOAD_NO_CACHE.
     */
    protected int cacheMode = WebSettings.LOAD_NO_CACHE; // WebView Cache模式 默认为无缓存
    /**
     * Filled by createAspectRatios for each tmChooseResource call and cleared at its start. A
     * non-empty list sends the first picked item to cropping instead of a direct upload.
     */
    private final List<AspectRatio> aspectRatios = new ArrayList<>();
    /**
     * Used as the result when a picker returns no Intent data, and as the target of the media-scan
     * broadcast.
     */
    private Uri imageUri;
    // 上传文件 上传回调
    protected ValueCallback<Uri> mUploadCallbackBelow = null;
    // 上传文件 上传回调
    protected ValueCallback<Uri[]> mUploadCallbackAboveL = null;
    /**
     * Title bar container. It is hidden when tmHideNavigation is 1, and later by SetTitleBarEvent.
     */
    protected View icWebContainer;
    protected View viewWebContainerRight;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getContentViewId(), container, false);
    }

    /**
     * Override this to use another layout. initView still expects wvWebContainer, title_bar, the
     * share views and pbLoading to be present, although most lookups are null-checked.
     */
    protected int getContentViewId() {
        return R.layout.fragment_base_web_container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getContext();
        // Bottom-navigation mode is detected from the host activity's class name. requireNonNull
        // throws if the fragment is not attached.
        isBottomNavigation = Objects.requireNonNull(getActivity()).getClass().getName().contains("BottomNavigationActivity");
        // Created after isBottomNavigation is known, because the constructor receives that flag.
        tmWebContainerFunction = createWebContainerFunction();
        // This default can be overridden by a "secondaryPage" parameter in initVariable, so it
        // must be set before that call.
        isSecondaryPage = !isBottomNavigation;
        initVariable();
        // initView runs last because it reads title, loadUrl, tmHideNavigation and the other
        // fields that initVariable has just filled.
        initView(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so the lazily created bridge already has this fragment as
        // its listener when initWebView registers it with the page.
        getWebInterface().setListeners(this);
    }

    protected TMWebContainerFunction createWebContainerFunction() {
        // Subclasses can return their own function object. It is called only after
        // isBottomNavigation has been computed.
        return new TMWebContainerFunction(getContext(), this, isBottomNavigation);
    }

    protected void initView(View view) {
        handleFcHeader();
        // The video container is added to the activity's content root, not to the fragment's
        // layout, so full-screen video covers the whole window. The cast requires context to be an
        // Activity.
        flVideoContainer = new FrameLayout(context);
        FrameLayout rootLayout = ((Activity) context).findViewById(android.R.id.content);
        rootLayout.addView(flVideoContainer);
        wvWebContainer = view.findViewById(R.id.wvWebContainer);
        icWebContainer = view.findViewById(R.id.icWebContainer);
        TMTitleBar titleBar = view.findViewById(R.id.title_bar);
        titleBar.setSecondaryPage(isSecondaryPage);
        View leftView = titleBar.getLeftCustomView();
        if (leftView != null) {
            rlWebContainerBack = leftView.findViewById(R.id.ib_back);
            rlWebContainerClose = leftView.findViewById(R.id.ib_close);
        }
        if (rlWebContainerBack != null) {
            rlWebContainerBack.setVisibility(View.VISIBLE);
            rlWebContainerBack.setColorFilter(titleBar.getLeftTextColor());
        }
        if (rlWebContainerClose != null) {
            // The close button is hidden in bottom-navigation mode, because closing there would
            // finish the tab host.
            rlWebContainerClose.setVisibility(isBottomNavigation ? View.GONE : View.VISIBLE);
            rlWebContainerClose.setColorFilter(titleBar.getLeftTextColor());
        }
        tvNewJsTitle = titleBar.getCenterTextView();
        viewWebContainerRight = titleBar.getRightCustomView();
        if (viewWebContainerRight != null) {
            // Stays INVISIBLE and keeps its space until a CreateShareFunctionButtonEvent decides
            // where the share button goes.
            viewWebContainerRight.setVisibility(View.INVISIBLE);
            ivWebContainerRight = viewWebContainerRight.findViewById(R.id.iv_share_button);
            if (ivWebContainerRight != null){
                ivWebContainerRight.setColorFilter(titleBar.getRightTextColor());
            }
        }
        flWebContainerShare = view.findViewById(R.id.flWebContainerShare);
        tvWebContainerShare = view.findViewById(R.id.tvWebContainerShare);
        ivWebContainerShare = view.findViewById(R.id.ivWebContainerShare);
        pbLoading = view.findViewById(R.id.pbLoading);
        // The order matters: click handlers and title first, then the clients and settings, and
        // only then the load, so the first page already runs with the bridge and the settings in
        // place.
        initTitleBar(view);
        initWebView();
        initWebSettings();
        startLoadUrl();
    }

    /**
     * Hides a header view of the host activity only when all three conditions hold: the activity
     * class name contains "TMNewsNavigateActivity", the fragment was opened with json_parameter,
     * and tmHideNavigationFc is 1. An empty fcHeaderViewId falls back to the id name
     * "title_container". getIdentifier returns 0 for an unknown name, which skips the hide.
     */
    protected void handleFcHeader() {
        if (context instanceof Activity) {
            if (context.getClass().getName().contains("TMNewsNavigateActivity")) {
                if (isEntryByFcComponent && tmHideNavigationFc == 1) {
                    int resId = context.getResources().getIdentifier(TextUtils.isEmpty(fcHeaderViewId) ? "title_container" : fcHeaderViewId, "id", context.getPackageName());
                    if (resId != 0) {
                        View view = ((Activity) context).findViewById(resId);
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Configuration is applied in layers, and each later source overwrites the keys it contains:
     * "param", then "androidParam", then "json_parameter", then the query of the resulting
     * loadUrl, and finally a non-empty "title" argument. For example, if param sets urlStr to a
     * URL whose query has tmHideNavgation=1, the query pass sets tmHideNavigation to 1 even though
     * the JSON did not.
     */
    protected void initVariable() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("param")) {
                initParamData(bundle.getString("param"));
            }
            if (bundle.containsKey("androidParam")) {
                initParamData(bundle.getString("androidParam"));
            }
            if (bundle.containsKey("json_parameter")) {
                isEntryByFcComponent = true;
                initParamData(bundle.getString("json_parameter"));
            }
            // 再从 loadUrl 的查询参数中读取一次配置
            JsonObject jsonParam = UrlUtil.urlSplit(loadUrl);
            if (jsonParam.size() > 0) {
                initParamData(GsonUtil.gson.toJson(jsonParam));
            }
            if (!TextUtils.isEmpty(bundle.getString("title"))) {
                title = bundle.getString("title");
            }
        }
        // Runs even without arguments, so the function object always receives the current title,
        // which may be empty.
        tmWebContainerFunction.setTitle(title);
    }

    /**
     * Gson returns null for null or empty input, so missing arguments are skipped; malformed JSON
     * throws JsonSyntaxException. Example: {"urlStr":"pages/a.html","tmHideNavgation":true} sets
     * loadUrl to BASE_URL + "pages/a.html" and tmHideNavigation to 1.
     */
    private void initParamData(String json) {
        JsonObject androidParam = GsonUtil.gson.fromJson(json, JsonObject.class);
        if (androidParam != null) {
            if (androidParam.has("urlStr")) {
                String urlStr = androidParam.get("urlStr").getAsString();
                // The "http" prefix also matches https, so any other value is treated as a path
                // relative to the server base URL.
                if (urlStr.startsWith("http")) {
                    loadUrl = urlStr;
                } else {
                    loadUrl = TMServerConfig.BASE_URL + urlStr;
                }
            }
            if (androidParam.has("title")) {
                title = androidParam.get("title").getAsString();
            }
            if (androidParam.has("jsurl")) {
                jsUrl = androidParam.get("jsurl").getAsString();
            }
            if (androidParam.has("tmHideNavgation")) {
                // Both booleans and numbers are accepted. A string such as "1" is not a boolean,
                // so getAsInt parses it, which is how values from the URL query arrive.
                if (androidParam.getAsJsonPrimitive("tmHideNavgation").isBoolean()) {
                    tmHideNavigation = androidParam.get("tmHideNavgation").getAsBoolean() ? 1 : 0;
                } else {
                    tmHideNavigation = androidParam.get("tmHideNavgation").getAsInt();
                }
            }
            if (androidParam.has("tmHideNavgationFc")) {
                if (androidParam.getAsJsonPrimitive("tmHideNavgationFc").isBoolean()) {
                    tmHideNavigationFc = androidParam.get("tmHideNavgationFc").getAsBoolean() ? 1 : 0;
                } else {
                    tmHideNavigationFc = androidParam.get("tmHideNavgationFc").getAsInt();
                }
            }
            if (androidParam.has("fcHeaderViewId")) {
                fcHeaderViewId = androidParam.get("fcHeaderViewId").getAsString();
            }
            if (androidParam.has("openAnimated")) {
                openAnimated = androidParam.get("openAnimated").getAsBoolean();
            }
            if (androidParam.has("secondaryPage")) {
                isSecondaryPage = androidParam.get("secondaryPage").getAsBoolean();
            }
        }
    }

    @SuppressLint("AddJavascriptInterface")
    protected void initWebView() {
        if (wvWebContainer == null) return;
        if (pbLoading != null) {
            // The bar is tinted with the stored theme color. Color.parseColor throws
            // IllegalArgumentException if that string is not a valid color.
            pbLoading.setProgressTintList(ColorStateList.valueOf(Color.parseColor(TMSharedPUtil.getTMThemeColor(context))));
        }
        // Exposes the bridge to page scripts under the global name "android". Its callbacks reach
        // this fragment through the listener set in onCreate.
        wvWebContainer.addJavascriptInterface(getWebInterface(), "android");
        wvWebContainer.setWebChromeClient(new WebChromeClient() {
            IX5WebChromeClient.CustomViewCallback mCallback;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                fullScreen();
                wvWebContainer.setVisibility(View.GONE);
                flVideoContainer.setVisibility(View.VISIBLE);
                flVideoContainer.addView(view);
                mCallback = customViewCallback;
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                // fullScreen toggles again, so leaving full screen returns to the other
                // orientation, usually portrait. The player view is removed so the next show
                // starts empty.
                fullScreen();
                wvWebContainer.setVisibility(View.VISIBLE);
                flVideoContainer.setVisibility(View.GONE);
                flVideoContainer.removeAllViews();
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView webView, int i) { // 进度
                super.onProgressChanged(webView, i);
                // At 100 the bar becomes INVISIBLE and not GONE, so the layout does not jump.
                // isShowTopLoading lets a subclass turn the bar off entirely.
                if (pbLoading != null && isShowTopLoading) {
                    if (i == 100) {
                        pbLoading.setVisibility(View.INVISIBLE);
                    } else {
                        pbLoading.setVisibility(View.VISIBLE);
                        pbLoading.setProgress(i);
                    }
                }
            }

            //表示安卓5.0以下在做文件上传时调用的
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) { //调起文件选择框
                // Single-Uri file requests always open the photo bottom sheet, whatever type the
                // page asked for.
                mUploadCallbackBelow = valueCallback;
                takePhoto();
            }

            //表示android5.0或以上在做文件上传时调用的
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) { //调起文件选择框
                mUploadCallbackAboveL = filePathCallback;
                if (fileChooserParams.getAcceptTypes().length == 1) {
                    if (fileChooserParams.getAcceptTypes()[0].contains("video")) {
                        takeVideo();
                    } else if (fileChooserParams.getAcceptTypes()[0].contains("image")) {
                        takePhoto();
                    } else {
                        takeShowFile();
                    }
                } else {
                    takeShowFile();
                }
                return true;
                //这里如果return ture的话表示自己已经处理了文件上传的逻辑，不return true的话表示将处理逻辑交给系统处理
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing "404" is only logged; the page stays as it is.
                if (title.contains("404")) {
                    Log.e(TAG, "title  is  404 !");
                }
            }
        });
        wvWebContainer.setWebChromeClientExtension(new ProxyWebChromeClientExtension() {
            @Override
            public void openFileChooser(android.webkit.ValueCallback<Uri[]> uploadFile, String acceptType, String captureType) {

            }
        });
        wvWebContainer.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                WebResourceResponse response = super.shouldInterceptRequest(webView, s);
                // Any request whose URL contains "myfont.ttf" is answered with the bundled
                // Songti.ttc asset. This serves the font-face rules injected in
                // onPageFinishedLocal. If the asset cannot be opened, the default response is
                // kept.
                if (s != null && s.contains("myfont.ttf")) {
                    try {
                        response = new WebResourceResponse("application/x-font-ttf", "UTF8", context.getAssets().open("Songti.ttc"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return shouldOverrideUrlLoadingLocal(webView, s);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the subclass hook, so trust checks made while the new page loads
                // already see its URL.
                currentPageUrl = url;
                onPageStartLocal(view, url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                onPageFinishedLocal(webView, s);
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Every certificate error cancels the load, so such pages are not displayed.
                super.onReceivedSslError(webView, handler, sslError);
                handler.cancel();
            }
        });
    }

    protected void onPageStartLocal(WebView view, String url) {
        // Only a toast; the URL still loads normally.
        if (url.endsWith(".pdf")) {
            showToast("加载PDF文件");
        }
    }

    protected void onPageFinishedLocal(WebView webView, String s) {
        // Undoes the image blocking switched on in shouldOverrideUrlLoadingLocal, so images load
        // only after the page itself has finished.
        webView.getSettings().setBlockNetworkImage(false);
        // 底导显示的时候，不显示关闭按钮
        if (rlWebContainerClose != null && webView.canGoBack()) {
            rlWebContainerClose.setVisibility(isBottomNavigation ? View.GONE : View.VISIBLE);
        }
        if (context != null) {
            // In bottom-navigation mode the back button and the tab bar follow the history. A page
            // with history shows back and hides the tabs; at the root, back is hidden and the tabs
            // reappear after 300 ms.
            if (isBottomNavigation) {
                if (webView.canGoBack()) {
                    if (rlWebContainerBack != null) {
                        rlWebContainerBack.setVisibility(View.VISIBLE);
                    }
                    ((TablayoutChange) context).hideTablayout();
                } else {
                    if (rlWebContainerBack != null) {
                        rlWebContainerBack.setVisibility(View.GONE);
                    }
                    Handler handler = new Handler();
                    ((Activity) context).runOnUiThread(() -> handler.postDelayed(() -> ((TablayoutChange) context).showTablayout(), 300));
                }
            }
        }
        // The script is injected only when jsUrl has the same host as loadUrl. Gson's toJson turns
        // the URL into a quoted and escaped JavaScript string literal for src.
        if (!TextUtils.isEmpty(jsUrl) && isTrustedHost(jsUrl)) {
            StringBuilder builder = new StringBuilder("var newscript = document.createElement(\"script\");").append("newscript.src=").append(GsonUtil.gson.toJson(jsUrl)).append(";");
            builder.append("newscript.\u03bfnl\u03bfad=function(){xxx();};");
            // 将脚本插入文档，向 body 添加新创建的 script
            builder.append("document.body.appendChild(newscript);");
            String js = builder.toString();
            // Runs 500 ms after the page finishes. If the fragment was destroyed in the meantime,
            // wvWebContainer is null and the resulting exception is swallowed by the catch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        wvWebContainer.evaluateJavascript(js, null);
                    } catch (Exception e) {

                    }
                    TMLog.i(TAG, "onPageFinished: " + js);
                }
            }, 500);
        }
        // A stored Typeface value of 2 injects font-face rules whose font URL is answered by
        // shouldInterceptRequest.
        SharedPreferences tmSharedPUtil = context.getSharedPreferences("Typeface", Context.MODE_PRIVATE);
        if (tmSharedPUtil != null && tmSharedPUtil.getInt("Typeface", 0) == 2) {
            webView.loadUrl("javascript:!function(){s=document.createElement('style');s.innerHTML=\"@font-face{font-family:TMFontInitial;src:url('****/fonts/myfont.ttf');}\n" +
                    "@font-face{font-family:TMFontBold;src:url('****/fonts/myfont.ttf');}\";document.getElementsByTagName('head')[0].appendChild(s);}()");
        }
    }

    /**
     * Returning true means the navigation was handled here. Image blocking and the cache mode are
     * reset for every navigation before the scheme checks. Any exception, such as a missing app
     * for an external Intent, returns true, so the WebView does not try the URL itself.
     */
    protected boolean shouldOverrideUrlLoadingLocal(WebView webView, String s) {
        if (s == null) return false;
        try {
            webView.getSettings().setBlockNetworkImage(true);
            if (isEnableCache) {
                webView.getSettings().setCacheMode(cacheMode);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            if (s.startsWith(weChatPayPrefix)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                startActivity(intent);
                return true;
            }
            // Reloads with a Referer header. When a become-active URL exists, it is appended as an
            // encoded redirect_url, which assumes s already has a query. Example: a redirect of
            // "a/b?c=d" is appended as "&redirect_url=a%2Fb%3Fc%3Dd".
            if (s.contains(weChatCheckPrefix)) {
                Map<String, String> header = new HashMap<>();
                header.put("Referer", tmWebContainerFunction.getReferer());
                String redirectUrl = tmWebContainerFunction.getBecomeActivePageUrl();
                webView.loadUrl(!TextUtils.isEmpty(redirectUrl)
                        ? s + "&redirect_url=" + URLEncoder.encode(redirectUrl, StandardCharsets.UTF_8.displayName())
                        : s, header);
                return true;
            }
            // These schemes are handed to whatever app handles them through ACTION_VIEW.
            if (s.startsWith("weixin://") || s.startsWith("alipays://") || s.startsWith("mailto:") || s.startsWith("tel://")
                    || s.startsWith("tel:") || s.startsWith("wvjbscheme://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                startActivity(intent);
                return true;
            }
            // Any remaining non-http scheme is swallowed, so the page stays where it is.
            if (!s.startsWith("http")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        Log.e(TAG, "shouldOverrideUrlLoading = " + s);
        // Below Android O the URL is loaded explicitly and handled. From O on, returning false
        // lets the WebView load it itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            webView.loadUrl(s);
            return true;
        }
        return false;
    }

    protected void startLoadUrl() {
        ((Activity) context).runOnUiThread(() -> {
            TMLog.i(TAG, System.currentTimeMillis() + "");
            wvWebContainer.loadUrl(loadUrl);
        });
    }

    /**
     * Back delegates to onBackPress and close finishes the host activity. The title bar is hidden
     * only for tmHideNavigation == 1, so both -1 and 0 show it.
     */
    protected void initTitleBar(View view) {
        if (tvNewJsTitle != null) {
            if (!TextUtils.isEmpty(title)) {
                tvNewJsTitle.setText(title);
            } else {
                tvNewJsTitle.setText("");
            }
        }
        if (rlWebContainerBack != null) {
            rlWebContainerBack.setOnClickListener(v -> onBackPress());
        }
        if (rlWebContainerClose != null) {
            rlWebContainerClose.setOnClickListener(v -> {
                if (context == null) return;
                if (!(context instanceof Activity)) return;
                ((Activity) context).finish();
            });
        }
        if (icWebContainer != null) {
            icWebContainer.setVisibility(tmHideNavigation == 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wvWebContainer != null) {
            // Restarts the timers and rendering paused in onPause, and lets the function object
            // load its become-active page URL for this WebView.
            wvWebContainer.resumeTimers();
            wvWebContainer.onResume();
            if (tmWebContainerFunction != null) {
                tmWebContainerFunction.startLoadBecomeActivePageUrl(wvWebContainer);
            }
        }
        // Login changes are delivered while the fragment is registered. Removal happens only in
        // onDestroy.
        TMLoginManager.registerLoginChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wvWebContainer != null) {
            wvWebContainer.onPause();
            wvWebContainer.pauseTimers();
        }
    }

    @Override
    public boolean onBackPress() {
        if (wvWebContainer == null) {
            if (context != null) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
            return false;
        }
        if (wvWebContainer.canGoBack()) { // 优先返回上一个WebView页面
            wvWebContainer.goBack();
            if (isBottomNavigation && !wvWebContainer.canGoBack()) { // 底导 回退不应需要关闭之类
                if (rlWebContainerBack != null) {
                    rlWebContainerBack.setVisibility(View.GONE);
                }
                if (rlWebContainerClose != null) {
                    rlWebContainerClose.setVisibility(View.GONE);
                }
                if (context instanceof TablayoutChange) {
                    ((TablayoutChange) context).showTablayout();
                }
            }
            return true;
        } else {
            if (context != null) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
            return false;
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onLogin() {
        Log.e(TAG, "mOnLoginListener  onLogin");
        TMUser user = TMSharedPUtil.getTMUser(context);
        tmWebContainerFunction.nativeLoginCallback(wvWebContainer, user, isGotoLogin());
        if (isGotoLogin()) {
            setGotoLogin(false);
        }
    }

    @Override
    public void onLogout() {
        Log.e(TAG, "mOnLoginListener  onLogout");
        tmWebContainerFunction.nativeLogoutCallback(wvWebContainer);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK releases the multi-Uri callback with null and returns.
        // The branches below therefore only handle RESULT_OK, and their own result-code checks can
        // only fail on null data.
        if (resultCode != Activity.RESULT_OK) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;
        }
        // Code 100 comes from takeVideo and takeShowFile. The single-Uri callback takes precedence
        // when both are pending.
        if (requestCode == 100) { //H5调用照片视频
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(getContext(), "发生错误", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_CHOOSE_FILE) {
            if (mUploadCallbackAboveL == null) return;
            if (resultCode != Activity.RESULT_OK || data == null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                return;
            }
            // Matisse selections are passed on as an array, so three picked images reach the page
            // as a Uri[3]. The callback is cleared afterwards so it is never answered twice.
            List<Uri> selectUrls = Matisse.obtainResult(data);
            if (selectUrls == null || selectUrls.isEmpty()) {
                mUploadCallbackAboveL.onReceiveValue(null);
            } else {
                mUploadCallbackAboveL.onReceiveValue(selectUrls.toArray(new Uri[0]));
            }
            mUploadCallbackAboveL = null;
        } else if (requestCode == REQ_CHOOSE_RESOURCE) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            List<Uri> selectUrls = Matisse.obtainResult(data);
            // With crop ratios set, only the first selected item is cropped, into a timestamped
            // PNG in the cache directory. Without them, every selected item is uploaded separately
            // and each upload reports back to the page on its own.
            if (!aspectRatios.isEmpty()) {
                String fileName = "CoverCropImage_" + System.currentTimeMillis() + ".png";
                Uri targetUri = Uri.fromFile(new File(context.getCacheDir(), fileName));
                AspectRatio[] array = new AspectRatio[aspectRatios.size()];
                aspectRatios.toArray(array);
                startCrop(selectUrls.get(0), targetUri, array);
            } else {
                for (Uri uri : selectUrls) {
                    uploadFile(uri);
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // The crop output feeds uploadFile, which reports to callbackWebView.
            handleCropResult(data);
        }
    }

    @Override
    public void onDestroy() {
        // removeAllStickyEvents clears sticky events on the default bus for every subscriber, not
        // just this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().removeAllStickyEvents();
        }
        if (wvWebContainer != null) {
            // Destroyed and set to null, so delayed work and later callbacks see null instead of a
            // dead view.
            wvWebContainer.destroy();
            wvWebContainer = null;
        }
        super.onDestroy();
        if (context != null) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Detaches the same lazily created bridge that onCreate wired, then stops login
        // notifications.
        getWebInterface().removeListener();
        TMLoginManager.unregisterLoginChangeListener(this);
    }

    @Override
    public void onPostMessage(String answerData) {
        // Messages from pages on another host than loadUrl are ignored, so navigating away removes
        // page access to native functions.
        if (!isTrustedPage()) {
            return;
        }
        if (!TextUtils.isEmpty(answerData)) {
            tmWebContainerFunction.excute(answerData, wvWebContainer);
        } else {
            Log.e(TAG, "answerData is null ");
        }
    }

    @Override
    public void onWebPageLevelChanged(int level) {
        Log.i(TAG, "onWebPageLevelChanged level = " + level);
        Log.i(TAG, "onWebPageLevelChanged (getActivity() instanceof TabLayoutChange) = " + (getActivity() instanceof TablayoutChange));
        Log.i(TAG, "onWebPageLevelChanged (getActivity() instanceof TitleChange) = " + (getActivity() instanceof TitleChange));
        //JS定式: level=1 显示tabBar，其他层级隐藏tabBar
        if (getActivity() instanceof TablayoutChange) {
            if (level == 1) {
                ((TablayoutChange) context).showTablayout();
            } else {
                ((TablayoutChange) context).hideTablayout();
            }
        }
    }

    // 仅与 loadUrl 同域名的页面可调用客户端方法；页面尚未开始加载时即为 loadUrl 本身
    private boolean isTrustedPage() {
        return isTrustedHost(currentPageUrl != null ? currentPageUrl : loadUrl);
    }

    /**
     * Compares hosts ignoring case; scheme, port and path do not matter. An empty loadUrl trusts
     * nothing, and a URL without a host, such as a relative path, gives null, which never matches.
     */
    private boolean isTrustedHost(String url) {
        if (TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(loadUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Lazily creates one bridge per fragment. onCreate, initWebView and onDestroy all get this
     * same instance.
     */
    protected AnalyticsWebInterface getWebInterface() {
        if (sWebInterface == null) {
            sWebInterface = new AnalyticsWebInterface();
        }
        return sWebInterface;
    }

    //H5页面调起视频横竖屏
    protected void fullScreen() {
        // Switches to the other orientation on each call, so the paired show and hide callbacks
        // from the player swap orientation and then swap back.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("ToVmp", "横屏");
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }
    }

    @Override
    public void startLoadingAnimated() {

    }

    @Override
    public void stopLoadingAnimated() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebSettings() {
        if (wvWebContainer == null) return;
        WebSettings settings = wvWebContainer.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setTextZoom(100);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabasePath(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");

        settings.setAppCacheMaxSize(32 * 1024 * 1024L);
        settings.setAppCachePath(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/cache");
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        if (isEnableCache) {
            settings.setCacheMode(cacheMode);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        settings.setJavaScriptEnabled(true);
        // 设置加载进来的页面自适应手机屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // An alpha of 1 out of 255 makes the background almost fully transparent behind the page.
        wvWebContainer.setBackgroundColor(Color.argb(1, 0, 0, 0));
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some HTTP content load inside HTTPS pages on Lollipop and
            // later.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        SettingUtil.getInstance().setUserAgent(getActivity(), settings);
        wvWebContainer.requestFocus(View.FOCUS_DOWN);
    }

    /**
     * Called only with RESULT_OK from onActivityResult. It answers with the Intent's Uri, or with
     * imageUri when no Intent came back, and clears the callback afterwards.
     */
    protected void chooseBelow(int resultCode, Intent data) {

        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                //返回结果回调
                mUploadCallbackBelow.onReceiveValue(result);
            } else {
                //返回结果回调
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    private void updatePhotos() {
        // 该广播即使多发（即选取照片成功时也发送）也没有关系，只是唤醒系统刷新媒体文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        requireActivity().sendBroadcast(intent);
    }

    /**
     * A single returned Uri is wrapped in a one-element array, and an Intent without a Uri gives
     * null. Without an Intent the result is imageUri. The callback is cleared so it is never
     * answered twice.
     */
    protected void chooseAbove(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                //返回结果回调
                if (result != null) {
                    Uri[] uris = { result };
                    mUploadCallbackAboveL.onReceiveValue(uris);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                //返回结果回调
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    public boolean isGotoLogin() {
        return gotoLogin;
    }

    @Override
    public void setGotoLogin(boolean gotoLogin) {
        this.gotoLogin = gotoLogin;
    }

    public long getQrCodeTime() {
        return qrCodeTime;
    }

    @Override
    public void setQrCodeTime(long qrCodeTime) {
        this.qrCodeTime = qrCodeTime;
    }

    @Override
    public void tmChooseResource(WebView webView, JsonObject options) {
        callbackWebView = webView;
        if (options == null) return;
        if (context instanceof Activity) {
            int needCrop = options.has("needCrop") ? options.get("needCrop").getAsInt() : 0;
            int needCapture = options.has("needCapture") ? options.get("needCapture").getAsInt() : 1;
            int onlyCapture = options.has("onlyCapture") ? options.get("onlyCapture").getAsInt() : 2;
            int mineType = options.has("mimeType") ? options.get("mimeType").getAsInt() : 0;
            int maxCount = options.has("maxCount") ? options.get("maxCount").getAsInt() : 1;
            String cropScale = options.has("customCropScale") ? options.get("customCropScale").getAsString() : "";
            aspectRatios.clear();
            if (needCrop == 1) {
                createAspectRatios(cropScale, options);
            }
            Set<MimeType> mimeTypes;
            if (mineType == 0) {
                mimeTypes = MimeType.ofAll();
            } else if (mineType == 1) { //photo
                mimeTypes = MimeType.ofImage();
            } else if (mineType == 2) { // video
                mimeTypes = MimeType.ofVideo();
            } else {
                mimeTypes = MimeType.ofAll();
            }
            Matisse.from(this).choose(mimeTypes)
                    .capture(needCapture == 1)
                    .onlyCapture(onlyCapture == 1)
                    .maxSelectable(maxCount)
                    .captureStrategy(
                            new CaptureStrategy(true, context.getPackageName() + ".provider"))
                    .forResult(REQ_CHOOSE_RESOURCE, TMMatisseActivity.class);
        }
    }

    /**
     * With all three permissions granted, the chooser sheet opens. Otherwise permissions are
     * requested and the pending multi-Uri callback is released with null at once, so the page's
     * input is not left waiting and the user must try again.
     */
    protected void takePhoto() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (TMPermission.getInstance().hasPermission(context, permissions)) {
            showChooseFileBottomSheetDialog();
        } else {
            TMPermission.getInstance().request((Activity) context, true, permissions);
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
    }

    protected void takeVideo() {
        // Opens the system chooser for openable videos. The result arrives as request 100 and is
        // resolved by chooseBelow or chooseAbove.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("video/*");
        startActivityForResult(Intent.createChooser(i, "视频选择"), 100);
    }

    protected void takeShowFile() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "文件选择"), 100);
    }

    /**
     * Returns density-independent units, not pixels: 72 px at density 3.0 gives 24. Zero or a
     * failed lookup falls back to 20.
     */
    protected int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                if (statusBarHeight > 0) {
                    statusBarHeight = (int) (statusBarHeight / getResources()
                            .getDisplayMetrics().density);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statusBarHeight == 0) {
            statusBarHeight = 20;
        }
        return statusBarHeight;
    }

    /**
     * 状态栏高度（像素），获取不到时按 20dp 换算。
     */
    protected int getStatusBarHeightOld() {
        int statusBarHeight = 0;
        try {
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statusBarHeight == 0) {
            statusBarHeight = (int) Math.ceil(20 * getResources().getDisplayMetrics().density);
        }
        return statusBarHeight;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void QREvent(QREvent event) {
        Log.e(TAG, "QREvent  " + (event.getTimeStamp() == getQrCodeTime()));
        if (event.getTimeStamp() == getQrCodeTime()) {
            tmWebContainerFunction.nativeQRCallback(wvWebContainer, event.getResult());
            setQrCodeTime(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createShareFunctionButton(CreateShareFunctionButtonEvent event) {
        JsonObject data = event.getData();
        if (viewWebContainerRight == null) return;
        if (flWebContainerShare == null) return;
        // Both positions start hidden. The theme colors tint the placeholder icon until a custom
        // image loads.
        viewWebContainerRight.setVisibility(View.INVISIBLE);
        flWebContainerShare.setVisibility(View.INVISIBLE);

        if (tvWebContainerShare != null) {
            tvWebContainerShare.setSolid(Color.parseColor(TMSharedPUtil.getTMThemeColor(context)));
        }
        if (ivWebContainerShare != null) {
            ivWebContainerShare.setColorFilter(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(context)));
        }
        String shareButtonImage = data.get("shareButtonImage").getAsString();
        RequestOptions options =  new RequestOptions().placeholder(R.drawable.icon_share).error(R.drawable.icon_share);
        // showLocation 为 2 时显示在标题栏右侧，否则显示悬浮按钮
        if (data.has("showLocation") && data.get("showLocation").getAsInt() != 2) {
            flWebContainerShare.setVisibility(View.VISIBLE);
            Glide.with(context).load(shareButtonImage).addListener(requestListener).apply(options).into(ivWebContainerShare);
        }else {
            viewWebContainerRight.setVisibility(View.VISIBLE);
            if (ivWebContainerRight != null){
                ivWebContainerRight.setVisibility(View.VISIBLE);
                Glide.with(context).load(shareButtonImage).addListener(requestListener).apply(options).into(ivWebContainerRight);
            }
        }
        // Both views get the share handler whichever one is visible, each with the same data
        // object.
        viewWebContainerRight.setOnClickListener(v -> tmWebContainerFunction.goToShare(wvWebContainer, data));
        flWebContainerShare.setOnClickListener(v -> tmWebContainerFunction.goToShare(wvWebContainer, data));

    }

    /**
     * A non-empty customCropScale wins over cropScale. "16:9" gives one 16:9 ratio, while a
     * malformed value such as "16:" gives the original ratio. cropScale indexes the fixed list, -1
     * adds all eight, and unknown indexes are ignored. For example, [4,1] gives 1:1 then 2:3. The
     * final check always leaves at least one ratio.
     */
    private void createAspectRatios(String cropScale, JsonObject data) {
        if (!TextUtils.isEmpty(cropScale)) {
            String[] cropScaleItems = cropScale.split(":");
            if (cropScaleItems.length >= 2 && !TextUtils.isEmpty(cropScaleItems[0]) && !TextUtils.isEmpty(cropScaleItems[1])) {
                // Integer.parseInt throws NumberFormatException for non-numeric parts such as
                // "a:b".
                AspectRatio aspectRatio = new AspectRatio(cropScale, Integer.parseInt(cropScaleItems[0]), Integer.parseInt(cropScaleItems[1]));
                aspectRatios.add(aspectRatio);
            } else {
                aspectRatios.add(new AspectRatio("原始", 0, 0));
            }
        } else if (data.has("cropScale")) {
            JsonArray jsonArray = data.getAsJsonArray("cropScale");
            for (int i = 0; i < jsonArray.size(); i++) {
                int cropScaleIndex = jsonArray.get(i).getAsInt();
                if (cropScaleIndex == 0) { //原始
                    aspectRatios.add(new AspectRatio("原始", 0, 0));
                } else if (cropScaleIndex == 1) { //2:3
                    aspectRatios.add(new AspectRatio("2:3", 2, 3));
                } else if (cropScaleIndex == 2) { //3:4
                    aspectRatios.add(new AspectRatio("3:4", 3, 4));
                } else if (cropScaleIndex == 3) { //16:9
                    aspectRatios.add(new AspectRatio("16:9", 16, 9));
                } else if (cropScaleIndex == 4) { // 1:1
                    aspectRatios.add(new AspectRatio("1:1", 1, 1));
                } else if (cropScaleIndex == 5) { //3:2
                    aspectRatios.add(new AspectRatio("3:2", 3, 2));
                } else if (cropScaleIndex == 6) { //4:3
                    aspectRatios.add(new AspectRatio("4:3", 4, 3));
                } else if (cropScaleIndex == 7) { //9:16
                    aspectRatios.add(new AspectRatio("9:16", 9, 16));
                } else if (cropScaleIndex == -1) {
                    aspectRatios.add(new AspectRatio("原始", 0, 0));
                    aspectRatios.add(new AspectRatio("2:3", 2, 3));
                    aspectRatios.add(new AspectRatio("3:4", 3, 4));
                    aspectRatios.add(new AspectRatio("16:9", 16, 9));
                    aspectRatios.add(new AspectRatio("1:1", 1, 1));
                    aspectRatios.add(new AspectRatio("3:2", 3, 2));
                    aspectRatios.add(new AspectRatio("4:3", 4, 3));
                    aspectRatios.add(new AspectRatio("9:16", 9, 16));
                }
            }
        }
        if (aspectRatios.isEmpty()){
            aspectRatios.add(new AspectRatio("原始", 0, 0));
        }
    }

    /**
     * Starts the crop from this fragment, so the result returns to onActivityResult under
     * UCrop.REQUEST_CROP. The first ratio is preselected, the output is lossless PNG, and it is
     * limited to 8000×8000.
     */
    private void startCrop(Uri uri, Uri destinationUri, AspectRatio... aspectRatio) {
        TMUCrop ucrop = TMUCrop.of(uri, destinationUri);
        UCrop.Options options = new UCrop.Options();
        options.setShowCropFrame(true);
        options.setShowCropGrid(false);
        options.setCompressionQuality(100);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCropFrameStrokeDash(true);
        options.setHideBottomControls(true);
        options.setAspectRatioOptions(0, aspectRatio);
        options.withMaxResultSize(8000, 8000);
        ucrop.withOptions(options);
        ucrop.start(context, this);
    }

    private void handleCropResult(@NonNull Intent res) {
        uploadFile(UCrop.getOutput(res));
    }

    /**
     * A path that does not resolve to an existing file returns silently, and the page gets no
     * callback. Otherwise a loading dialog covers the upload, and the page receives code 200 with
     * the URL or 201 with the error message.
     */
    private void uploadFile(Uri selectUrl) {
        String file_url = UriUtil.getRealFilePath(context, selectUrl);
        File file = new File(file_url);
        if (!file.exists()) {
            return;
        }
        showLoadingDialog();
        String path = file.getName();
        new TMUploadUnify().upload(context, file_url, path, new TMUploadUnify.OnListener() {
            @Override
            public void onSuccess(String imgUrl) {
                hideLoadingDialog();
                tmWebContainerFunction.tmChooseResourceCallback(callbackWebView, 200, "成功", imgUrl);
            }

            @Override
            public void onFailure(Exception e) {
                hideLoadingDialog();
                tmWebContainerFunction.tmChooseResourceCallback(callbackWebView, 201, e.getMessage(), "");
            }

            @Override
            public void onProgress(Long totalSize, Long current) {

            }
        });
    }

    /**
     * Both methods return false, so Glide still puts the result or the error drawable into the
     * target. Only a successful load removes the theme tinting.
     */
    private final RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            createShareButtonCallback();
            return false;
        }
    };

    /**
     * A custom share image is shown as it is: the tinted background becomes fully transparent,
     * tint filters are cleared, and the floating image fills its frame, centered.
     */
    protected void createShareButtonCallback() {
        if (tvWebContainerShare != null) {
            tvWebContainerShare.setSolid(Color.parseColor("#00000000"));
        }
        if (ivWebContainerRight != null) {
            ivWebContainerRight.clearColorFilter();
        }
        if (ivWebContainerShare != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            ivWebContainerShare.setLayoutParams(params);
            ivWebContainerShare.clearColorFilter();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPageTitle(SetPageTitleEvent event) {
        if (tvNewJsTitle == null) return;
        JsonObject data = event.getData();
        String pageTitle = data.get("pageTitle").getAsString();
        if (TextUtils.isEmpty(pageTitle)){
            tvNewJsTitle.setText(title);
            tmWebContainerFunction.setTitle(title);
        }else {
            tvNewJsTitle.setText(pageTitle);
            tmWebContainerFunction.setTitle(pageTitle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitleBar(SetTitleBarEvent event) {
        if (icWebContainer == null) return;
        JsonObject data = event.getData();
        int hideNavigation = data.get("tmHideNavgation").getAsInt();
        icWebContainer.setVisibility(hideNavigation == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each choice button clears isCancelChooseFile before dismissing, so onDismiss leaves the
     * callback open for the picker. Cancel, back and outside taps keep it true and release the
     * callback with null.
     */
    protected void showChooseFileBottomSheetDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        isCancelChooseFile = true;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_file_bottom_sheet_dialog, null);
        Button btnTakePhoto = view.findViewById(R.id.btn_take_photo);
        Button btnPicture = view.findViewById(R.id.btn_picture);
        Button btnVideo = view.findViewById(R.id.btn_video);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mUploadCallbackAboveL != null && isCancelChooseFile) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            }
        });
        btnTakePhoto.setOnClickListener(v -> {
            isCancelChooseFile = false;
            dialog.dismiss();
            chooseFile(1);
        });
        btnPicture.setOnClickListener(v -> {
            isCancelChooseFile = false;
            dialog.dismiss();
            chooseFile(2);
        });
        btnVideo.setOnClickListener(v -> {
            isCancelChooseFile = false;
            dialog.dismiss();
            chooseFile(3);
        });
        btnCancel.setOnClickListener(v -> {
            isCancelChooseFile = true;
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Type 1 is camera only with one item, type 2 allows up to nine images, and type 3 allows one
     * video. Results return under REQ_CHOOSE_FILE.
     */
    private void chooseFile(int type) {
        Set<MimeType> mimeTypes = MimeType.ofAll();
        boolean onlyCapture = false;
        int maxSelectable = 1;
        // 1-拍照，2-相册图片，3-视频
        if (type == 1) {
            maxSelectable = 1;
            onlyCapture = true;
            mimeTypes = MimeType.ofAll();
        } else if (type == 2) {
            maxSelectable = 9;
            mimeTypes = MimeType.ofImage();
        } else if (type == 3) {
            mimeTypes = MimeType.ofVideo();
        }
        Matisse.from(this)
                .choose(mimeTypes)
                .countable(true)
                .maxSelectable(maxSelectable)
                .showSingleMediaType(true)
                .capture(true)
                .onlyCapture(onlyCapture)
                .captureStrategy(new CaptureStrategy(true, context.getPackageName() + ".provider"))
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQ_CHOOSE_FILE);
    }
}
