package com.ixnevex.fc.android.elive.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixnevex.fc.android.elive.R
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

/** The images of one image-text post. */
class ImgAdapter2(layoutResId: Int) : BaseEasyAdapter<String>(layoutResId) {

    override fun convert(holder: HelperHolder<String>, position: Int, data: String) {
        Glide.with(holder.itemView).load(data).placeholder(R.drawable.elive_default_pic)
            .into(holder.getView<ImageView>(R.id.imv_iv))
    }

    /** Shows the given images, redrawing only when they differ from those shown. */
    fun updateIfNecessary(list: List<String>) {
        // List equality compares elements in order, so the same URLs in a new list cause no
        // redraw; the list is copied in.
        if (list != mDatas) {
            mDatas.clear()
            mDatas.addAll(list)
            notifyDataSetChanged()
        }
    }
}
