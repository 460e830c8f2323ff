package com.tm.zl01xsq_yrpwrmodule.views.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The spinner a screen shows until its first data arrives; kept apart from LoadingDialog so that
 * a request's spinner does not close the first-load one.
 */
public class LoadingFirstDialog {
    private static Dialog dialog;

    public static void showLoading(Context context) {
        // Same steps as LoadingDialog; the field passed in decides which spinner is replaced.
        dialog = LoadingDialog.show(context, dialog);
    }

    public static void stopLoading() {
        dialog = LoadingDialog.stop(dialog);
    }
}
