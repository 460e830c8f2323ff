/*
 * Renders a LiveGoodsTitle item as a section heading. The holder picks the label and the start
 * icon from the item's type. There are only two looks: one for TYPE_HOT and one shared by every
 * other type.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.LiveGoodsTitle
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.elive_binder_goods_title.view.*
import me.drakeet.multitype.ItemViewBinder

class LiveGoodsTitleBinder : ItemViewBinder<LiveGoodsTitle, LiveGoodsTitleBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.elive_binder_goods_title, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LiveGoodsTitle) {
        holder.bind(item)
    }

    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Lint warnings for the hard-coded labels and for Context.getDrawable are suppressed here.
         */
        @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
        fun bind(item: LiveGoodsTitle) {
            val context = containerView.tv_title.context
            // Both branches set the text and the icon, so a recycled holder never keeps the
            // previous heading. For example, a TYPE_HOT row reused for any other type switches to
            // "商品" with elive_goods_normal.
            if (item.type == LiveGoodsTitle.TYPE_HOT) {
                containerView.tv_title.text = "热门"
                val drawable = context.getDrawable(R.drawable.elive_hot)
                // The drawable goes in the left slot, sized to its intrinsic bounds, and the top,
                // right and bottom slots are cleared.
                containerView.tv_title.setCompoundDrawablesWithIntrinsicBounds(
                    drawable,
                    null,
                    null,
                    null
                )
            } else {
                containerView.tv_title.text = "商品"
                val drawable = context.getDrawable(R.drawable.elive_goods_normal)
                containerView.tv_title.setCompoundDrawablesWithIntrinsicBounds(
                    drawable,
                    null,
                    null,
                    null
                )
            }
        }

    }

}
