package com.quavovik.tm_new_time.util;

import android.content.Context;

import com.quavovik.tm_new_time.widget.ExtendedWebView;

/**
 * Hands out the web views of the fixed H5 tabs.
 */
public class WebViewPool {
    private static final WebViewPool INSTANCE = new WebViewPool();

    public static WebViewPool getInstance() {
        return INSTANCE;
    }

    /**
     * Each call returns a new view bound to the given context.
     */
    public ExtendedWebView getWebView(Context context) {
        return new ExtendedWebView(context);
    }
}
