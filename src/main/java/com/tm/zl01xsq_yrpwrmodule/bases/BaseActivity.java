/*
 * Gives every subclass screen a shared, themed title bar. onCreate installs the title layout,
 * locks portrait orientation, creates the ImmersionBar and then runs initView. initView finds the
 * title views and colours them from values read through TMSharedPUtil. The overridden
 * setContentView then places the subclass layout inside that title layout, so a subclass must call
 * it after super.onCreate. Touch dispatch hides the soft keyboard when a press lands outside the
 * focused EditText, and the getters hand the title icons to subclasses so they can attach
 * behaviour.
 */
package com.tm.zl01xsq_yrpwrmodule.bases;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.tm.zl01xsq_yrpwrmodule.R;

public class BaseActivity extends TMActivity {

    private ImmersionBar immersionBar;
    private LinearLayout llMainTitleLayout;
    private TextView tvTitle;
    private ImageView ivTitleLeft, ivTitleMore, ivTitleShare;
    private TextView tvTitleRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This calls super deliberately, bypassing the override below; the override would try to
        // add the title layout into llMainTitleLayout, which is still null here.
        super.setContentView(R.layout.zl01xsq_yrpwr_title_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The bar is created before initView because initView configures and initialises it.
        immersionBar = ImmersionBar.with(this);
        initView();
    }

    private void initView() {
        View view = findViewById(R.id.view_title);
        // ImmersionBar uses view_title as the status-bar placeholder, so the title row is laid out
        // beneath the system status bar.
        immersionBar
                .statusBarView(view)
                .init();
        llMainTitleLayout = (LinearLayout) findViewById(R.id.ll_title_main_layout);

        LinearLayout llTitleColor = (LinearLayout) findViewById(R.id.ll_title_color);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivTitleLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivTitleShare = (ImageView) findViewById(R.id.iv_title_share);
        ivTitleMore = (ImageView) findViewById(R.id.iv_title_more);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        // A stored title-bar bitmap wins over the plain theme colour; the colour is used only when
        // no bitmap is returned.
        Bitmap mBitmap = TMSharedPUtil.getTMTitleBarColor(BaseActivity.this);
        if (mBitmap != null) {
            llTitleColor.setBackground(new BitmapDrawable(getResources(), mBitmap));
        } else {
            // Color.parseColor throws IllegalArgumentException if the stored string is not a
            // colour such as "#RRGGBB", which would abort onCreate.
            llTitleColor.setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(BaseActivity.this)));
        }
        // One title text colour is applied both to the text views and, as a tint, to the icon
        // images.
        tvTitle.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this)));
        tvTitleRight.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this)));
        ivTitleLeft.setColorFilter(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this)));
        ivTitleMore.setColorFilter(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this)));
        ivTitleShare.setColorFilter(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this)));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root's own layout params, so rl below supplies
        // match_parent in both directions.
        View view = getLayoutInflater().inflate(layoutResID, null);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl.addRule(RelativeLayout.BELOW, R.id.ll_title_layout);
        // If this runs before initView has assigned llMainTitleLayout, the inflated layout is
        // silently discarded.
        if (llMainTitleLayout != null) {
            llMainTitleLayout.addView(view, rl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化editText，弹出输入法
     *
     * @param editText 需要获取焦点的输入框
     */
    public void showInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on ACTION_DOWN, so a single press decides it; the event is
        // then dispatched normally either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Non-down events go to the window first and fall back to onTouchEvent, the same order
        // Activity's default dispatch uses for them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle. The bounds are strict, so a touch exactly on an edge counts as outside. Example:
     * left 100 and width 200 give right 300, so a touch at x=300 hides the keyboard.
     */
    private boolean isShouldHideInput(View view, MotionEvent ev) {
        boolean isHide = false;
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            isHide = !((ev.getX() > left && ev.getX() < right) && (ev.getY() > top && ev.getY() < bottom));
        }
        return isHide;
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputView() {
        // Any exception is printed and swallowed, so callers never see a failure.
        try {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            // softInputMode is compared as a whole value, so a mode that combines STATE_HIDDEN
            // with adjust flags does not match here and still leads to a hide attempt.
            if (((Activity) this).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (((Activity) this).getCurrentFocus() != null) {
                    manager.hideSoftInputFromWindow(((Activity) this).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMyTitle(String title) {
        // This does nothing if called before initView has found the title view.
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    public void dismissTitle() {
        // This hides the entire title row, while the status-bar placeholder set up in initView is
        // left as it is.
        findViewById(R.id.ll_title_layout).setVisibility(View.GONE);
    }

    /**
     * These getters return null until onCreate has run initView.
     */
    public ImageView getIvTitleLeft() {
        return ivTitleLeft;
    }

    public ImageView getIvTitleShare() {
        return ivTitleShare;
    }

    public ImageView getIvTitleMore() {
        return ivTitleMore;
    }

    public TextView getTvTitleRight() {
        return tvTitleRight;
    }
}
