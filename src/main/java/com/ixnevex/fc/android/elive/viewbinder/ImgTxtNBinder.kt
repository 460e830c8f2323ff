/*
 * Supplies the shared image-and-text row binder with a three-column grid and a GridSpace
 * decoration for its nested images. Binding and clicks are inherited.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.android.elive.transferee.transfer.Transferee
import com.ixnevex.fc.android.elive.view.GridSpace

class ImgTxtNBinder(transfer: Transferee) : MultipleImgTxtBinder(transfer) {

    override fun createGridLayoutManager(context: Context): GridLayoutManager =
        GridLayoutManager(context, 3)

    override fun createGridSpace(): RecyclerView.ItemDecoration = GridSpace()
}
