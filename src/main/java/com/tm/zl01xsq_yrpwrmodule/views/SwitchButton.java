package com.tm.zl01xsq_yrpwrmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch whose listener receives this view; a change, the user's or setChecked's, is
 * reported once it has been drawn (posted), as after the switch's animation.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // This overloads Switch's setter, because the listener type differs; each change is
        // posted, so it reaches the listener on a later main-thread pass.
        super.setOnCheckedChangeListener((button, isChecked) -> post(() -> listener.onCheckedChanged(this, isChecked)));
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
