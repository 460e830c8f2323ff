package com.ixnevex.fc.android.elive.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space around the room covers in the drawer's two-column grid. */
class RoomGridSpace : RecyclerView.ItemDecoration() {
    private val mSpace = 8

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 8 pixels on every side, so neighbours sit 16 pixels apart and the outer edges get 8.
        outRect.set(mSpace, mSpace, mSpace, mSpace)
    }
}
