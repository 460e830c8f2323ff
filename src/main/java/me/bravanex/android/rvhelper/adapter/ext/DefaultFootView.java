/*
 * Supplies default footer content built in code rather than inflated. The loading state is a row
 * with a small spinner and a caption, and the failed and no-more-data states are plain centred
 * captions. The inflater and parent arguments go unused, and all texts come from the library's
 * string resources at 14dp.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import me.bravanex.android.rvhelper.R;

public class DefaultFootView extends BaseFootView {
    public DefaultFootView(@NonNull Context context) {
        super(context);
    }

    public DefaultFootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultFootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateLoadingView(LayoutInflater inflater, ViewGroup parent) {
        // The row fills the footer and centres its children, so the spinner and caption sit
        // together in the middle.
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        rootLayout.setLayoutParams(layoutParams);

        ProgressBar progressBar = new ProgressBar(getContext());
        // The spinner is 20dp square, converted to pixels for the screen density.
        int size = dp2px(20f);
        ViewGroup.LayoutParams progressLp = new ViewGroup.LayoutParams(size, size);
        progressBar.setLayoutParams(progressLp);

        TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams textLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textLp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText(R.string.rv_helper_loading_more);
        // The 20 left padding is in raw pixels and is not passed through dp2px, so the visible gap
        // between spinner and text varies with density.
        textView.setPadding(20, 0, 0, 0);

        rootLayout.addView(progressBar);
        rootLayout.addView(textView);
        return rootLayout;
    }

    @Override
    protected View onCreateLoadFailView(LayoutInflater inflater, ViewGroup parent) {
        return createTextView(R.string.rv_helper_loading_more_fail);
    }

    @Override
    protected View onCreateNoMoreDataView(LayoutInflater inflater, ViewGroup parent) {
        return createTextView(R.string.rv_helper_loading_no_more);
    }

    /**
     * Used for both the fail and no-more-data views; MATCH_PARENT plus centre gravity keeps the
     * text in the middle of the footer at any footer height.
     */
    private TextView createTextView(@StringRes int resId) {
        TextView textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText(resId);
        return textView;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: at density
     * 1.33, 20dp gives 26.6 + 0.5 = 27.1, so 27 pixels.
     */
    public int dp2px(float dpVal) {
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
