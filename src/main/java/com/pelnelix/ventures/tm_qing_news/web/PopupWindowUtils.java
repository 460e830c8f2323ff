/*
 * Shows a popup with save and cancel actions for an image on a web page. The singleton keeps no
 * state, and every show call inflates a fresh popup. Save dismisses the popup, asks UIUtils to
 * store the image at imageUrl, and on success posts SUCCESS_GET_CONTACT to the given handler.
 * Cancel only dismisses.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;

/**
 * The "save picture" popup shown on a long press on a web page's image. A saved picture is
 * reported to the handler with H5Fragment.SUCCESS_GET_CONTACT.
 */
public class PopupWindowUtils {
    private static final PopupWindowUtils INSTANCE = new PopupWindowUtils();

    public static PopupWindowUtils getInstance() {
        return INSTANCE;
    }

    public void show(View anchor, String imageUrl, Handler handler) {
        View content = LayoutInflater.from(anchor.getContext()).inflate(R.layout.tm_qing_news_popup_save_image, null);
        // Full width, content height, and focusable (the last argument), so it takes touches and a
        // back press dismisses it.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content.findViewById(R.id.save).setOnClickListener(v -> {
            popup.dismiss();
            // A failed save sends nothing, so the handler only ever hears of successes.
            UIUtils.saveBitMape(anchor.getContext(), imageUrl, saved -> {
                if (saved) {
                    handler.sendEmptyMessage(H5Fragment.SUCCESS_GET_CONTACT);
                }
            });
        });
        content.findViewById(R.id.cancel).setOnClickListener(v -> popup.dismiss());
        // The anchor only supplies the window to attach to. The popup always sits at the bottom of
        // the screen.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
