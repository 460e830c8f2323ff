/*
 * Shows a web page in a titled screen. start packs a URL and a title into the launching Intent,
 * and onCreate reads them back, sets the title text and, if the URL is non-empty, hosts a
 * TMWebFragment that gets the address under "load_url". Relative paths get the server base URL
 * prefixed first. Theme and night colors are parsed from saved settings into protected fields that
 * nothing in this class reads afterward.
 */
package com.pelnelix.ventures.activity.popup.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.activity.popup.R;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.pelnelix.ventures.widget.TMTitleBar;

/**
 * 弹窗Web
 */
public class ActivityPopupWebActivity extends TMActivity implements View.OnClickListener {

    /**
     * Keys shared by start and onCreate; both sides must use the same ones for the URL and title
     * to arrive.
     */
    private static final String BUNDLE_KEY_WEB_URL = "web_url";
    private static final String BUNDLE_KEY_WEB_TITLE = "web_title";

    /**
     * 启动本页
     *
     * @param context 上下文对象
     * @param webUrl  内容链接
     * @param webTitle 标题
     */
    public static void start(Context context, String webUrl, String webTitle) {
        Intent intent = new Intent(context, ActivityPopupWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_WEB_URL, webUrl);
        bundle.putString(BUNDLE_KEY_WEB_TITLE, webTitle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 当前主题色
     */
    protected int themeColor;
    /**
     * 夜色主题色
     */
    protected int nightThemeColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and here it also comes before
        // super.onCreate, so the no-title flag and translucent status bar are set before the base
        // class prepares the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TMStatusBarUtil.translucentStatusBar(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_popup_web);

        // Color.parseColor throws IllegalArgumentException on an empty or malformed string, so the
        // stored theme color must be valid, such as "#FF6600". The night color is parsed only when
        // it is non-empty; otherwise it stays 0.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));
        String nightColor = TMSharedPUtil.getTMNightThemeColor(this);
        if (!TextUtils.isEmpty(nightColor)) {
            nightThemeColor = Color.parseColor(nightColor);
        }

        TMTitleBar titleBar = findViewById(R.id.title_bar);

        // Extras are null when the screen is launched without start, and then neither the title
        // nor the page is set. Missing keys default to "", so an absent URL skips loading and
        // leaves the title empty.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            String webUrl = arguments.getString(BUNDLE_KEY_WEB_URL, "");
            String webTitle = arguments.getString(BUNDLE_KEY_WEB_TITLE, "");
            titleBar.getCenterTextView().setText(webTitle);
            if (!TextUtils.isEmpty(webUrl)) {
                init(webUrl);
            }
        }
    }

    /**
     * Applies the translucent status bar before the base theme setup, the same order onCreate
     * uses.
     */
    @Override
    protected void initTheme() {
        TMStatusBarUtil.translucentStatusBar(this, true);
        super.initTheme();
    }


    private void init(String url) {
        Bundle bundle = new Bundle();
        // Absolute http or https URLs pass through unchanged. Anything else is appended to
        // BASE_URL as it is, so "/page/a.html" becomes BASE_URL + "/page/a.html"; a relative path
        // therefore needs any slash the base URL lacks.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            bundle.putString("load_url", url);
        } else {
            bundle.putString("load_url", TMServerConfig.BASE_URL + url);
        }

        // Called only from onCreate; a recreated activity keeps the fragment restored from saved
        // state instead of adding another one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_web) == null) {
            Fragment fragment = TMWebFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_web, fragment).commit();
        }
    }
}
