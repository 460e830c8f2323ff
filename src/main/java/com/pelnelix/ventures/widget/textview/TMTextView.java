/*
 * A TMSuperTextView under another name. Each constructor forwards to the matching parent one,
 * which reads the style attributes and sets font padding; there is no four-argument form.
 */
package com.pelnelix.ventures.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class TMTextView extends TMSuperTextView {
    public TMTextView(Context context) {
        super(context);
    }

    public TMTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TMTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
