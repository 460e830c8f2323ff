/*
 * Shows a centred agreement notice. Its only button, tinted with the stored theme colour, closes
 * the dialog.
 */
package com.pelnelix.ventures.usercenter.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.pelnelix.ventures.base.TMDialog;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.utils.DrawableUtil;

public class DialogAgreeAgreement extends TMDialog implements View.OnClickListener {

    public DialogAgreeAgreement( Context context) {
        super(context, R.style.TMHealthDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree_agreement);
        initView();
    }

    private void initView() {
        Button btnConfirm = findViewById(R.id.btn_confirm);
        // Color.parseColor throws IllegalArgumentException if the stored theme value is not a
        // colour string such as "#RRGGBB". Nothing in this method catches it.
        int tCenterColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getContext()));
        btnConfirm.setBackground(DrawableUtil.createCommonCorner5Button(getContext(),tCenterColor));
        btnConfirm.setOnClickListener(v->{dismiss();});
    }

    @Override
    public void show() {
        // After super.show(), the window is centred and sized to its content, and a touch outside
        // it cancels the dialog.
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {

    }
}
