/*
 * Bottom sheet with four full-width text rows stacked on white: shoot, pick a photo, pick a video
 * and cancel. Each row dismisses the sheet on click. Then, if the row has an action and a listener
 * is set, it calls the matching OnSelectedListener method.
 */
package com.ixnevex.matrixnum.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet offering to shoot, pick a photo or pick a video.
 */
public class SelectPhotoBottom extends BottomSheetDialog {
    private OnSelectedListener listener;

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
        // The lambdas read the listener field at click time, so setOnSelectListener may be called
        // after construction.
        addItem(layout, "拍摄", () -> listener.onTakePhoto());
        addItem(layout, "从相册选择图片", () -> listener.onPickPhoto());
        addItem(layout, "从相册选择视频", () -> listener.onPickVideo());
        // A null action makes this row only dismiss the sheet.
        addItem(layout, "取消", null);
        setContentView(layout);
    }

    private void addItem(LinearLayout layout, String text, Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER);
        int h = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        item.setOnClickListener(v -> {
            dismiss();
            // Without a listener, a click still closes the sheet but does nothing else.
            if (action != null && listener != null) {
                action.run();
            }
        });
        layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
    }

    public void setOnSelectListener(OnSelectedListener listener) {
        this.listener = listener;
    }
}
