/*
 * Shows a loading indicator in a plain Dialog, using the same layout as TMLoadingDialog. Each
 * constructor runs init, which inflates the layout and binds the label straight away, so
 * setMessage can update it at any time. show dims the screen behind once the dialog is shown.
 */
package com.pelnelix.ventures.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.log.TMLog;

public class TMLoadingDialogV2 extends Dialog {

    private static final String TAG = TMLoadingDialogV2.class.getSimpleName();
    private TextView tvLoadingLabel;

    /**
     * Kept to resolve string resources in setMessage(int).
     */
    private Context context;

    public TMLoadingDialogV2(Context context) {
        super(context);
        init(context);
    }

    public TMLoadingDialogV2(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected TMLoadingDialogV2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // A transparent window background means only the layout's own views are drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View rootView = getLayoutInflater().inflate(R.layout.tm_dialog_loading, null);
        tvLoadingLabel = rootView.findViewById(R.id.tvLoadingLabel);
        setContentView(rootView);
    }

    public TMLoadingDialogV2 setMessage(int resId) {
        try {
            // Any exception from the resource lookup is logged at info level, and the label stays
            // unchanged.
            return setMessage(context.getText(resId));
        } catch (Exception e) {
            TMLog.i(TAG, e.getMessage());
        }
        return this;
    }

    public TMLoadingDialogV2 setMessage(CharSequence message) {
        tvLoadingLabel.setText(message);
        // The label is only ever made visible here. An empty message clears the text but leaves
        // visibility as it was.
        if (!TextUtils.isEmpty(message)) {
            tvLoadingLabel.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show() so the dim of 0.3 applies to the window now on screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.3f;
        getWindow().setAttributes(params);
    }

}
