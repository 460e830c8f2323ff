package com.pelnelix.ventures.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button; screens colour it themselves.
 */
public class TMButton extends AppCompatButton {

    /**
     * Only the constructor that layout inflation uses is defined.
     */
    public TMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
