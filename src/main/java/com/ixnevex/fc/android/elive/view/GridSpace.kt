package com.ixnevex.fc.android.elive.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A few pixels between the cells of an image grid (none on the outer edges). */
class GridSpace : RecyclerView.ItemDecoration() {
    /**
     * In pixels, not dp.
     */
    private val mSpace = 6

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Without a grid manager every item counts as its own row.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        // Every column but the first gets a left gap; with 3 spans, positions 1, 2, 4 and 5 do.
        if (position % spanCount != 0) outRect.left = mSpace
        // Every row after the first gets a top gap.
        if (position >= spanCount) outRect.top = mSpace
    }
}
