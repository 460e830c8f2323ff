/*
 * Shows a loading indicator in a dialog fragment with no dim, and an optional text label. The
 * message is stored first. onBindView applies it once the view exists, and later setMessage calls
 * update the label directly.
 */
package com.pelnelix.ventures.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.base.TMDialogFragment;
import com.pelnelix.ventures.log.TMLog;

public class TMLoadingDialog extends TMDialogFragment {

    public static TMLoadingDialog newInstance() {
        return newInstance(true);
    }

    /**
     * 点击空白区域能否取消对话框
     */
    public static TMLoadingDialog newInstance(boolean cancelable) {
        TMLoadingDialog dialog = new TMLoadingDialog();
        // Keeps the screen behind at full brightness.
        dialog.setDimAmount(0);
        dialog.setOutCancelable(cancelable);
        return dialog;
    }

    private TextView tvLoadingLabel;

    @Override
    protected int getContentViewId() {
        return R.layout.tm_dialog_loading;
    }

    @Override
    public void onBindView(View rootView, Bundle savedInstanceState) {
        tvLoadingLabel = rootView.findViewById(R.id.tvLoadingLabel);
        // Applies a message set before the view existed. The label is made visible only when that
        // text is not empty.
        tvLoadingLabel.setText(message);
        if (!TextUtils.isEmpty(message)) {
            tvLoadingLabel.setVisibility(View.VISIBLE);
        }
    }

    private static final String TAG = TMLoadingDialog.class.getSimpleName();
    /**
     * Starts empty, so by default only the indicator shows until a message is set.
     */
    private CharSequence message = "";

    public TMLoadingDialog setMessage(int resId) {
        // Resolves the text through the base class's currentActivity. Any exception is logged at
        // info level, and the current message is kept.
        try {
            return setMessage(currentActivity.getText(resId));
        } catch (Exception e) {
            TMLog.i(TAG, e.getMessage());
        }
        return this;
    }

    public TMLoadingDialog setMessage(CharSequence message) {
        this.message = message;
        // Before onBindView, tvLoadingLabel is still null and onBindView applies the message.
        if (tvLoadingLabel == null) {
            return this;
        }
        tvLoadingLabel.setText(this.message);
        // An empty message clears the text but leaves the label's visibility as it was.
        if (!TextUtils.isEmpty(this.message)) {
            tvLoadingLabel.setVisibility(View.VISIBLE);
        }
        return this;
    }

}
