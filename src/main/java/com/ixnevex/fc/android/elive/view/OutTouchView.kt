package com.ixnevex.fc.android.elive.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The see-through area above a bottom panel: a tap on it is a tap outside the panel. */
class OutTouchView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Clickable, so it takes the taps itself and they never reach the views underneath.
        isClickable = true
    }
}
