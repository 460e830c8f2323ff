package com.ixnevex.matrixnum.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows why a manuscript was rejected (type 1) or the editor's note on it (type 2).
 */
public class ContentStateDialog {

    /**
     * Any type other than 1 gets the note title, and empty or null content shows a placeholder.
     */
    public void showDialog(String content, Context context, int type) {
        new AlertDialog.Builder(context)
                .setTitle(type == 1 ? "拒绝原因" : "备注")
                .setMessage(TextUtils.isEmpty(content) ? "暂无" : content)
                .setPositiveButton("知道了", null)
                .show();
    }
}
