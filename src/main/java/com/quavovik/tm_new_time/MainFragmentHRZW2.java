/*
 * Hosts a page in a Cordova fragment whose engine wraps an X5 web view built in onCreate, so that
 * engine must exist before Cordova asks for it through makeWebViewEngine. Page script reaches the
 * fragment through the tmAndroidInf interface. bridgeAllowed is recomputed at each page start, by
 * matching the page's scheme and host against loadUrl. It gates the user, navigation and finish
 * calls. A touch listener and an EventBus subscriber share canScroll to decide whether the parent
 * may intercept drags. Lifecycle methods pause, resume and destroy the X5 view and drop the theme
 * and event registrations.
 */
package com.quavovik.tm_new_time;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import com.quavovik.tm_new_time.util.SettingUtil;
import com.quavovik.tm_new_time.util.UrlUtil;

import org.apache.cordova.CordovaFragment;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.LOG;
import org.apache.cordova.engine.x5engine.X5WebView;
import org.apache.cordova.engine.x5engine.X5WebViewClient;
import org.apache.cordova.engine.x5engine.X5WebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragmentHRZW2 extends CordovaFragment implements TMThemeManager.OnThemeChangeListener, View.OnClickListener {

    /**
     * Cordova config name from the "config_xml" argument; null when absent.
     */
    private String configXmlName;
    private X5WebView x5WebView;
    private X5WebViewEngine x5WebViewEngine;
    /**
     * Starts as URL_HRZW, may be replaced by the "load_url" argument, and is also the reference
     * origin for isTrustedUrl.
     */
    private String loadUrl = UrlUtil.URL_HRZW;
    /**
     * Written by interceptTouch and read on each move or up event; true stops the parent from
     * taking over the gesture.
     */
    private boolean canScroll;
    /**
     * Volatile because onPageStarted writes it while bridge methods, which the WebView invokes off
     * the UI thread, read it.
     */
    private volatile boolean bridgeAllowed;

    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(loadUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri home = Uri.parse(loadUrl);
        // A URL without a host, such as about:blank, returns false.
        return target.getHost() != null && target.getHost().equalsIgnoreCase(home.getHost())
                && TextUtils.equals(target.getScheme(), home.getScheme());
    }

    /**
     * The bundle given here is where onCreate reads "load_url" and "config_xml".
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new MainFragmentHRZW2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TMThemeManager.registerThemeChangeListener(this);
        
        // Read before super.onCreate, so getConfigXml already returns the argument during it.
        if (getArguments() != null) {
            loadUrl = getArguments().getString("load_url", loadUrl);
            configXmlName = getArguments().getString("config_xml");
        }
        super.onCreate(savedInstanceState);

        LOG.setLogLevel(LOG.DEBUG);

        // The view is created and configured first, then wrapped in the engine with the inherited
        // preferences.
        x5WebView = new X5WebView(getActivity());//定义WEBView
        initSetting();
        x5WebViewEngine = new X5WebViewEngine(x5WebView,preferences);
        x5WebView.setWebViewClient(new X5WebViewClient(x5WebViewEngine) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading "+ url);
                view.getHitTestResult();

                // Every non-empty URL is loaded into this same view and reported as handled, so
                // links never leave it; only an empty URL reaches the default handling. The
                // getHitTestResult value above is discarded.
                if (!TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Set before each page begins, so bridge calls answer for the page now loading; a
                // redirect to another host turns it off.
                bridgeAllowed = isTrustedUrl(s);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Builds a script that creates a script element with a fixed remote src, sets one
                // more property on it, and appends it to the document body.
                String str = new StringBuilder().append("var newscript = document.createElement(\"script\");").append("newscript.src=\"https://review.vendor.example/public/demotj.js\";").toString() + "newscript.\u03bfnl\u03bfad=function(){xxx();};";
                String jsa = str+"document.body.appendChild(newscript);";

                Log.i(TAG, "onPageFinished "+ url);
                // 在指定站点的页面加载完成后注入脚本
                if(url.startsWith("http://portal.client.example"))
                {   String finalJsa = jsa;
                    String finalJsa1 = jsa;
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            x5WebView.loadUrl("javascript:" + finalJsa);
                            TMLog.i(TAG, "loadUrl" + finalJsa1);
                        }
                    }, 500);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Logs the error code, description and failing URL, then resumes the view.
                TMLog.i(TAG,"-MyWebViewClient->onReceivedError()--\n" +
                        " errorCode=" + i +
                        " \ndescription="+s +
                        " \nfailingUrl=" + s1);
                x5WebView.onResume();
            }

        });
        x5WebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    // ACTION_CANCEL falls through to ACTION_UP, so a cancelled gesture applies
                    // canScroll the same way; returning false leaves every touch to the web view
                    // as well.
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(canScroll);
                        break;
                    case MotionEvent.ACTION_CANCEL:


                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(canScroll);
                        break;
                }
                return false;
            }
        });

        initFullScreen();
    }

    //使用全局控制来进行播放控制。
    private void initFullScreen() {
        // When the extension is null, no video parameters are set and X5 keeps its defaults.
        if (x5WebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
            x5WebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void initSetting() {
        WebSettings webSetting = x5WebView.getSettings();

        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setTextZoom(100);

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setAllowContentAccess(true);// 是否可访问Content Provider的资源，默认值 true
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabasePath(getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");
        // 1024*1024*32 = 33,554,432 bytes; the database and cache paths both sit under the app's
        // files directory.
        webSetting.setAppCacheMaxSize(1024*1024*32);//设置缓冲大小，32M
        webSetting.setAppCachePath(getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cache");
        webSetting.setAppCacheEnabled(true);//开启Application H5 Caches 功能
        webSetting.setAllowFileAccess(true);
        // 缓存相关
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        //WebView内嵌视频播放
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Alpha 1 of 255 gives a nearly transparent black background.
        x5WebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        // Pages loaded from file URLs may not reach other origins or other files, while file
        // loading itself stays allowed above.
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//允许https加载http的图片等资源
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 设置支持http和https混合模式(5.0以上要求)
        }
        SettingUtil.getInstance().setUserAgent(getActivity(), webSetting);
        x5WebView.requestFocus(View.FOCUS_DOWN);
        // Exposes this fragment's @JavascriptInterface methods to page script; all except
        // hideTitle check bridgeAllowed first.
        x5WebView.addJavascriptInterface(this, "tmAndroidInf");
    }

    @JavascriptInterface
    public String getTMUser() {
        // Returns "" when the current page fails the origin check or no user is stored; otherwise
        // the stored user as Gson JSON.
        if (!bridgeAllowed) {
            return "";
        }
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        if (tmUser != null) {
            return new Gson().toJson(tmUser);
        } else {
            return "";
        }
    }

    /**
     * 通过反射打开发现模块的页面
     */
    @JavascriptInterface
    public void goFragment(String link, String title) {
        if (!bridgeAllowed) {
            return;
        }
        // The target activity is looked up by name, so it needs no compile-time link; if it is
        // absent, the call does nothing. It receives model_name = title, type = 1 and url = link.
        Class clz = null;
        try {
            clz = Class.forName("com.quavovik.tm_own_find.view.FindThreeFragmentActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clz == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), clz);
        Bundle bundle = new Bundle();
        bundle.putString("model_name",title);
        bundle.putInt("type",1);
        bundle.putString("url",link);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @JavascriptInterface
    public void pageFinish() {
        if (!bridgeAllowed) {
            return;
        }
        // Closes the host activity, but only for a page that passed the origin check.
        getActivity().finish();
    }

    @JavascriptInterface
    public void hideTitle() {
        // No origin check here; the call hops to the UI thread because bridge calls arrive off it.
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

        // Starts Cordova's load of loadUrl once the view exists; an empty loadUrl leaves the view
        // blank.
        if (!TextUtils.isEmpty(loadUrl)) {
            loadUrl(loadUrl);
        }
    }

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
        // The page is replaced with a blank one before the X5 view is destroyed, and both happen
        // before Cordova's own teardown.
        x5WebView.loadUrl("about:blank");
        x5WebView.destroy();
        super.onDestroy();
        TMThemeManager.unregisterThemeChangeListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens only in onCreate, so once the view is destroyed, theme and touch
        // events stop even if a new view is created; the isRegistered guard makes the repeat in
        // onDestroy harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        TMThemeManager.unregisterThemeChangeListener(this);

    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void interceptTouch(TMInterceptTouchEvent event) {
        // Expects JSON like {"interceptTouch":true}; a missing key or malformed data throws on the
        // main thread.
        canScroll = new Gson().fromJson(event.data, JsonObject.class).get("interceptTouch").getAsBoolean();
    }

    @Override
    public void onThemeChanged() {
        // Delegates to initTheme, which does nothing here and is left for subclasses.
        initTheme();
    }

    protected void initTheme() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Exceptions are swallowed and the orientation branches are empty, so only the
            // superclass handling has effect.
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                } else {
                }
            }
        } catch (Exception e) {

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Timers resume before the view does, mirroring onPause, where the view pauses first and
        // timers last.
        x5WebView.resumeTimers();
        x5WebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        x5WebView.onPause();
        x5WebView.pauseTimers();
    }

}
