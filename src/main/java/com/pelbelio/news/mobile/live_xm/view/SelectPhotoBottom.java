/*
 * Builds a bottom sheet in code from four full-width text rows, each 50 dp tall. The first three
 * forward a tap to the matching listener method, and the last has no action and only closes the
 * sheet.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;

/**
 * A bottom sheet offering to shoot, pick a picture or pick a video.
 */
public class SelectPhotoBottom extends BottomSheetDialog {
    /**
     * May stay null, in which case every row only dismisses the sheet.
     */
    private OnSelectedListener mListener;

    public interface OnSelectedListener {
        void onTakePhoto();

        void onPickPhoto();

        void onPickVideo();
    }

    public SelectPhotoBottom(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The lambdas read mListener at tap time, not now, so a listener set after construction is
        // still used.
        item(layout, "拍摄", () -> mListener.onTakePhoto());
        item(layout, "从相册选择图片", () -> mListener.onPickPhoto());
        item(layout, "从相册选择视频", () -> mListener.onPickVideo());
        item(layout, "取消", null);
        setContentView(layout);
    }

    private void item(LinearLayout layout, String text, Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(v -> {
            // The sheet closes before any action runs, whichever row was tapped.
            dismiss();
            if (action != null && mListener != null) {
                action.run();
            }
        });
        // Rows are stacked in call order, so the cancel row added last sits at the bottom.
        layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(getContext(), 50)));
    }

    public void setOnSelectListener(OnSelectedListener listener) {
        mListener = listener;
    }
}
