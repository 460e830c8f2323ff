package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;

/**
 * The hint shown while a horizontal list is pulled past its end: "more" until the pull is long
 * enough to open it, then "release".
 */
public class RightDragToOpenView extends TextView {
    /** The share of the width past which a release opens the "more" page. */
    private static final float OPEN_PROCESS = 0.07f;

    public RightDragToOpenView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // One em wide, so the hint text wraps one character per line and reads vertically.
        setEms(1);
        setTextColor(Color.GRAY);
        setText(R.string.tm_qing_news_drag_more);
    }

    public void setProcess(float process) {
        // With 0.07, a 1080 px wide layout needs a pull of more than 75.6 px to show "release".
        setText(process > OPEN_PROCESS ? R.string.tm_qing_news_release_more : R.string.tm_qing_news_drag_more);
    }
}
