/*
 * Wraps an AlertDialog that asks the user for an authorization code and reports the result through
 * OnAuthCodeListener. The dialog cannot be dismissed by back press or an outside touch, and
 * neither button closes it, so the listener is expected to call dismiss.
 */
package com.pelnelix.ventures.tm_qing_news.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

public class AuthCodeDialog {

    public interface OnAuthCodeListener {
        void onAuthEnsure(String inputCode);

        void onAuthCancel();
    }

    private AlertDialog mDialog;
    /**
     * Read at click time, so it can be set after construction; when it is null, clicks do nothing
     * beyond the empty-input toast.
     */
    private OnAuthCodeListener onAuthCodeListener;

    public AuthCodeDialog(Context context) {
        @SuppressLint("InflateParams") View view =
                LayoutInflater.from(context).inflate(R.layout.tm_qing_news_dialog_auth_code, null);
        EditText inputEdit = view.findViewById(R.id.et_auth_code);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);
        Button ensureBtn = view.findViewById(R.id.btn_ensure);
        ensureBtn.setTextColor(ServerConfig.getThemeColor(context));

        cancelBtn.setOnClickListener(v -> {
            if (onAuthCodeListener != null) {
                onAuthCodeListener.onAuthCancel();
            }
        });

        ensureBtn.setOnClickListener(v -> {
            String inputCode = inputEdit.getText().toString();
            // Empty input shows a toast and never reaches the listener, so onAuthEnsure always
            // receives a non-empty string.
            if (TextUtils.isEmpty(inputCode)) {
                ToastUtils.showToast(v.getContext(), "授权码为空");
            } else if (onAuthCodeListener != null) {
                onAuthCodeListener.onAuthEnsure(inputCode);
            }
        });

        mDialog = new AlertDialog.Builder(context, R.style.NewsCommonDialog).setView(view)
                .create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so the call can be chained with show().
     */
    public AuthCodeDialog setOnAuthCodeListener(OnAuthCodeListener onAuthCodeListener) {
        this.onAuthCodeListener = onAuthCodeListener;
        return this;
    }

    public void show() {
        // The isShowing checks make repeated show or dismiss calls no-ops.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
