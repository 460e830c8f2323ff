/*
 * Renders a chat comment as a RecyclerView row for the MultiType library. onCreateViewHolder
 * inflates the admin message layout, and onBindViewHolder passes each Comment to ViewHolder.bind,
 * which sets the text and the avatar. The text reads "name:content" with the name and colon tinted
 * magenta. The avatar is loaded by Glide as a circle, with the default head image shown while it
 * loads or if it fails.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.Comment
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation
import com.pelnelix.ventures.GlideApp

import java.util.Locale

import kotlinx.android.extensions.LayoutContainer

import me.drakeet.multitype.ItemViewBinder

class AdminCommentBinder : ItemViewBinder<Comment, AdminCommentBinder.ViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val v = inflater.inflate(R.layout.elive_item_admin_live_msg, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Comment) {
        holder.bind(item)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view),
        LayoutContainer {
        override val containerView: View
            get() = itemView

        fun bind(item: Comment) {
            // With userName "Tom" and content "hi", strContent is "Tom:hi".
            val strContent =
                String.format(Locale.CHINESE, "%s:%s", item.userName, item.content);
            val span = SpannableString(strContent)
            // The end index is exclusive and is one past the name, so the colon is tinted too: for
            // "Tom" the span covers 0 to 4, which is "Tom:".
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#E01E8F")),
                0,
                (item.userName?.length ?: 0) + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            containerView.findViewById<TextView>(R.id.tv_content).text = span

            // Glide is given itemView, so the request follows that view's lifecycle, and loading
            // into the same ImageView replaces any request still pending from an earlier bind of a
            // recycled holder.
            GlideApp.with(itemView)
                .load(item.userPortrait)
                .transform(CropCircleTransformation())
                .placeholder(R.mipmap.elive_default_head)
                .error(R.mipmap.elive_default_head)
                .into(containerView.findViewById<ImageView>(R.id.imv_head))
        }

    }
}
