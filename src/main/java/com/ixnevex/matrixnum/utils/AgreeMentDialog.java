/*
 * showDialog builds and shows a fresh AlertDialog on the stored context each time it is called.
 * The listener runs only from the agree button, after the dialog has been dismissed.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to accept the media-account agreement; only "同意" reports back.
 */
public class AgreeMentDialog {
    private final Context context;

    public interface OnAgreeListener {
        void onAgree();
    }

    public AgreeMentDialog(Context context) {
        this.context = context;
    }

    public void showDialog(OnAgreeListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("用户协议")
                .setMessage("发布内容须遵守国家法律法规和平台规则，不得发布违法、虚假、侵权内容。请阅读并同意本协议后继续。")
                .setNegativeButton("不同意", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("同意", (dialog, which) -> {
                    dialog.dismiss();
                    // listener must be non-null, because it is called here without a check.
                    listener.onAgree();
                })
                .show();
    }
}
