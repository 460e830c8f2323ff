package com.ixnevex.matrixnum.view;

import android.content.Context;

/**
 * The loading dialog of the camera screen: the same as MDProgressDialog.
 */
public class LoadingDialog extends MDProgressDialog {

    /**
     * This behaves exactly as MDProgressDialog, including not being cancelable.
     */
    public LoadingDialog(Context context) {
        super(context);
    }
}
