/*
 * Dialog that shows the no-rights layout centered on screen and closes when its confirm button is
 * tapped.
 */
package com.pelnelix.ventures.usercenter.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.pelnelix.ventures.base.TMDialog;
import com.pelnelix.ventures.usercenter.R;

/**
 * 无权限修改资料的提示框，确定后关闭
 */
public class DialogNoRights extends TMDialog {

    public DialogNoRights(Context context) {
        super(context, R.style.TMHealthDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_rights);
        // The window gravity is set in onCreate after the content, so the dialog is placed in the
        // center of the screen.
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }
}
