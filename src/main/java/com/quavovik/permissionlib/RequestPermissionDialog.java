/*
 * Dialog that offers to send the user to the app's settings. It takes the description defined in
 * its layout, puts the app's label in place of a fixed phrase, and reports the button pressed
 * through RequestCallBack after dismissing itself. Width and height are reset on every show, the
 * same way as in ApplyPermissionDialog.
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

public class RequestPermissionDialog extends Dialog {
    private final Context mContext;
    private final RequestCallBack requestCallBack;

    public RequestPermissionDialog(Context context, RequestCallBack requestCallBack) {
        super(context, R.style.DialogPermission);
        this.mContext = context;
        this.requestCallBack = requestCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_request_permission);
        setCancelable(true);
        TextView tv_permission_content = (TextView) findViewById(R.id.tv_permission_content);
        // The wording comes from the layout resource, so it must keep the phrase that is replaced
        // below for the app name to appear.
        String descriptionText = tv_permission_content.getText().toString();
        String appName = AndroidUtil.getAppName(this.mContext);
        // Every occurrence of the phrase is replaced with the label from AndroidUtil.getAppName.
        // Text that lacks the phrase is shown unchanged.
        tv_permission_content.setText(descriptionText.replace("当前应用", appName));
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestPermissionDialog.this.dismiss();
                RequestPermissionDialog.this.requestCallBack.onCancel();
            }
        });
        findViewById(R.id.go_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestPermissionDialog.this.dismiss();
                RequestPermissionDialog.this.requestCallBack.onSure();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Sets the window to 280 dip wide with height -2 (WRAP_CONTENT), applied after
        // super.show() once the window exists.
        attributes.width = TMDensity.dipToPx(this.mContext, 280.0f);
        attributes.height = -2;
        window.setAttributes(attributes);
    }

    /**
     * As with ApplyCallBack, a back press or a touch outside dismisses the dialog without calling
     * either method.
     */
    public interface RequestCallBack {
        void onCancel();

        void onSure();
    }
}
