/*
 * Hosts a Tencent smtt WebView that loads a URL given in the fragment arguments. newInstance
 * stores the URL under "url". onViewCreated finds the WebView and applies its settings and video
 * parameters. onActivityCreated then appends the signed-in user's token and id and loads the page,
 * so it relies on mWebView being set up first. When SSLHelper.needSSL is set, GET requests are
 * fetched through HttpsURLConnection with SSLHelper's socket factory and TmHostNameVerifier. A
 * back press first steps back through the WebView history.
 */
package com.pelnelix.ventures.tm_discover.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.tm_discover.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class TVH5Fragment extends BaseH5Fragment {

    private WebView mWebView;
    /**
     * Holds the URL exactly as passed in, before the token is appended; getLoadUrl returns this
     * value.
     */
    private String mUrl;

    /**
     * The "url" key must match the one read in onActivityCreated; a null or empty url means no
     * page is loaded.
     */
    public static BaseH5Fragment newInstance(String url) {
        TVH5Fragment tvh5Fragment = new TVH5Fragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        tvh5Fragment.setArguments(b);
        return tvh5Fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_discover_fragment_h5_tv, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = view.findViewById(R.id.webview);
        // Settings and the request interceptor are installed here, before onActivityCreated issues
        // the first loadUrl.
        initSetting(view.getContext());
        initFullScreen();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String load_url = null;
        if (getArguments() != null) {
            String url = getArguments().getString("url");

            // mUrl is set before appendParameter runs, so it never contains fc_token or user_id.
            mUrl = url;
            TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
            // Parameters are added only for a stored user with a non-zero member id, e.g. "/p"
            // with token t and id 5 becomes "/p?fc_token=t&user_id=5".
            if (tmUser != null && tmUser.getMember_id() != 0) {
                url = appendParameter(tmUser, mUrl);
            }

            load_url = url;
        }

        // With no arguments load_url stays null, so nothing is loaded.
        if (!TextUtils.isEmpty(load_url))
            mWebView.loadUrl(load_url);
    }

    private void initSetting(Context context) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadsImagesAutomatically(true); //打开网页时自动装载图片
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        webSettings.setDatabaseEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置字体缩放
        webSettings.setTextZoom(100);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setAllowContentAccess(true);
        //设置可以使用localStorage
        webSettings.setDomStorageEnabled(true);
        //应用可以有数据库
        webSettings.setDatabasePath(context.getFilesDir().getAbsolutePath() + "/databases");
        //设置应用缓存的最大尺寸
        webSettings.setAppCacheMaxSize(1024 * 1024 * 32);
        //设置应用缓存路径
        webSettings.setAppCachePath(context.getFilesDir().getAbsolutePath() + "/cache");
        //开启应用缓存功能
        webSettings.setAppCacheEnabled(true);
        //是否支持对文件进行访问
        webSettings.setAllowFileAccess(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true); //使页面自适应手机分辨率
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true); //支持缩放

        // Alpha 1 out of 255 gives an almost fully transparent black background.
        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(2);
        }
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // Only GET requests are fetched here; every other request, and GET when needSSL is
                // false, goes to the default handling at the end.
                if (SSLHelper.needSSL && "GET".equalsIgnoreCase(webResourceRequest.getMethod())) {
                    try {
                        URL url = new URL(webResourceRequest.getUrl().toString());
                        // A plain http URL fails this cast; the exception is caught below and the
                        // request falls back to default handling.
                        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                        urlConnection.setSSLSocketFactory(SSLHelper.getSSLSocketFactory(webView.getContext()));
                        urlConnection.setHostnameVerifier(new TmHostNameVerifier());
                        // The WebView's request headers are copied onto the connection so the
                        // server sees the same headers.
                        Map<String, String> headers = webResourceRequest.getRequestHeaders();
                        if (headers != null) {
                            for (Map.Entry<String, String> header : headers.entrySet()) {
                                urlConnection.setRequestProperty(header.getKey(), header.getValue());
                            }
                        }

                        // getInputStream sends the request; an IOException here also ends in the
                        // catch and the default path.
                        InputStream inputStream = urlConnection.getInputStream();
                        String mineType = urlConnection.getContentType();
                        String encoding = null;

                        // If the server sends no content type, no response is built and the
                        // default loader handles the request.
                        if (mineType != null) {
                            // Example: "text/html; charset=\"UTF-8\"" gives mime "text/html" and
                            // encoding "UTF-8"; without a ';' the whole value is the mime and
                            // encoding stays null.
                            if (mineType.contains(";")) {
                                String[] parts = mineType.split(";");
                                mineType = parts[0].trim();
                                for (int i = 1; i < parts.length; i++) {
                                    String part = parts[i].trim();
                                    // Case-insensitive prefix test; if several charset parameters
                                    // appear, the last one wins.
                                    if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                                        encoding = part.substring(8).trim().replace("\"", "");
                                    }
                                }
                            }
                            return new WebResourceResponse(mineType, encoding, inputStream);
                        }
                    } catch (Exception e) {
                        // Any failure only logs the stack trace, then falls through to super.
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        });
    }

    /**
     * 初始化视频全屏播放
     */
    private void initFullScreen() {
        // The video parameters are set only when the X5 extension object exists; otherwise this
        // step is skipped.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * No-op; this fragment does nothing on restart.
     */
    @Override
    public void onReStart() {

    }

    @Override
    public String getLoadUrl() {
        return mUrl;
    }

    /**
     * No-op; this fragment does not handle share callbacks.
     */
    @Override
    public void handleShareCallback() {

    }

    /**
     * The separator depends on whether the URL already has a '?'; user_id always uses '&' because
     * fc_token comes before it.
     */
    private String appendParameter(TMUser tmUser, String loadUrl) {
        if (loadUrl.contains("?")) {
            loadUrl += ("&fc_token=" + tmUser.getToken());
        } else {
            loadUrl += ("?fc_token=" + tmUser.getToken());
        }

        if (tmUser.getMember_id() != 0) {
            loadUrl += ("&user_id=" + tmUser.getMember_id());
        }
        return loadUrl;
    }

    @Override
    public void onResume() {
        // mWebView is assigned in onViewCreated, which runs before onResume, so it is non-null
        // here.
        mWebView.resumeTimers();
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed with the view; a recreated view finds a new one in
        // onViewCreated.
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public boolean onKeyBack() {
        // Returning true makes FragmentBackHelper stop and consume the press; false lets the host
        // handle it.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
