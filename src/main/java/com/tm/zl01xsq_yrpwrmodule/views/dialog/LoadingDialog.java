/*
 * Holds one static spinner dialog. Showing one first dismisses any previous one, and stopping
 * dismisses it and clears the reference. The package-level helpers take and return the dialog, so
 * another holder can reuse them with its own field.
 */
package com.tm.zl01xsq_yrpwrmodule.views.dialog;

import android.app.Dialog;
import android.content.Context;

import com.tm.zl01xsq_yrpwrmodule.R;

/**
 * The app-wide spinner shown while a request runs (one at a time); back closes it.
 */
public class LoadingDialog {
    private static Dialog dialog;

    public static void showLoading(Context context) {
        dialog = show(context, dialog);
    }

    public static void stopLoading() {
        dialog = stop(dialog);
    }

    static Dialog show(Context context, Dialog old) {
        stop(old);
        Dialog loading = new Dialog(context, R.style.zl01xsq_yrpwr_dialog_load);
        loading.setContentView(R.layout.zl01xsq_yrpwr_dialog_loading);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        return loading;
    }

    static Dialog stop(Dialog old) {
        if (old != null && old.isShowing()) {
            old.dismiss();
        }
        // Always returns null, so callers overwrite their field with it.
        return null;
    }
}
