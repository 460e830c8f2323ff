/*
 * A WebView that can start loading a page from its constructor and sizes itself to fill its
 * parent. It enables JavaScript, window opening, DOM storage, database storage and app caching,
 * with cache-first loading, and adds a horizontal ProgressBar as a child. Both constructors start
 * the URL load before initWebViewSettings runs. loadWebUrl loads a full address, and loadLocalUrl
 * loads a path under the app's assets folder.
 */
package com.quavovik.tm_new_time.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class MyWebView extends WebView {

    private Context mContext;
    private ProgressBar progressbar;
    private int progressHeight = 8;

    public MyWebView(Context context, AttributeSet attrs, String webUrl) {
        super(context, attrs);
        this.mContext = context;
        // A null webUrl skips loading, so the view stays blank until loadWebUrl or loadLocalUrl is
        // called.
        if (webUrl != null) {
            loadWebUrl(webUrl);
        }
        initWebViewSettings();

        // The params are LinearLayout.LayoutParams and fill the parent in both directions.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public MyWebView(Context context, String webUrl) {
        super(context);
        this.mContext = context;
        if (webUrl != null) {
            loadWebUrl(webUrl);
        }
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        // WebSettings获取WebView的设置
        WebSettings webSettings = this.getSettings();
        // 启用js(默认为false)，webview默认是没有开启Javascript Enable的
        webSettings.setJavaScriptEnabled(true);
        // 默认不允许js调用window.open()方法,可以设置允许使用
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否显示缩放按钮
        webSettings.setBuiltInZoomControls(false);
        // 启用localStorage
        webSettings.setDomStorageEnabled(true);

        // 优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDatabaseEnabled(true);
        // 开启应用缓存
        webSettings.setAppCacheEnabled(true);

        // The bar is only created and added as a child. Nothing in this class sets its progress or
        // size.
        progressbar =  new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressbar);
    }

    /**
     * 加载web
     *
     * @param webUrl
     */
    public void loadWebUrl(String webUrl) {
        loadUrl(webUrl);
    }

    /**
     * 加载本地
     *
     * @param localUrl
     */
    public void loadLocalUrl(final String localUrl) {
        String url = "file:///android_asset/" + localUrl;
        loadUrl(url);
    }

}
