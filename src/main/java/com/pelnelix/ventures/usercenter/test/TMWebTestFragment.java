/*
 * Hosts a Cordova page on an X5 WebView inside a fragment. onCreate reads load_url and config_xml
 * from the arguments and builds the WebView, its settings, its client and the engine.
 * CordovaFragment gets the engine and config name through makeWebViewEngine and getConfigXml, and
 * onViewCreated starts the load. The fragment exposes itself to page script as tmAndroidInf, and
 * the stored user is returned only while the current page host matches the host of load_url. An
 * EventBus event sets canScroll, which the touch listener uses to tell the parent whether to
 * intercept moves. The pause, resume and destroy methods drive the WebView's timers and release
 * both listener registrations.
 */
package com.pelnelix.ventures.usercenter.test;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.event.TMInterceptTouchEvent;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.pelnelix.ventures.widget.toast.TMToast;

import org.apache.cordova.CordovaFragment;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.LOG;
import org.apache.cordova.engine.x5engine.X5WebView;
import org.apache.cordova.engine.x5engine.X5WebViewClient;
import org.apache.cordova.engine.x5engine.X5WebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One fragment object is the Cordova host, the theme listener, the click listener and the
 * JavaScript bridge object.
 */
public class TMWebTestFragment extends CordovaFragment implements TMThemeManager.OnThemeChangeListener, View.OnClickListener {

    private X5WebViewEngine x5WebViewEngine;
    private X5WebView x5WebView;
    private String loadUrl;
    /**
     * volatile because it is written from the WebView client in onPageStarted and read by
     * isTrustedPage from bridge calls, which Android runs off the main thread.
     */
    private volatile String currentPageUrl;
    private String configXmlName;
    /**
     * Set only by interceptTouch; when true the touch listener asks the parent view not to
     * intercept moves, so the page keeps the gesture.
     */
    private boolean canScroll;


    public TMWebTestFragment() {
    }

