/*
 * Keeps one lazily created shared instance that holds the editing-permission flags. When a caller
 * tries an action the flags forbid, it shows a no-rights dialog.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.content.Context;

import com.pelnelix.ventures.usercenter.widget.dialog.DialogNoRights;

public class CheckRightUtil {

    //true 无权限。 false 有权限
    public boolean canteditInformation = true;

    public boolean showChannel = false;

    private static CheckRightUtil INSTANCE;

    private CheckRightUtil(){

    }

    public static CheckRightUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CheckRightUtil();
        }
        return INSTANCE;
    }

    private DialogNoRights dialogNoRights;

    private Context dialogContext;
    //校验权限
    public boolean checkRights(Context context) {
        if (!canteditInformation) {
            return true;
        }
        if (dialogNoRights == null || dialogContext != context) {
            // The dialog is reused while calls come from the same context.
            dialogNoRights = new DialogNoRights(context);
            dialogContext = context;
        }
        if (!dialogNoRights.isShowing()) {
            dialogNoRights.show();
        }
        return false;
    }
}
