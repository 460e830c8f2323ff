/*
 * Shows the UrlUtil.URL_HRZW page on the shared web container base: initView finds the web view,
 * applies the base class's web view and settings setup, then loads the URL, with no title bar or
 * header handling here.
 */
package com.quavovik.tm_new_time;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.pelnelix.ventures.tools.TMLoginManager;
import com.quavovik.tm_new_time.base.BaseWebContainerFragment;
import com.quavovik.tm_new_time.util.UrlUtil;
import com.quavovik.tm_new_time.widget.ExtendedWebView;

public class MainFragmentHRZW extends BaseWebContainerFragment implements
        AnalyticsWebInterface.AnalyticsWebListener, TMLoginManager.OnLoginListener {

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_js_inject;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void initView(View view) {
        wvWebContainer = view.findViewById(R.id.wvJsInject);

        initWebView();
        initWebSettings();
        startLoadUrl();
    }

    @Override
    protected void startLoadUrl() {
        ((Activity)context).runOnUiThread(() -> {
                loadUrl = UrlUtil.URL_HRZW;
                wvWebContainer.loadUrl(loadUrl);
        });
    }
}