    /**
     * The bundle is expected to carry load_url and config_xml; missing keys leave the fields null
     * and no page is loaded.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new TMWebTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The guard avoids EventBus's exception on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TMThemeManager.registerThemeChangeListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadUrl = bundle.getString("load_url");
            configXmlName = bundle.getString("config_xml");
        }
        super.onCreate(savedInstanceState);

        LOG.setLogLevel(LOG.DEBUG);
        // The WebView must exist before initSetting and the engine, since both use it.
        x5WebView = new X5WebView(getActivity());
        initSetting();
        x5WebViewEngine = new X5WebViewEngine(x5WebView, preferences);

        x5WebView.setWebViewClient(new X5WebViewClient(x5WebViewEngine) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The prefix test matches both http and https; any other scheme is sent to the
                // system as ACTION_VIEW, and returning true keeps the WebView from loading it.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TMToast.show("需要下载客户端收看");
                    }
                    return true;
                } else {
                    // Returning false lets the WebView load http and https pages itself.
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Updating here, redirects included, makes isTrustedPage check the page actually
                // being loaded, not only the first URL.
                currentPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                TMLog.d(TAG, "-MyWebViewClient->onReceivedError()--\n errorCode=" + errorCode +
                        " \ndescription=" + description + " \nfailingUrl=" + failingUrl);
                // After an error the WebView is resumed instead of showing an error page.
                x5WebView.onResume();
            }
        });


        x5WebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // For moves and for up or cancel, canScroll is passed straight through;
                        // returning false leaves the event to the WebView.
                        v.getParent().requestDisallowInterceptTouchEvent(canScroll);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(canScroll);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Video parameters can only be set once the WebView exists.
        initFullScreen();

    }

    /**
     * 配置webview
     */
    private void initSetting() {
        WebSettings webSetting = x5WebView.getSettings();
        webSetting.setLoadsImagesAutomatically(true);
        //设置是否允许页面弹出窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否允许数据库
        webSetting.setDatabaseEnabled(true);
        //设置是否允许插件
        webSetting.setPluginState(WebSettings.PluginState.ON);
        //设置字体默认缩放大小(改变网页字体大小,setTextZoom (100))
        webSetting.setTextZoom(100);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setAllowContentAccess(true);
        webSetting.setDomStorageEnabled(true);
        // Database and app cache live under the app's private files directory.
        webSetting.setDatabasePath(getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");
        // 1024 * 1024 * 32 = 33,554,432 bytes of app cache.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 32);
        webSetting.setAppCachePath(getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cache");
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowFileAccess(true);
        //不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true); // 页面自适应屏幕
        webSetting.setSupportZoom(true); // 支持缩放
        webSetting.setBuiltInZoomControls(true); // 支持手动缩放，
        webSetting.setDisplayZoomControls(false); // 不显示缩放按钮
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Alpha 1 of 255 makes the background almost fully transparent black.
        x5WebView.setBackgroundColor(Color.argb(1, 0, 0, 0));


        // Pages loaded from file URLs may not reach other origins or other file URLs, even though
        // file access itself is allowed above.
        webSetting.setAllowUniversalAccessFromFileURLs(false);

        webSetting.setAllowFileAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 混合内容兼容模式
            webSetting.setMixedContentMode(2);
        }
        x5WebView.requestFocus(View.FOCUS_DOWN);
        // Page script calls this object as tmAndroidInf; only the methods marked
        // @JavascriptInterface are exposed to it.
        x5WebView.addJavascriptInterface(this, "tmAndroidInf");
    }


    /**
     * Returns the stored user as Gson JSON, or an empty string when no user is stored or the
     * current page's host differs from the host of load_url.
     */
    @JavascriptInterface
    public String getTMUser() {
        String data = "";
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        if (tmUser != null && isTrustedPage()) {
            data = new Gson().toJson(tmUser);
        }
        return data;
    }

    private boolean isTrustedPage() {
        if (TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(currentPageUrl)) {
            return false;
        }
        String host = Uri.parse(loadUrl).getHost();
        String pageHost = Uri.parse(currentPageUrl).getHost();
        return host == null ? pageHost == null : host.equalsIgnoreCase(pageHost);
    }

    /**
     * The target activity is looked up by name at run time; if the class is absent the call
     * returns without doing anything.
     */
    @JavascriptInterface
    public void goFragment(String data, String title) {
        Class aClass = null;
        try {
            aClass = Class.forName("com.quavovik.tm_own_find.view.FindThreeFragmentActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (aClass == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), aClass);
        Bundle bundle = new Bundle();
        bundle.putString("model_name", title);
        // The target activity receives title as model_name, data as url, and type set to 1.
        bundle.putInt("type", 1);
        bundle.putString("url", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @JavascriptInterface
    public void pageFinish(){
        getActivity().finish();
    }

    /**
     * The title is hidden only when the host activity implements TitleChange, and the call is
     * posted to the UI thread because bridge calls arrive on another thread.
     */
    @JavascriptInterface
    public void hideTitle() {
        if (getActivity() instanceof TitleChange) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TitleChange) getActivity()).hideTitle();
                }
            });

        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Cache and history are cleared before each load; currentPageUrl is set before
        // onPageStarted runs, so isTrustedPage can pass straight away.
        if (!TextUtils.isEmpty(loadUrl)) {
            x5WebViewEngine.clearCache();
            x5WebViewEngine.clearHistory();
            currentPageUrl = loadUrl;
            x5WebViewEngine.loadUrl(loadUrl, false);
        }
    }

    /**
     * Hands CordovaFragment the engine built in onCreate, so onCreate must run before this is
     * used.
     */
    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        return x5WebViewEngine;
    }

    @Override
    protected String getConfigXml() {
        return configXmlName;
    }

    @Override
    public void onDestroy() {
        // Loading about:blank before destroy stops the current page before the WebView is
        // released.
        x5WebView.loadUrl("about:blank");
        x5WebView.destroy();
        super.onDestroy();
        TMThemeManager.unregisterThemeChangeListener(this);
        // onDestroyView may already have unregistered, so the isRegistered check keeps this a
        // no-op.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        TMThemeManager.unregisterThemeChangeListener(this);
    }

    /**
     * Runs on the main thread; event.data must be JSON with a boolean interceptTouch, for example
     * {"interceptTouch":true} sets canScroll to true, and a missing key makes get return null and
     * the call throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void interceptTouch(TMInterceptTouchEvent event) {
        JsonObject jsonObject = new Gson().fromJson(event.data, JsonObject.class);
        canScroll = jsonObject.get("interceptTouch").getAsBoolean();
    }


    /**
     * 初始化处理主题
     */
    protected void initTheme() {

    }

    @Override
    public void onThemeChanged() {
        initTheme();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume restarts the timers before the WebView, and onPause below reverses that order.
        x5WebView.resumeTimers();
        x5WebView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        x5WebView.onPause();
        x5WebView.pauseTimers();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 设置X5视频播放参数
     */
    private void initFullScreen() {
        // Video settings are applied only when the X5 extension object is available.
        if (null != x5WebView.getX5WebViewExtension()) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            x5WebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            }
        } catch (Exception ex) {

        }

    }
}
