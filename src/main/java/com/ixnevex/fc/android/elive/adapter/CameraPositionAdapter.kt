/*
 * Shows each LiveStream's name in a row whose root view must be a TextView; the row's selected
 * state follows the item's isSelected flag.
 */
package com.ixnevex.fc.android.elive.adapter

import android.widget.TextView
import com.ixnevex.fc.android.elive.pojo.LiveStream
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

/** The room's camera positions; the one playing is marked. */
class CameraPositionAdapter(layoutResId: Int) : BaseEasyAdapter<LiveStream>(layoutResId) {

    override fun convert(holder: HelperHolder<LiveStream>, position: Int, data: LiveStream) {
        val item = holder.itemView as TextView
        item.text = data.name
        item.isSelected = data.isSelected
    }
}
