/*
 * Binds one goods row: number, name, price and picture. The explain button shows only when
 * interpretStatus is 1 and an interpretUrl exists. The buy button calls onBuyNow and then opens
 * goodsExternalUrl in H5Activity. Listeners are set on every bind, so a recycled row acts on the
 * item it now shows.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.LiveGoods
import com.pelnelix.ventures.devkit.web.H5Activity
import me.drakeet.multitype.ItemViewBinder

/**
 * One goods row: buying opens the goods page; a goods item the anchor has explained can be
 * watched again (its explanation video).
 */
class LiveGoodsBinder(private val onBuyNow: () -> Unit, private val onExplain: (String) -> Unit?) :
    ItemViewBinder<LiveGoods, LiveGoodsBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.elive_binder_live_goods, parent, false))

    /**
     * Any num of 0 or less leaves the number label empty.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: LiveGoods) {
        // the hot goods pinned on top has no number
        holder.num.text = if (item.num > 0) item.num.toString() else ""
        holder.name.text = item.goodsName
        // E.g. price 12.5 shows as ¥12.5.
        holder.price.text = String.format("¥%s", item.price)
        Glide.with(holder.itemView).load(item.goodsImg).placeholder(R.drawable.elive_default_pic).into(holder.pic)
        // Status 1 with an empty URL still hides the button.
        val explained = item.interpretStatus == 1 && !TextUtils.isEmpty(item.interpretUrl)
        holder.explain.visibility = if (explained) View.VISIBLE else View.GONE
        // A null URL is passed on as an empty string.
        holder.explain.setOnClickListener { onExplain(item.interpretUrl ?: "") }
        holder.buy.setOnClickListener {
            // With no external URL the tap does nothing, and onBuyNow is not called.
            if (!TextUtils.isEmpty(item.goodsExternalUrl)) {
                onBuyNow()
                H5Activity.start(it.context, item.goodsExternalUrl)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val num: TextView = view.findViewById(R.id.tv_no)
        val pic: ImageView = view.findViewById(R.id.goods_pic)
        val name: TextView = view.findViewById(R.id.tv_title)
        val price: TextView = view.findViewById(R.id.new_price)
        val explain: TextView = view.findViewById(R.id.tv_explain)
        val buy: TextView = view.findViewById(R.id.buy_now)
    }
}
