/*
 * An AppCompatEditText with nothing added; its layout constructor passes the context and
 * attributes straight to the parent.
 */
package com.pelnelix.ventures.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field.
 */
public class TMEditText extends AppCompatEditText {

    public TMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
