/*
 * Base activity that hides the support action bar and restyles a shared page header from stored
 * theme settings. onCreate registers the activity with TMThemeManager and reads themeColor once.
 * onResume and every theme-change callback route through onThemeChanged into initTheme, which
 * repaints the status bar, header background, title and back controls, and sizes the status-bar
 * spacer. onDestroy unregisters the listener, so callbacks reach this activity only between
 * onCreate and onDestroy.
 */
package com.pelnelix.ventures.usercenter.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil2;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.widget.TMTitleBar;

public class NewBaseActivity extends TMActivity implements View.OnClickListener, TMThemeManager.OnThemeChangeListener {
    protected Context mContext;
    protected int themeColor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        TMThemeManager.registerThemeChangeListener(this);
        // Parsed only here, so initTheme keeps this value until the activity is recreated, while
        // the title text color is reread from storage on each initTheme call.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(NewBaseActivity.this));
        mContext=this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the theme on every return to the foreground, so stored title and status-bar
        // settings changed meanwhile are picked up.
        onThemeChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TMThemeManager.unregisterThemeChangeListener(this);
    }

    @Override
    public void setPageTitle(CharSequence title) {
        // Does nothing on pages whose layout has no title_bar, or whose title bar has no center
        // text view.
        TMTitleBar titleBar = findViewById(R.id.title_bar);
        if (titleBar == null) {
            return;
        }
        TextView textView = titleBar.getCenterTextView();
        if (textView!=null){
            textView.setText(title);
        }
    }

    @Override
    protected void initTheme() {

        // One try covers every step: the first exception, such as an unparsable stored color,
        // skips all later steps and is only printed.
        try {
            TMStatusBarUtil.translucentStatusBar(NewBaseActivity.this, true);
                // Light status-bar mode is switched on only when the stored text color string
                // equals "#000000" exactly.
                if (TMSharedPUtil.getTMStatusBarTextColor(this).equals("#000000")){
                    TMStatusBarUtil2.StatusBarLightMode(this);
                }
            View baseHeadre = findViewById(R.id.base_header_rl);
            if(baseHeadre!=null){
                // A stored title-bar bitmap takes precedence as the header background; otherwise
                // the header is filled with themeColor.
                if(TMSharedPUtil.getTMTitleBarColor(NewBaseActivity.this)!=null){
                    baseHeadre.setBackground(new BitmapDrawable(getResources(), TMSharedPUtil.getTMTitleBarColor(NewBaseActivity.this)));
                }else{
                                baseHeadre.setBackgroundColor(themeColor);

                }
            }

            TextView title = findViewById(R.id.title_tv);
            if (title != null) {
                title.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this)));
            }
            TextView backTv = findViewById(R.id.back_tv);
            if (backTv != null) {
                backTv.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this)));
            }

            ImageView backIv = findViewById(R.id.common_back_iv);
            if (backIv != null) {
                backIv.setColorFilter(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this)));
            }
            // The spacer base_status_ll is given the status bar height, pushing the header content
            // below the translucent status bar.
            View statusView = findViewById(R.id.base_status_ll);
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusView.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero means the platform dimension was not found or the lookup threw; the fallback is
        // 20dp rounded up, e.g. density 2.625 gives ceil(52.5) = 53 px.
        return result != 0 ? result : (int) Math.ceil(20 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onThemeChanged() {
        initTheme();
    }

}
