/*
 * Binds a LiveRoom into a drawer cell: its name, its cover loaded by Glide with a placeholder, and
 * a tap on the whole cell that passes the item to onClick.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.LiveRoom
import me.drakeet.multitype.ItemViewBinder

/** A recommended room in the drawer: cover and name; a tap goes there. */
class LiveRoomBinder(private val onClick: (LiveRoom) -> Unit) :
    ItemViewBinder<LiveRoom, LiveRoomBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.elive_binder_live_room, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: LiveRoom) {
        holder.name.text = item.name
        // The placeholder shows until the cover loads.
        Glide.with(holder.itemView).load(item.liveCover).placeholder(R.drawable.elive_default_pic).into(holder.cover)
        // Set on every bind, so a recycled cell reports the room it now shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.imv)
        val name: TextView = view.findViewById(R.id.tv_name)
    }
}
