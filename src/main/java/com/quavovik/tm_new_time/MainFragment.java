/*
 * Shows one fixed web page full-screen in a WebView taken from a shared pool, with a spinning
 * loading view centered on top of it. initView builds the layout, sets up the WebView client and
 * settings, then starts the load. The client opens some URL schemes in other apps and loads all
 * other links in place. While a link loads, cache and network images are off; they come back when
 * the page finishes. A second after that the spinner is removed, and the tab bar is shown or
 * hidden depending on whether the WebView can go back. mIOSLoadingViewAdded records whether the
 * spinner is currently a child of llRootView, and every add and remove of the spinner goes through
 * it.
 */
package com.quavovik.tm_new_time;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.change_activity.TablayoutChange;
import com.quavovik.tm_new_time.base.BaseWebContainerFragment;
import com.quavovik.tm_new_time.ui.TwoBallRotationProgressBar;
import com.quavovik.tm_new_time.util.UrlUtil;
import com.quavovik.tm_new_time.util.WebViewPool;

/**
 *
 * 全屏的WebView，带iOS的Loading效果
*/
public class MainFragment extends BaseWebContainerFragment implements
        AnalyticsWebInterface.AnalyticsWebListener, TMLoginManager.OnLoginListener {
    private static final String TAG = MainFragment.class.getSimpleName();

    /**
     * Parent of both the WebView and the spinner.
     */
    private RelativeLayout llRootView;

    //iOS Loading 效果显示
    private TwoBallRotationProgressBar mIOSLoadingView;
    private boolean mIOSLoadingViewAdded;
    /**
     * Reused each time the spinner is added; the center rule is set once in initView.
     */
    private final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Runs the delayed spinner removal after a page finishes.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_web_invoke_huodong;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void initView(View view) {
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mIOSLoadingView = new TwoBallRotationProgressBar(context);
        //WebView
        wvWebContainer = WebViewPool.getInstance().getWebView(context.getApplicationContext());

        llRootView = view.findViewById(R.id.llRootView);
        // The WebView is added before the spinner so the spinner, as the later child, is drawn on
        // top of it.
        llRootView.addView(wvWebContainer);
        llRootView.addView(mIOSLoadingView, layoutParams);
        mIOSLoadingViewAdded = true;


        // Client and settings are set before the first load so that load already goes through
        // them.
        initWebView();
        initWebSettings();
        startLoadUrl();
    }


    @Override
    protected void initWebView() {
        super.initWebView();
        wvWebContainer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;
                // Network images and the cache stay off while a link loads; onPageFinished turns
                // both back on.
                view.getSettings().setBlockNetworkImage(true);
                view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                try {
                    // These schemes go to an outside app. If no app can take one, startActivity
                    // throws; the catch still returns true so the WebView never tries to load that
                    // scheme itself.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("wvjbscheme://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }

                // Any other link loads in this same WebView, so true is returned to stop the
                // default handling.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(TAG, "onReceivedError errorCode = " + errorCode);
                Log.e(TAG, "onReceivedError description = " + description);
                Log.e(TAG, "onReceivedError failingUrl = " + failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e(TAG, "onReceivedError error = " + error.getDescription());
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //动画结束
                if (mIOSLoadingViewAdded) {
                    // Removal waits 1000 ms. A second finish inside that time posts another
                    // removal, and removing a view that is no longer a child does nothing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llRootView.removeView(mIOSLoadingView);
                            mIOSLoadingViewAdded = false;
                        }
                    }, 1000);
                }


                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.getSettings().setBlockNetworkImage(false);

                // With back history the tab bar is hidden; on the first page it is shown again
                // after 300 ms.
                if (context != null && isBottomNavigation) {
                    if (view.canGoBack()) {
                        ((TablayoutChange) context).hideTablayout();
                    } else {
                        // This local Handler hides the field of the same name.
                        Handler handler = new Handler();
                        ((Activity) context).runOnUiThread(() -> handler.postDelayed(() -> ((TablayoutChange) context).showTablayout(), 300));
                    }
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // 证书错误时不继续加载
                handler.cancel();
            }

        });
    }

    @Override
    protected void startLoadUrl() {
        ((Activity)context).runOnUiThread(() -> {
                // Always replaces loadUrl with the fixed address before the query is added.
                loadUrl = UrlUtil.URL_NEWTIME;
            Log.i(TAG, "url = " + loadUrl);

            if (isBottomNavigation) {
                // With a status bar height of 72, the query becomes "?height=48,72&isBack=2";
                // isBack is 2 with bottom navigation and 1 without it.
                loadUrl = loadUrl + "?height=48," + getStatusBarHeight() + "&isBack=2"; // 返回按钮隐藏
            } else {
                loadUrl = loadUrl + "?height=48," + getStatusBarHeight() + "&isBack=1";
            }

                wvWebContainer.loadUrl(loadUrl);
        });

    }



    @Override
    public void startLoadingAnimated() {
        // The guard matters because adding a view that already has a parent throws.
        if (!mIOSLoadingViewAdded) {
            llRootView.addView(mIOSLoadingView, layoutParams);
            mIOSLoadingViewAdded = true;
        }
    }

    @Override
    public void stopLoadingAnimated() {
        // Removes the spinner even if it is not attached; in that case nothing changes.
        llRootView.removeView(mIOSLoadingView);
        mIOSLoadingViewAdded = false;
    }
}
