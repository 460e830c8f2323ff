/*
 * Dialog that explains a permission request with a message supplied by the caller and offers two
 * buttons. Each button closes the dialog and then reports the choice through ApplyCallBack. Each
 * time the dialog is shown, its window is set to a width of 280 dip and a height that wraps the
 * content.
 */
package com.quavovik.permissionlib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnelix.ventures.tools.TMDensity;

public class ApplyPermissionDialog extends Dialog {
    private final Context mContext;
    private final String message;
    private final ApplyCallBack requestCallBack;

    public ApplyPermissionDialog(Context context, String message, ApplyCallBack applyCallBack) {
        super(context, R.style.DialogPermission);
        this.mContext = context;
        this.message = message;
        this.requestCallBack = applyCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_permission);
        setCancelable(true);
        TextView tv_permission_content = (TextView) findViewById(R.id.tv_permission_content);
        tv_permission_content.getText().toString();
        // The caller's message replaces whatever text the layout defines for this view.
        tv_permission_content.setText(this.message);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so it is already gone when the
                // caller reacts, for example by starting the system permission request.
                ApplyPermissionDialog.this.dismiss();
                ApplyPermissionDialog.this.requestCallBack.onCancel();
            }
        });
        findViewById(R.id.go_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyPermissionDialog.this.dismiss();
                ApplyPermissionDialog.this.requestCallBack.onSure();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Layout attributes are changed after super.show(), so they act on the window that exists
        // by then. The value -2 is WindowManager.LayoutParams.WRAP_CONTENT.
        attributes.width = TMDensity.dipToPx(this.mContext, 280.0f);
        attributes.height = -2;
        window.setAttributes(attributes);
    }

    /**
     * This class calls onCancel only from the cancel button. A back press or a touch outside
     * closes the dialog without calling either method.
     */
    public interface ApplyCallBack {
        void onCancel();

        void onSure();
    }
}
