/*
 * Shows a popup menu of report reasons anchored to a view and passes the tapped reason's text,
 * together with a caller-supplied target, back through a listener. A single static call builds the
 * popup, wires its six reason views to one shared click handler, then styles and shows it, so
 * nothing is kept between calls.
 */
package com.ixnevex.matrixnum.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;

import me.bravanex.android.views.pop.Popup;
import me.bravanex.android.views.pop.Popups;

public class ReportPop {
    public static <T> void show(View anchor, OnReportListener<T> listener, T target) {
        Context context = anchor.getContext();
        Popup popup = Popups.popup(context);
        View view = LayoutInflater.from(context).inflate(R.layout.matrix_layout_report, null);
        // One handler serves all six entries. It dismisses the popup first, then uses the clicked
        // view's own text as the reason, so the reason string is whatever the layout displays. A
        // non-TextView or a null listener only closes the popup.
        View.OnClickListener clickListener = v -> {
            popup.dismiss();
            if (v instanceof TextView) {
                String report = ((TextView) v).getText().toString();
                if (listener != null) {
                    listener.onReport(report, target);
                }
            }
        };
        view.findViewById(R.id.tv_report_weifa).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report_xujia).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report_seq).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report_ad).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report_mm).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report_bk).setOnClickListener(clickListener);

        // The styling values go straight to the popup library, and show(anchor) ends the chain by
        // placing the finished popup against the anchor view.
        popup.view(view)
                .dimAmount(0.6f)
                .offsetX(-180)
                .bgColor(Color.WHITE)
                .preferredDirection(0)
                .arrow(true)
                .radius(10)
                .arrowSize(20, 20)
                .show(anchor);
    }


    public interface OnReportListener<T> {
        void onReport(String reason, T t);
    }

}
