/*
 * Inflates the elive_binder_live_pic_head layout for each LivePicHead item in a multi-type list.
 * The holder's bind reads nothing from the item, so every row shows the layout as inflated.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.LivePicHead
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder

class LivePicHeadBinder : ItemViewBinder<LivePicHead, LivePicHeadBinder.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val root = inflater.inflate(R.layout.elive_binder_live_pic_head, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LivePicHead) {
        holder.bind(item)
    }

    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: LivePicHead) {

        }
    }

}
