/*
 * Hosts a web page in a fragment built on the shared web container base. initView finds the web
 * view, progress bar and header, and adds a new frame layout to the activity's content view. It
 * then sets up the title bar, web view and settings, and starts loading. The page URL carries the
 * status bar height and a back flag chosen by isBottomNavigation, the same flag that hides the
 * native back and close buttons. onViewCreated also adjusts the window's keyboard handling and
 * asks for hardware acceleration.
 */
package com.quavovik.tm_new_time;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.quavovik.tm_new_time.base.BaseWebContainerFragment;
import com.pelnelix.ventures.devkit.web.AndroidBug5497Workaround;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.quavovik.tm_new_time.util.UrlUtil;
import com.quavovik.tm_new_time.widget.ExtendedWebView;

/**
 *
 * 爆料的mainfragment
 */
public class MainFragmentBurst extends BaseWebContainerFragment implements
        AnalyticsWebInterface.AnalyticsWebListener, TMLoginManager.OnLoginListener {
    private static final String TAG = MainFragmentBurst.class.getSimpleName();

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_web_invoke_burst;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The workaround is applied to the host activity, then pan mode is set, so the window
        // shifts to keep the focused field visible instead of resizing.
        AndroidBug5497Workaround.assistActivity((Activity) context);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initHardwareAccelerate();
    }

    @Override
    public void initView(View view) {
        flVideoContainer = new FrameLayout(context);
        //WebView
        wvWebContainer = view.findViewById(R.id.view_web_newjs_burst);

        pbLoading = view.findViewById(R.id.pbLoading);
        ((FrameLayout) ((Activity) context).findViewById(android.R.id.content)).addView(flVideoContainer);
        // Order matters: the title bar and web view must be ready before startLoadUrl, which reads
        // isBottomNavigation and calls wvWebContainer.
        handleFcHeader();
        initTitleBar(view);
        initWebView();
        initWebSettings();
        startLoadUrl();

        // -1 or 1 hides the header and 0 shows it; any other value leaves the visibility set by
        // the layout.
        if (tmHideNavigation == -1 || tmHideNavigation == 1) {
            //没有title或者全面屏的
            icWebContainer.setVisibility(View.GONE);
        } else if (tmHideNavigation == 0) {
            //显示title
            icWebContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void startLoadUrl() {
        ((Activity)context).runOnUiThread(() -> {
            loadUrl = UrlUtil.URL_BAOLIAO;

            // The query is appended with "?", so URL_BAOLIAO must carry no query string of its
            // own.
            if (isBottomNavigation) {
                loadUrl = loadUrl + "?height=48," + getStatusBarHeight() + "&isBack=2"; // 返回按钮隐藏
            } else {
                loadUrl = loadUrl + "?height=48," + getStatusBarHeight() + "&isBack=1";
            }
            // Example: with bottom navigation and a 24 px status bar, the URL becomes URL_BAOLIAO
            // + "?height=48,24&isBack=2&fontSize=18".
            loadUrl = loadUrl + "&fontSize=18";
            TMLog.i(TAG, "url = " + loadUrl);
            wvWebContainer.loadUrl(loadUrl);
        });

    }

    @Override
    public void initTitleBar(View view) {
        icWebContainer = view.findViewById(R.id.header_burst);

        // The status bar is made translucent, so the page itself lays out under it using the
        // height passed in the URL.
        TMStatusBarUtil.translucentStatusBar((Activity) context, true);

        TMTitleBar titleBar = view.findViewById(R.id.title_bar);
        titleBar.setSecondaryPage(isSecondaryPage);
        rlWebContainerBack = titleBar.findViewById(R.id.ib_back);
        rlWebContainerClose = titleBar.findViewById(R.id.ib_close);

        // Both buttons take the title bar's left text color as a tint.
        rlWebContainerBack.setColorFilter(titleBar.getLeftTextColor());
        rlWebContainerClose.setColorFilter(titleBar.getLeftTextColor());
        if (isBottomNavigation) {
            rlWebContainerBack.setVisibility(View.GONE);
            rlWebContainerClose.setVisibility(View.GONE);
        } else {
            rlWebContainerBack.setVisibility(View.VISIBLE);
            rlWebContainerClose.setVisibility(View.VISIBLE);
        }

        TextView titleTextView = titleBar.getCenterTextView();
        if (titleTextView != null) {
            // The title comes from the "title" argument; with no arguments or an empty title the
            // text is cleared.
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
                titleTextView.setText(getArguments().getString("title"));
            } else {
                titleTextView.setText("");
            }
        }
    }

    // 开启窗口硬件加速
    private void initHardwareAccelerate() {
        // Any exception from setFlags is swallowed, so a failure leaves the window unaccelerated
        // without notice.
        try {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {

        }
    }
}
