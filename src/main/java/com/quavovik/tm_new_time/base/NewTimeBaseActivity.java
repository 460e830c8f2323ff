/*
 * Base activity for the module's screens. On creation it reads the stored theme and night-theme
 * colours. In initTheme it makes the status bar translucent and wires the shared title bar's back
 * and close buttons. The back button first offers the press to the current fragment if that
 * fragment implements BackPressListener, and finishes the activity only when the fragment does not
 * consume it. Subclasses set fragment and isSecondaryPage to steer this.
 */
package com.quavovik.tm_new_time.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.change_activity.BackPressListener;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.quavovik.tm_new_time.R;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

public class NewTimeBaseActivity extends TMActivity {
    /**
     * 普通参数Gson对象
     */
    protected final Gson gson = new Gson();

    /**
     * Assigned by subclasses; when null, or not a BackPressListener, the back button always
     * finishes.
     */
    protected Fragment fragment;
    /**
     * Stays 0 when no night-theme colour is stored.
     */
    protected int nightThemeColor;
    /**
     * 是否是二级页面，不适合则重写此字段
     */
    protected boolean isSecondaryPage = true;
    protected int themeColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the night colour below, this value is parsed without an emptiness check, so an
        // unparseable stored string makes Color.parseColor throw.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));

        String nightTheme = TMSharedPUtil.getTMNightThemeColor(this);
        if (!TextUtils.isEmpty(nightTheme)) {
            nightThemeColor = Color.parseColor(nightTheme);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 必须调用先调用此方法
     */
    @Override
    protected void initTheme() {
        // Translucency is set before the parent's theme setup runs.
        TMStatusBarUtil.translucentStatusBar(this, true);
        super.initTheme();

        /*
         * 父类已实现标题栏，此处统一绑定返回事件
         * 先排除没内容返回按钮（没继承TitleBar或自定义TitleBar）
         */
        TMTitleBar titleBar = findViewById(R.id.title_bar_out);
        // Layouts without this title bar get no back or close handling here.
        if (titleBar != null) {
            titleBar.setSecondaryPage(isSecondaryPage);

            ImageButton back = titleBar.findViewById(R.id.ib_back_out);
            ImageButton close = titleBar.findViewById(R.id.ib_close_out);

            if (back != null) {
                /*如果是默认返回按钮，则为图标上色*/
                back.setColorFilter(titleBar.getLeftTextColor());
                back.setOnClickListener(v -> {
                    //优先Fragment处理返回操作
                    if (fragment != null && fragment instanceof BackPressListener) {
                        // A return of true means the fragment consumed the press and the activity
                        // stays open; a return of false falls through to finish().
                        if (((BackPressListener)fragment).onBackPress()) {
                            return;
                        }
                    }
                    finish();
                });
            }
            if (close != null) {
                close.setColorFilter(titleBar.getLeftTextColor());
                // Close always finishes and never consults the fragment.
                close.setOnClickListener(v -> finish());
            }
        }

    }
}
