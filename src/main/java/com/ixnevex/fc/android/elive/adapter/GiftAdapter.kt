/*
 * Shows gifts in a grid, each with its icon, name and price in the app's points unit. One selected
 * index drives each row's selected state. A tap redraws the old and the new row, then passes the
 * gift to onSelect.
 */
package com.ixnevex.fc.android.elive.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.Gift
import com.ixnevex.fc.android.elive.utils.LiveConfiger

/** The gift grid; a tap selects the gift. */
class GiftAdapter(private val gifts: List<Gift>, private val onSelect: (Gift) -> Unit) :
    RecyclerView.Adapter<GiftAdapter.ViewHolder>() {

    /**
     * -1 means no gift is selected, so no row starts out selected.
     */
    private var mSelected = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.elive_item_gift, parent, false))

    override fun getItemCount() = gifts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gift = gifts[position]
        holder.name.text = gift.name
        // A missing price is shown as 0.
        holder.price.text = String.format("%d%s", gift.price ?: 0, LiveConfiger.integralName)
        Glide.with(holder.itemView).load(gift.icon).into(holder.icon)
        holder.itemView.isSelected = position == mSelected
        holder.itemView.setOnClickListener {
            val last = mSelected
            // The position is read at tap time rather than captured at bind time, so the tap still
            // picks the right gift if the row has moved since it was bound.
            mSelected = holder.adapterPosition
            notifyItemChanged(last)
            notifyItemChanged(mSelected)
            onSelect(gifts[mSelected])
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.imv_icon)
        val name: TextView = view.findViewById(R.id.tv_name)
        val price: TextView = view.findViewById(R.id.tv_price)
    }
}
