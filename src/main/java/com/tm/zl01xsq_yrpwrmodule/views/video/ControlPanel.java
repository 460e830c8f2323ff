package com.tm.zl01xsq_yrpwrmodule.views.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tm.zl01xsq_yrpwrmodule.R;

/**
 * The video view's cover: the note's thumbnail (iv_video_cover) under a play mark.
 */
public class ControlPanel extends FrameLayout {

    public ControlPanel(Context context) {
        super(context);
        // This inflates into the panel itself, so the layout's views become the panel's children.
        View.inflate(context, R.layout.zl01xsq_yrpwr_video_control_panel, this);
    }
}
