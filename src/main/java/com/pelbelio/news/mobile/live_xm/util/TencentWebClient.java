/*
 * Handles resource loading and link navigation for a Tencent X5 WebView inside an Activity. When
 * SSLHelper.needSSL is set, GET resources are fetched again through HttpsURLConnection with
 * SSLHelper's socket factory and a TmHostNameVerifier, then streamed back to the page. Navigation
 * is split by scheme. http and https links are first offered to the Alipay SDK, a WeChat pay link
 * is handed to the system as a VIEW intent, and an alipays link opens an app only if some activity
 * resolves it. Everything else gets the default WebViewClient behavior.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebUtils;
import com.just.agentweb.LogUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;
import com.pelnelix.ventures.inf.SSLHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class TencentWebClient extends WebViewClient {

    /**
     * Holds the PayTask, created on first use in isAlipay and reused for every later link; it is
     * stored as Object and cast back on each use.
     */
    private Object mPayTask;
    private Activity mContext;
    public static final String WEBCHAT_PAY_SCHEME = "weixin://wap/pay?";
    public static final String ALIPAYS_SCHEME = "alipays://";

    public TencentWebClient(Activity activity){
        this.mContext = activity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Each GET request is refetched with HttpsURLConnection, with the page's request headers.
        // Other methods and any exception, including the cast failing for a plain http URL, fall
        // back to the default loading.
        if(SSLHelper.needSSL && "GET".equalsIgnoreCase(webResourceRequest.getMethod())){
            try {
                URL url = new URL(webResourceRequest.getUrl().toString());
                HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
                conn.setSSLSocketFactory(SSLHelper.getSSLSocketFactory(webView.getContext()));
                conn.setHostnameVerifier(new TmHostNameVerifier());
                Map<String, String> headers = webResourceRequest.getRequestHeaders();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // Opening the stream sends the request; a failure here goes to the catch and then
                // to the default loading.
                InputStream is = conn.getInputStream();
                String contentType = conn.getContentType();
                String encoding = null;
                if(contentType != null){
                    // 只保留 MIME 类型，去掉 charset 等参数
                    if(contentType.contains(";")){
                        // For example, "text/html; charset=utf-8" becomes "text/html". The
                        // encoding argument is taken from the charset parameter.
                        String[] parts = contentType.split(";");
                        contentType = parts[0].trim();
                        for (int i = 1; i < parts.length; i++) {
                            String part = parts[i].trim();
                            // regionMatches with ignoreCase accepts any letter case, so
                            // "Charset=UTF-8" also yields "UTF-8"; quotes around the value are
                            // stripped.
                            if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                                encoding = part.substring(8).trim().replace("\"", "");
                            }
                        }
                    }
                    // Reached only when a Content-Type header was sent; with none, the method
                    // falls through to the default loading. encoding stays null when there is no
                    // charset parameter.
                    return new WebResourceResponse(contentType, encoding, is);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String url = webResourceRequest.getUrl().toString();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Web links load normally unless the Alipay SDK claims the URL, in which case
            // returning true stops the WebView from loading it.
            return isAlipay(webView, url);
        } else {
            if (url.startsWith(WEBCHAT_PAY_SCHEME)) { // 如果是跳转到微信支付
                // true is returned even if no app could handle the intent, so the WebView never
                // tries to load a weixin URL itself.
                startActivity(url);
                return true;
            }
            if (url.startsWith(ALIPAYS_SCHEME)) {
                // When no app resolves the alipays URL, the code falls through to the default
                // handling below.
                if (lookup(url)) { // 查询有没有注册该scheme，如果有注册那么APP就应该拉取起来
                    return true;
                }
            }
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Same scheme routing as the request overload above.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return isAlipay(webView, url);
        } else {
            if (url.startsWith(WEBCHAT_PAY_SCHEME)) { // 如果是跳转到微信支付
                startActivity(url);
                return true;
            }
            if (url.startsWith(ALIPAYS_SCHEME)) {
                if (lookup(url)) { // 查询有没有注册该scheme，如果有注册那么APP就应该拉取起来
                    return true;
                }
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Returns true when the Alipay SDK intercepts the URL as a payment. Any error, including the
     * SDK class being absent, returns false so the page loads normally. When the payment finishes
     * with a non-empty return URL, the callback loads it in the same WebView on the UI thread.
     */
    private boolean isAlipay(final WebView view, final String url) {
        try {
            if (this.mPayTask == null) {
                /**
                 * 用反射调用，以免没有添加支付宝sdk包时，出现类找不到的crash。
                 */
                this.mPayTask = Class.forName("com.alipay.sdk.app.PayTask").getConstructor(Activity.class).newInstance(this.mContext);
            }
            boolean isIntercepted = ((PayTask) this.mPayTask).payInterceptorWithUrl(url, true, result -> {
                final String returnUrl = result.getReturnUrl();
                if (!TextUtils.isEmpty(returnUrl)) {
                    AgentWebUtils.runInUiThread(() -> view.loadUrl(returnUrl));
                }
            });
            if (isIntercepted) {
                LogUtils.i("info", "alipay-isIntercepted:" + isIntercepted + "  url:" + url);
            }
            return isIntercepted;
        } catch (Throwable ignore) {
            if (AgentWebConfig.DEBUG) {
                ignore.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Opens url with an ACTION_VIEW intent from the held Activity; if nothing can handle it, the
     * exception is swallowed and printed only in debug mode.
     */
    private void startActivity(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.mContext.startActivity(intent);
        } catch (Exception ignored) {
            if (LogUtils.isDebug()) {
                ignored.printStackTrace();
            }
        }
    }

    private boolean lookup(String url) {
        try {
            PackageManager packageManager = this.mContext.getPackageManager();
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing component and selector and requiring BROWSABLE leave the target to
            // resolution from the action, data and categories, instead of a component named in the
            // URL.
            intent.setComponent(null);
            intent.setSelector(null);
            // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT; a null
            // result means no handler, and false is returned without starting anything.
            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (null != info) {
                this.mContext.startActivity(intent); // 该Scheme注册过，APP应该被拉起
                return true;
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return false;
    }

}
