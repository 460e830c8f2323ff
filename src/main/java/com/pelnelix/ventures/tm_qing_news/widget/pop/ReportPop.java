/*
 * Shows a popup anchored to a given view that lists report reasons, and passes the text of the
 * tapped reason, together with a caller-supplied item, back through a listener. The static show
 * method builds the popup, wires one shared click handler to six options in the inflated layout,
 * and styles the popup before showing it; OnReportListener is the callback type.
 */
package com.pelnelix.ventures.tm_qing_news.widget.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnelix.ventures.tm_qing_news.R;

import me.bravanex.android.views.pop.Popup;
import me.bravanex.android.views.pop.Popups;

public class ReportPop {


    public static <T> void show(@NonNull View target, final OnReportListener<T> listener, final T item) {
        Context context = target.getContext();
        final Popup popup = Popups.popup(context);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.tm_qing_news_layout_report, null);

        // The popup is dismissed first, so it closes on any tap. Only TextView clicks report, and
        // the reported value is the view's displayed text, so changing a label in the layout
        // changes what the listener receives.
        View.OnClickListener clickListener = v -> {
            popup.dismiss();
            if (v instanceof TextView) {
                CharSequence report = ((TextView) v).getText();
                if (listener != null) {
                    listener.onReport(report.toString(), item);
                }
            }
        };
        view.findViewById(R.id.tv_report_weifa).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report_xujia).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report_seq).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report_ad).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report_mm).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report_bk).setOnClickListener(clickListener);
        // The negative X offset shifts the popup left of the anchor; it has a white rounded
        // background, an arrow toward the target, and the screen behind dimmed to 60%.
        popup.view(view)
                .dimAmount(0.6f)
                .offsetX(-180)
                .bgColor(Color.WHITE)
                .preferredDirection(0)
                .arrow(true)
                .radius(10)
                .arrowSize(20, 20)
                .show(target);
    }

    public interface OnReportListener<T> {
        void onReport(String report, @Nullable T item);
    }
}
