package com.ixnevex.fc.android.elive.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A list that scrolls on its own, not with its parents (panels inside the pager and the drawer). */
class NoNestedRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // With nested scrolling off, drags and flings here are not handed on to scrolling parents.
        isNestedScrollingEnabled = false
    }
}
