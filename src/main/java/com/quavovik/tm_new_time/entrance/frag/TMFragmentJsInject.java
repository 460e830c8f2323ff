/*
 * A web container fragment built on fragment_js_inject that sets up its own title bar, then loads
 * loadUrl in an ExtendedWebView. initView runs the steps in a fixed order: title bar, view
 * lookups, an extra FrameLayout attached to the activity's root content, WebView and settings
 * setup from the base class, and finally the load. The back button walks the WebView history, the
 * close button finishes the host activity, and the title comes from the "title" argument or the
 * title field.
 */
package com.quavovik.tm_new_time.entrance.frag;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnelix.ventures.widget.TMTitleBar;
import com.quavovik.tm_new_time.R;
import com.quavovik.tm_new_time.base.BaseWebContainerFragment;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.quavovik.tm_new_time.widget.ExtendedWebView;

public class TMFragmentJsInject extends BaseWebContainerFragment {

    private static final String TAG = "TMFragmentJsInject";

    /**
     * Supplies the layout that holds the title bar, icInject, pbLoading and wvJsInject looked up
     * in initView.
     */
    protected int getContentViewId() {
        return R.layout.fragment_js_inject;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and resizes the whole host window when it opens;
        // context must be an Activity for this cast.
        super.onViewCreated(view, savedInstanceState);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void initView(View rootView) {
        /*
         * Title
         */
        initTitleBar(rootView);

        // 获取控件实例
        icWebContainer = rootView.findViewById(R.id.icInject);
        pbLoading = (ProgressBar) rootView.findViewById(R.id.pbLoading);
        // Stored in flVideoContainer and added to android.R.id.content, so it sits over the whole
        // activity window rather than inside this fragment's layout.
        flVideoContainer = new FrameLayout(context);
        wvWebContainer = (ExtendedWebView) rootView.findViewById(R.id.wvJsInject);
        FrameLayout content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(flVideoContainer);

        // 初始化视图
        initWebView();
        // Settings are applied before startLoadUrl so the first page load already uses them.
        initWebSettings();

        // 加载数据
        startLoadUrl();
    }

    @Override
    protected void startLoadUrl() {
        ((Activity) context).runOnUiThread(() -> wvWebContainer.loadUrl(loadUrl));
    }

    /**
     * 初始化标题栏
     */
    @Override
    public void initTitleBar(View rootView) {


        TMStatusBarUtil.translucentStatusBar((Activity) context,true);
        TMTitleBar titleBar = (TMTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setSecondaryPage(isSecondaryPage);
        TextView centerTextView = titleBar.getCenterTextView();

        rlWebContainerBack = (ImageButton) titleBar.findViewById(R.id.ib_back);
        rlWebContainerClose = (ImageButton) titleBar.findViewById(R.id.ib_close);
        rlWebContainerBack.setColorFilter(titleBar.getLeftTextColor());
        rlWebContainerClose.setColorFilter(titleBar.getLeftTextColor());

        // When the WebView has no history the click does nothing; after stepping back, the button
        // hides itself once no earlier page remains.
        rlWebContainerBack.setOnClickListener(v -> {
            if (wvWebContainer != null && wvWebContainer.canGoBack()) {
                wvWebContainer.goBack();
                if (!wvWebContainer.canGoBack()){
                    rlWebContainerBack.setVisibility(View.GONE);
                }
            }
        });

        rlWebContainerClose.setOnClickListener(v -> {
            // Only an Activity context can be finished, so any other context makes the close
            // button a no-op.
            if (context != null && context instanceof Activity) {
                ((Activity) context).finish();
            }
        });

        // Title priority: a non-empty "title" argument, then the title field, otherwise an empty
        // string; an argument "Pay" beats a field value "Home".
        if (centerTextView != null) {
            //优先返回获取的title
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
                centerTextView.setText(getArguments().getString("title"));
            } else if (!TextUtils.isEmpty(this.title)) {
                centerTextView.setText(title);
            } else {
                centerTextView.setText("");
            }
        }


    }

}
