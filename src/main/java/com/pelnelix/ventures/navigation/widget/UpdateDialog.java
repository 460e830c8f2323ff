/*
 * Shows an update prompt built from a title, version and release-notes text, with its header and
 * update button tinted in the app theme color. Each text view is filled only when its string is
 * non-empty, so otherwise the layout's own text stays. Taps on the close icon and the update
 * button go to the OnSelectedListener given through setSelectedListener, which must be set before
 * the user taps. show() sets the window size once the dialog is on screen.
 */
package com.pelnelix.ventures.navigation.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.pelnelix.ventures.navigation.R;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMDensity;

public class UpdateDialog extends Dialog {
    private final Context context;
    private final String mTitle, mVersion, mContent;
    private OnSelectedListener onSelectedListener;

    /**
     * When true, onCreate hides the close icon and leaves the update button as the visible choice.
     */
    private boolean updateMust = false;

    public UpdateDialog(Context context, String title, String version, String content, boolean updateMust) {
        super(context, R.style.ShopDialogSoftInput);

        this.context = context;
        mTitle = title;
        mVersion = version;
        mContent = content;

        this.updateMust = updateMust;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        ImageView mIv_close = findViewById(R.id.iv_close);
        SuperTextView stv_go_update = findViewById(R.id.stv_go_update);
        SuperTextView stv_top_bg = findViewById(R.id.stv_top_bg);
        TextView mTvContent = findViewById(R.id.tv_update_content);

        // Lets long release notes scroll inside the TextView instead of being cut off.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        stv_top_bg.setSolid(TMColorUtil.getInstance().getThemeColor());
        stv_go_update.setSolid(TMColorUtil.getInstance().getThemeColor());


        if (updateMust) {
            mIv_close.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            TextView mTvTitle = findViewById(R.id.tv_update_title);
            mTvTitle.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mVersion)) {
            TextView mTvVersion = findViewById(R.id.tv_update_version);
            // Puts a fixed label in front of the version, so a version of "2.1" shows as that
            // label followed by "2.1".
            mTvVersion.setText("版本号" + mVersion);
        }

        if (!TextUtils.isEmpty(mContent)) {
            mTvContent.setText(mContent);
        }

        mIv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener directly, so setSelectedListener must have been called first.
                onSelectedListener.onCancel();
            }
        });

        stv_go_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectedListener.onGoto();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show(). It sets the width to 280 dp, converted to pixels by TMDensity,
        // and lets the height wrap the content.
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = TMDensity.dipToPx(context, 280);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public void setSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onCancel();

        void onGoto();
    }

}
