/*
 * Displays a MsgGreet item in a multi-type list. The binder inflates the greeting row, and each
 * bind copies the item's content into tv_content.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.MsgGreet
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.elive_binder_msg_greet.view.*
import me.drakeet.multitype.ItemViewBinder

class MsgGreetBinder : ItemViewBinder<MsgGreet, MsgGreetBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.elive_binder_msg_greet, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MsgGreet) {
        holder.bind(item)
    }

    /**
     * Implementing LayoutContainer lets the synthetic tv_content lookup on containerView be cached
     * per holder instead of searched on every bind.
     */
    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: MsgGreet) {
            containerView.tv_content.text = item.content
        }
    }

}
