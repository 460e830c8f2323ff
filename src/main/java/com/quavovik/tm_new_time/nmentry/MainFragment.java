/*
 * Shows a web page full-screen inside a fragment. initView sets up the title bar, takes a WebView
 * from a shared pool, attaches a JavaScript bridge and chrome and page clients, adds the WebView
 * to the root layout and loads a fixed URL. The chrome client routes the page's file-picker
 * requests to photo, video or general file pickers by accept type. The page client hands some URL
 * schemes to outside apps and loads all others in place. A spinning loading view is laid over the
 * root by startLoadingAnimated and removed by stopLoadingAnimated or one second after a page
 * finishes, with mIOSLoadingViewAdded recording whether it is attached.
 */
package com.quavovik.tm_new_time.nmentry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelnelix.ventures.tools.change_activity.TablayoutChange;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.quavovik.tm_new_time.R;
import com.quavovik.tm_new_time.base.BaseWebContainerFragment;
import com.quavovik.tm_new_time.ui.TwoBallRotationProgressBar;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.quavovik.tm_new_time.util.UrlUtil;
import com.quavovik.tm_new_time.util.WebViewPool;

public class MainFragment extends BaseWebContainerFragment {
    private final static String TAG = "NMMainFragment";

    private TwoBallRotationProgressBar mIOSLoadingView;
    private RelativeLayout llRootView;
    /**
     * Shared layout params that centre the loading view in the root RelativeLayout; the
     * CENTER_IN_PARENT rule is added once in initView.
     */
    private final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * True while mIOSLoadingView is a child of llRootView; startLoadingAnimated checks it because
     * adding a view that already has a parent throws.
     */
    private boolean mIOSLoadingViewAdded;
    /**
     * Created with the fragment and used only to delay removing the loading view after a page
     * finishes.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_nm_entry;
    }

    @Override
    public void initView(View view) {
        // A title from the base class replaces the container title only when it is non-empty.
        if (!TextUtils.isEmpty(title)) {
            tmWebContainerFunction.setTitle(title);
        }
        // 通过findViewById的方式获取到对应的控件实例
        pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);

        initTitleBar(view);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        mIOSLoadingView = new TwoBallRotationProgressBar(context);

        Log.i(TAG, "initView context = " + context);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Log.e(TAG, "initView  mWebView = " + wvWebContainer);

        // The pooled WebView is requested with the application context, not the activity context
        // held in context.
        wvWebContainer = WebViewPool.getInstance().getWebView(context.getApplicationContext());
        initWebSettings();
        // Page scripts reach the object from getWebInterface() under the global name "android".
        wvWebContainer.addJavascriptInterface(getWebInterface(),"android");
        wvWebContainer.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            // For Android < 5.0
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,String capture) {
                // Older entry point: the callback is kept in a field so the picked result can be
                // handed back later, and a photo is always taken whatever acceptType says.
                mUploadCallbackBelow = uploadMsg;
                takePhoto();
            }

            // For Android => 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams) {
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

                // Returning true tells the WebView that the app will complete filePathCallback
                // itself.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (s.contains("404")) {
                    Log.e(TAG, "title  is  404 !");
                }
            }
        });
        wvWebContainer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;
                // Images are blocked and the cache is bypassed when a navigation starts;
                // onPageFinished restores both, so images load only after the HTML is done.
                view.getSettings().setBlockNetworkImage(true); // 启用图片加载优化
                view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                try {
                    // These schemes go to whatever app handles ACTION_VIEW. If none does,
                    // startActivity throws, and the catch still returns true so the WebView never
                    // tries to load the scheme.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("wvjbscheme://")) {
                        // 外部协议交给系统中能处理的应用打开
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                // Every other URL is loaded in this same WebView, and returning true stops the
                // default handling from loading it a second time.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Log.e(TAG, "onReceivedError errorCode = " + errorCode);
                Log.e(TAG, "onReceivedError description = " + description);
                Log.e(TAG, "onReceivedError failingUrl = " + failingUrl);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                Log.e(TAG, "onReceivedError error = " + webResourceError.getDescription());
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                //等待1秒取消动画
                if (mIOSLoadingViewAdded){
                    // The flag stays true until this task runs a second later, so a
                    // startLoadingAnimated call in that window does not add the view again.
                    handler.postDelayed(() -> {
                        llRootView.removeView(mIOSLoadingView);
                        mIOSLoadingViewAdded = false;
                    },1000);
                }

                // Cache-first loading and network images come back on once the page is done.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.getSettings().setBlockNetworkImage(false); // 恢复图片加载
                // The host is recognised by its class name; when the page has history, the tab bar
                // is hidden through the TablayoutChange cast.
                if(context!=null&&context.getClass().getSimpleName().contains("BottomNavigationActivity")){
                    if(webView.canGoBack()){
                        ((TablayoutChange) context).hideTablayout();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // On any certificate error the load is refused.
                sslErrorHandler.cancel();
            }
        });
        // Lets https pages load some http sub-resources; the setting exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvWebContainer.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // llRootView is set here, and startLoadingAnimated, stopLoadingAnimated and the delayed
        // removal in onPageFinished all need it, so they must not run before this point.
        llRootView = view.findViewById(R.id.llRootView);
        llRootView.addView(wvWebContainer);
        ((Activity) context).runOnUiThread(() -> {
            // 加载的网页需要支持JavaScript
            wvWebContainer.getSettings().setJavaScriptEnabled(true);
            // The fixed URL is stored in the base class field loadUrl before loading, so other
            // code sees what is being shown.
            loadUrl = UrlUtil.URL_NMG;
            wvWebContainer.loadUrl(loadUrl);
        });

    }

    @Override
    public void initTitleBar(View view) {
        // The status bar is made translucent so the custom title bar draws beneath it.
        TMStatusBarUtil.translucentStatusBar((Activity) context, true);
        TMTitleBar titleBar = view.findViewById(R.id.title_bar);
        titleBar.setSecondaryPage(isSecondaryPage);
        View rightCustomView = titleBar.getRightCustomView();
        TextView centerTextView = titleBar.getCenterTextView();
        rlWebContainerBack = (ImageButton) titleBar.findViewById(R.id.ib_back);
        rlWebContainerClose = (ImageButton) titleBar.findViewById(R.id.ib_close);

        ImageView ivClose = (ImageView) rightCustomView.findViewById(R.id.iv_close);
        ImageView ivRefresh = (ImageView) rightCustomView.findViewById(R.id.iv_refresh);

        // The close icon is shown only when not hosted in bottom navigation.
        if (!isBottomNavigation) {
            ivClose.setVisibility(View.VISIBLE);
        }

        rlWebContainerBack.setVisibility(View.VISIBLE);
        rlWebContainerClose.setVisibility(View.VISIBLE);

        rlWebContainerBack.setColorFilter(titleBar.getLeftTextColor());
        rlWebContainerClose.setColorFilter(titleBar.getLeftTextColor());

        if (centerTextView != null) {
            // The title comes from the "title" argument; without one the centre text is cleared.
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
                centerTextView.setText(getArguments().getString("title"));
            } else {
                centerTextView.setText("");
            }
        }
        rlWebContainerBack.setOnClickListener(v -> onBackPress());

        // Finishes the hosting activity, but only once the WebView exists and context is an
        // Activity.
        rlWebContainerClose.setOnClickListener(view1 -> {
            if (wvWebContainer != null) {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        if (ivClose != null) {
            ivRefresh.setVisibility(View.VISIBLE);
            ivClose.setColorFilter(titleBar.getRightTextColor());
            ivClose.setOnClickListener(view1 -> ((Activity) context).finish());
        }
        if (ivRefresh != null) {
            ivRefresh.setVisibility(View.VISIBLE);
            ivRefresh.setColorFilter(titleBar.getRightTextColor());
            // Stops any load in progress and then reloads the current page.
            ivRefresh.setOnClickListener(v -> {
                wvWebContainer.stopLoading();
                wvWebContainer.reload();
            });
        }
    }

    @Override
    public void startLoadingAnimated() {
        if (!mIOSLoadingViewAdded){
            llRootView.addView(mIOSLoadingView,layoutParams);
            mIOSLoadingViewAdded = true;
        }
    }

    @Override
    public void stopLoadingAnimated() {
        // Removal happens whether or not the view was added; removing a view that is not a child
        // changes nothing.
        llRootView.removeView(mIOSLoadingView);
        mIOSLoadingViewAdded = false;
    }
}
