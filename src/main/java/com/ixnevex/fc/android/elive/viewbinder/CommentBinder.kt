/*
 * Binds an ordinary Comment into the elive_item_live_msg row. The binder inflates the row, and
 * bind builds "name:content" with the name and colon in blue, then loads the poster's portrait as
 * a circle. Only the layout and the tint colour differ from AdminCommentBinder.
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

class CommentBinder : ItemViewBinder<Comment, CommentBinder.ViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val v = inflater.inflate(R.layout.elive_item_live_msg, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Comment) {
        holder.bind(item)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view), LayoutContainer {
        override val containerView: View
            get() = itemView

        fun bind(item: Comment) {
            // For example, userName "Ann" and content "ok" give "Ann:ok".
            val strContent =
                String.format(Locale.CHINESE, "%s:%s", item.userName, item.content);
            val span = SpannableString(strContent)
            // A null userName counts as length 0, so the span then covers only the first character
            // of the formatted text.
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#61ADFF")),
                0,
                (item.userName?.length ?: 0) + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            containerView.findViewById<TextView>(R.id.tv_content).text = span

            // The default head serves as both placeholder and error image, so a recycled row shows
            // it rather than the previous row's avatar until the new portrait arrives.
            GlideApp.with(itemView)
                .load(item.userPortrait)
                .transform(CropCircleTransformation())
                .placeholder(R.mipmap.elive_default_head)
                .error(R.mipmap.elive_default_head)
                .into(containerView.findViewById<ImageView>(R.id.imv_head))
        }

    }
}
