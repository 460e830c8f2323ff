/*
 * Fills in MultipleImgTxtBinder's grid hooks with a two-column GridLayoutManager and a GridSpace
 * item decoration, and passes the Transferee viewer through to the parent.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.fc.android.elive.transferee.transfer.Transferee
import com.ixnevex.fc.android.elive.view.GridSpace

class ImgTxt24Binder(transfer: Transferee) : MultipleImgTxtBinder(transfer) {
    override fun createGridLayoutManager(context: Context): GridLayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun createGridSpace(): RecyclerView.ItemDecoration {
        return GridSpace()
    }
}
