/*
 * Stand-in for the Cordova X5 engine (not served): runs Cordova on the served X5 WebView like the
 * framework's system engine: the JS bridge (_cordovaNative and the prompt handshake), eval messages,
 * loading, history and pause. The page client stays the one the caller set.
 */
package org.apache.cordova.engine.x5engine;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;
import org.json.JSONException;

/**
 * Unlike Cordova's system engine, init adds no online-events bridge mode, applies no WebSettings
 * beyond enabling JavaScript and sets no page client.
 */
public class X5WebViewEngine implements CordovaWebViewEngine {
    protected final X5WebView webView;
    protected final CordovaPreferences preferences;
    protected CordovaWebView parentWebView;
    protected Client client;
    protected CordovaBridge bridge;

    public X5WebViewEngine(X5WebView webView, CordovaPreferences preferences) {
        this.webView = webView;
        this.preferences = preferences;
        webView.parentEngine = this;
    }

    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client,
                     CordovaResourceApi resourceApi, PluginManager pluginManager,
                     NativeToJsMessageQueue nativeToJsMessageQueue) {
        this.parentWebView = parentWebView;
        this.client = client;
        nativeToJsMessageQueue.addBridgeMode(new NativeToJsMessageQueue.EvalBridgeMode(this, cordova));
        bridge = new CordovaBridge(pluginManager, nativeToJsMessageQueue);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsApi(bridge), "_cordovaNative");
        // Answers only the bridge's prompt messages and hands every other prompt to the default
        // handling; the system engine's chrome client also handles alerts, confirms and file
        // choosers.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String origin, String message, String defaultValue, JsPromptResult result) {
                String handled = bridge.promptOnJsPrompt(origin, message, defaultValue);
                if (handled == null) {
                    return super.onJsPrompt(view, origin, message, defaultValue, result);
                }
                result.confirm(handled);
                return true;
            }
        });
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    @Override
    public ICordovaCookieManager getCookieManager() {
        // Returns no cookie manager, where the system engine returns one.
        return null;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url, boolean clearNavigationStack) {
        webView.loadUrl(url);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void clearCache() {
        webView.clearCache(true);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    @Override
    public void setPaused(boolean value) {
        if (value) {
            webView.onPause();
            webView.pauseTimers();
        } else {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void evaluateJavascript(String js, ValueCallback<String> callback) {
        webView.evaluateJavascript(js, callback == null ? null : callback::onReceiveValue);
    }

    private static class JsApi implements ExposedJsApi {
        private final CordovaBridge bridge;

        JsApi(CordovaBridge bridge) {
            this.bridge = bridge;
        }

        @JavascriptInterface
        @Override
        public String exec(int bridgeSecret, String service, String action, String callbackId, String arguments)
                throws JSONException, IllegalAccessException {
            return bridge.jsExec(bridgeSecret, service, action, callbackId, arguments);
        }

        @JavascriptInterface
        @Override
        public void setNativeToJsBridgeMode(int bridgeSecret, int value) throws IllegalAccessException {
            bridge.jsSetNativeToJsBridgeMode(bridgeSecret, value);
        }

        @JavascriptInterface
        @Override
        public String retrieveJsMessages(int bridgeSecret, boolean fromOnlineEvent) throws IllegalAccessException {
            return bridge.jsRetrieveJsMessages(bridgeSecret, fromOnlineEvent);
        }
    }
}
