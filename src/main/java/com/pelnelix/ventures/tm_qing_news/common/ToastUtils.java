/*
 * Shows a short-duration toast with the given text.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        // Toast.makeText needs a Looper thread, which in practice means the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
