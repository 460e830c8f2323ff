/*
 * Caps its measured height at 150dp while collapsed; toggle flips the state and requests a layout,
 * so onMeasure applies or lifts the cap.
 */
package com.ixnevex.fc.android.elive.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Shows its content cut to a short height until expanded. */
class ExpandableLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 150dp in pixels, e.g. 300 px at density 2.0.
     */
    private val mCollapsedHeight = (150 * resources.displayMetrics.density).toInt()

    var isExpanded = false
        private set

    fun toggle() {
        isExpanded = !isExpanded
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Content shorter than the cap keeps its own height.
        if (!isExpanded && measuredHeight > mCollapsedHeight) {
            setMeasuredDimension(measuredWidth, mCollapsedHeight)
        }
    }
}
