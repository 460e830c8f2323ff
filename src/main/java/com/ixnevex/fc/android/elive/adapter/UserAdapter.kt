/*
 * Shows each online viewer's head image, cropped to a circle, in a row whose root view must be an
 * ImageView. The default head is shown while loading and when loading fails.
 */
package com.ixnevex.fc.android.elive.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.LineUser
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

/** Heads of the viewers online. */
class UserAdapter(layoutResId: Int) : BaseEasyAdapter<LineUser>(layoutResId) {

    override fun convert(holder: HelperHolder<LineUser>, position: Int, data: LineUser) {
        Glide.with(holder.itemView)
            .load(data.userHead)
            .transform(CropCircleTransformation())
            .placeholder(R.mipmap.elive_default_head)
            .error(R.mipmap.elive_default_head)
            .into(holder.itemView as ImageView)
    }
}
