/*
 * Asks the user whether to receive notifications in a dialog titled with the app name, and reports
 * the choice through RequestCallBack. Each button dismisses first and then calls onCancel or
 * onSure. Closing by back press or an outside touch calls neither. show() sets the window width to
 * 280dp after the dialog is shown.
 */
package com.pelnelix.ventures.usercenter.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnelix.ventures.base.TMDialog;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.utils.AndroidUtil;

/**
 * Description : 通知权限请求框
 */
public class RequestNoticeDialog extends TMDialog {

    public RequestNoticeDialog(Context context, RequestCallBack requestCallBack) {
        super(context, R.style.ShopDialogSoftInputUC);
        this.mContext = context;
        this.requestCallBack = requestCallBack;
    }

    private final Context mContext;
    /**
     * Must be non-null: both buttons call it without a check.
     */
    private final RequestCallBack requestCallBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_request_notify);
        setCancelable(true);
        TextView title = findViewById(R.id.tv_notice_title);

        title.setText("“"+ AndroidUtil.getAppName(mContext)+"”"+"想给您发送通知");

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestNoticeDialog.this.dismiss();
                requestCallBack.onCancel();
            }
        });
        findViewById(R.id.go_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestNoticeDialog.this.dismiss();
                requestCallBack.onSure();

            }
        });

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show(), so the 280dp width and
        // wrap-content height replace the ones the window was shown with.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = TMDensity.dipToPx(mContext,280);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public interface RequestCallBack{
        void onSure();
        void onCancel();
    }
}
