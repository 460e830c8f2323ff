/*
 * Web page fragment that builds a WebView in code and loads a url from its arguments, with
 * JavaScript and DOM storage enabled. For a signed-in user it appends the token and member id as
 * query parameters before loading. The BaseH5Fragment hooks get minimal answers. Back steps
 * through the web history, reprint is refused, and the share url is the url without the added
 * parameters. Star, share callback, restart and statistics do nothing, and percent is 0.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

/**
 * The TV / radio web pages (application/tvradio/h5): a plain web view with the user's token
 * added; no star or share.
 */
public class TVH5Fragment extends BaseH5Fragment {
    private WebView mWebView;
    private String mUrl;

    public static BaseH5Fragment newInstance(String url) {
        TVH5Fragment fragment = new TVH5Fragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        fragment.setArguments(b);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        return mWebView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mUrl = getArguments().getString("url");
        // mUrl keeps the bare url for getShareLoadUrl, so the shared link carries none of the
        // parameters added below.
        String url = mUrl;
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        // A member id of 0 is treated the same as no stored user.
        if (user != null && user.getMember_id() != 0) {
            // The separator depends on whether a query already exists. "a/b" becomes
            // "a/b?fc_token=T&user_id=7", and "a/b?x=1" becomes "a/b?x=1&fc_token=T&user_id=7".
            url += (url.contains("?") ? "&" : "?") + "fc_token=" + user.getToken() + "&user_id=" + user.getMember_id();
        }
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyBack() {
        // Returns true when it used the back press, so the host only closes the page once the web
        // history is empty.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean canReprint() {
        return false;
    }

    @Override
    public void handleStar() {
    }

    @Override
    public String getShareLoadUrl() {
        return mUrl;
    }

    @Override
    public void handleShareCallback() {
    }

    @Override
    public void onReStart() {
    }

    @Override
    public float getPercent() {
        return 0;
    }

    @Override
    public void trackShareStatistics(int information_id, String used_id, String type) {
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed with the view. onCreateView builds a new one if the view is
        // created again.
        mWebView.destroy();
        super.onDestroyView();
    }
}
