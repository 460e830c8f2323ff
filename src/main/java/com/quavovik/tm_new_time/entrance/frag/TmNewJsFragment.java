/*
 * A web container fragment with its own layout and no title bar, created through newInstance with
 * a caller-supplied Bundle. After the view exists, it adjusts the host activity for the soft
 * keyboard. initView then finds the progress bar and ExtendedWebView, attaches an extra
 * FrameLayout to the activity's root content, runs the base WebView and settings setup, and loads
 * loadUrl on the UI thread.
 */
package com.quavovik.tm_new_time.entrance.frag;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.tools.TMLoginManager;
import com.quavovik.tm_new_time.AnalyticsWebInterface;
import com.quavovik.tm_new_time.R;
import com.quavovik.tm_new_time.base.BaseWebContainerFragment;
import com.pelnelix.ventures.devkit.web.AndroidBug5497Workaround;
import com.quavovik.tm_new_time.widget.ExtendedWebView;

public class TmNewJsFragment extends BaseWebContainerFragment implements AnalyticsWebInterface.AnalyticsWebListener, TMLoginManager.OnLoginListener {
    /**
     * The Bundle becomes the fragment's arguments, so it survives re-creation; FCNewJsActivity
     * passes a JSON string under param here.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new TmNewJsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_web_invoke_newjs_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both this helper and the soft input mode act on the whole host activity window, not only
        // this fragment; context must be an Activity.
        AndroidBug5497Workaround.assistActivity((Activity) context);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void initView(View rootView) {

        // 获取控件实例
        pbLoading = (ProgressBar) rootView.findViewById(R.id.pbLoading);
        wvWebContainer = (ExtendedWebView) rootView.findViewById(R.id.view_web_newjs);
        // Added to android.R.id.content so it covers the full activity window instead of living
        // inside this fragment's layout.
        flVideoContainer = new FrameLayout(context);

        FrameLayout content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(flVideoContainer);

        // 初始化视图
        initWebView();
        // WebView and settings are configured before startLoadUrl so the first load uses them.
        initWebSettings();

        // 加载数据
        startLoadUrl();

    }

    protected void startLoadUrl() {
        ((Activity) context).runOnUiThread(() -> wvWebContainer.loadUrl(loadUrl));
    }
}
