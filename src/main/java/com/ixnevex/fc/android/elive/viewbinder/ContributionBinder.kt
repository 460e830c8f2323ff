/*
 * Renders one ranked entry of a contribution list from a UserInfo. Each row shows the name and
 * wealth level, an anchor-level group that appears only when matrixId is positive, and the
 * contribution amount. It also shows a round avatar and a rank label with an optional crown. The
 * rank is read from adapterPosition rather than from the item, so the label depends on where the
 * row sits in the adapter: position 1 reads "NO.1" and gets the first crown.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.UserInfo
import com.ixnevex.fc.android.elive.utils.LiveConfiger
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation

import kotlinx.android.extensions.LayoutContainer

import me.drakeet.multitype.ItemViewBinder

class ContributionBinder : ItemViewBinder<UserInfo, ContributionBinder.ViewHolder>() {
    companion object {
        /**
         * One RequestOptions is shared by every row, so the circle crop and default images are not
         * rebuilt on each bind.
         */
        private val sOptions =
            RequestOptions().error(R.mipmap.elive_default_head)
                .placeholder(R.mipmap.elive_default_head)
                .transform(CropCircleTransformation())
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val v = inflater.inflate(R.layout.elive_binder_contribution, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: UserInfo) {
        holder.bind(item)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view), LayoutContainer {
        override val containerView: View
            get() = itemView

        fun bind(item: UserInfo) {
            containerView.findViewById<TextView>(R.id.tv_name).text = item.name
            containerView.findViewById<TextView>(R.id.iv_wealth_txt).text =
                item.userLevel?.toString()
            // A null matrixId counts as 0 and hides the anchor group. Both branches set
            // visibility, so a recycled holder does not keep the previous user's badge.
            if ((item.matrixId ?: 0L) > 0L) {
                containerView.findViewById<Group>(R.id.iv_anchor_group).visibility =
                    View.VISIBLE
                containerView.findViewById<TextView>(R.id.iv_anchor_txt).text =
                    item.liverLevel?.toString()
            } else {
                containerView.findViewById<Group>(R.id.iv_anchor_group).visibility =
                    View.GONE
            }

            // A null sendGxd is shown as 0.
            val contributionValue = item?.sendGxd ?: 0
            // Below 10000 the raw count is shown, for example 9999 followed by contribeName. From
            // 10000 up, the value is divided by 10000 and shown with two decimals before 万, so
            // 12345 becomes "1.23万".
            if (contributionValue < 10000) {
                containerView.findViewById<TextView>(R.id.tv_contribution_value).text =
                    String.format("%d%s", contributionValue, LiveConfiger.contribeName)
            } else {
                containerView.findViewById<TextView>(R.id.tv_contribution_value).text =
                    String.format(
                        "%.2f万%s",
                        contributionValue / 10_000f,
                        LiveConfiger.contribeName
                    )
            }

            // Uses the shared circle-crop options, with the default head as both placeholder and
            // error image.
            Glide.with(itemView)
                .load(item.portrait)
                .apply(sOptions)
                .into(containerView.findViewById<ImageView>(R.id.iv_head))

            // The first three ranks get a coloured crown
            when (adapterPosition) {
                1 -> {
                    setCrown("#FCC433", R.mipmap.elive_crown)
                }
                2 -> {
                    setCrown("#AEB3C1", R.mipmap.elive_crown2)
                }
                3 -> {
                    setCrown("#F4905A", R.mipmap.elive_crown3)
                }
                else -> {
                    // This branch resets the label colour and hides the crown, because a recycled
                    // holder may still carry a crown from a top-three rank. INVISIBLE keeps the
                    // crown's space in the layout.
                    containerView.findViewById<TextView>(R.id.tv_no)
                        .setTextColor(Color.parseColor("#333333"))
                    containerView.findViewById<ImageView>(R.id.imv_crown).visibility = View.INVISIBLE
                }
            }
            // The label is set after the when, so every row gets it whether or not it has a crown.
            containerView.findViewById<TextView>(R.id.tv_no).text =
                String.format("NO.%d", adapterPosition)
        }

        /**
         * Tints the rank label and shows the given crown drawable. The image is set on every call
         * because one holder can be rebound at different ranks.
         */
        private fun setCrown(colorStr: String, imgId: Int) {
            containerView.findViewById<TextView>(R.id.tv_no)
                .setTextColor(Color.parseColor(colorStr))
            containerView.findViewById<ImageView>(R.id.imv_crown).visibility = View.VISIBLE
            containerView.findViewById<ImageView>(R.id.imv_crown).setImageResource(imgId)
        }
    }
}
