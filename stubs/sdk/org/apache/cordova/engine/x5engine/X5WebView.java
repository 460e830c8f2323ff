/* Stand-in for the Cordova X5 engine's web view (not served): the served X5 WebView as a Cordova engine view. */
package org.apache.cordova.engine.x5engine;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

public class X5WebView extends WebView implements CordovaWebViewEngine.EngineView {
    X5WebViewEngine parentEngine;

    public X5WebView(Context context) {
        super(context);
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return parentEngine == null ? null : parentEngine.getCordovaWebView();
    }
}
