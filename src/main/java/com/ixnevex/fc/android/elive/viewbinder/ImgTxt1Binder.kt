/*
 * Shows one text-and-image live post (TxtImgLive) as a single row. bind sorts the item's content
 * blocks into text, image URLs and video URLs. It shows the joined text with the author and time,
 * then displays the first image, or if there is none the first video URL, in a RatioImageView.
 * Tapping that view opens the Transferee viewer passed to the constructor for the URL stored in
 * mUrl. ViewHolder is an inner class so its click listener can reach transfer.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.TYPE_IMG
import com.ixnevex.fc.android.elive.pojo.TYPE_TXT
import com.ixnevex.fc.android.elive.pojo.TYPE_VIDEO
import com.ixnevex.fc.android.elive.pojo.TxtImgLive
import com.ixnevex.fc.android.elive.transferee.loader.GlideImageLoader
import com.ixnevex.fc.android.elive.transferee.transfer.TransferConfig
import com.ixnevex.fc.android.elive.transferee.transfer.Transferee

import kotlinx.android.extensions.LayoutContainer

import me.drakeet.multitype.ItemViewBinder
import me.bravanex.android.views.RatioImageView

class ImgTxt1Binder(val transfer: Transferee) :
    ItemViewBinder<TxtImgLive, ImgTxt1Binder.ViewHolder>() {
    companion object {
        /**
         * Placeholder shown while a picture loads. The options are shared by all rows.
         */
        val sOpts = RequestOptions().placeholder(R.drawable.elive_default_pic)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.elive_binder_img_txt1, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TxtImgLive) {
        holder.bind(item)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view),
        LayoutContainer {
        /**
         * Written at the end of each bind and read when the image is tapped, so the viewer opens
         * the URL of the item currently bound, not the one bound when the holder was created.
         */
        var mUrl: String? = null

        override val containerView: View
            get() = itemView

        /**
         * The listener is attached once per holder rather than on every bind. It relies on mUrl to
         * know which image to open.
         */
        init {
            containerView.findViewById<RatioImageView>(R.id.imv)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Builds a config whose loader uses the tapped view's context, binds the
                        // row's ImageView with mUrl, then show() opens the viewer.
                        transfer.apply(
                            TransferConfig.build()
                                .setImageLoader(GlideImageLoader.with(v!!.getContext()))
                                .bindImageView(
                                    containerView.findViewById(R.id.imv),
                                    mUrl
                                )
                        ).show()
                    }
                })
        }

        fun bind(item: TxtImgLive) {
            // Each text entry is followed by a newline, so entries "a" and "b" give "a\nb\n", and
            // the title ends with a line break. Blocks of any other type are skipped.
            val sb = StringBuilder()
            val imgs: MutableList<String> = mutableListOf()
            val videos: MutableList<String> = mutableListOf()
            item.contentList?.forEach {
                when (it.type) {
                    TYPE_TXT -> {
                        it.contentList?.forEach {
                            sb.append(it)
                            sb.append("\n")
                        }
                    }
                    TYPE_IMG -> {
                        it.contentList?.forEach {
                            imgs.add(it)
                        }
                    }
                    TYPE_VIDEO -> {
                        it.contentList?.forEach {
                            videos.add(it)
                        }
                    }
                }
            }

            containerView.findViewById<TextView>(R.id.tv_title).text = sb.toString()
            containerView.findViewById<TextView>(R.id.tv_name).text = item.userName
            containerView.findViewById<TextView>(R.id.tv_time).text = item.createTime

            // Images take priority over videos, and only the first URL of the chosen kind is used.
            val imgUrl = if (imgs.isNotEmpty()) {
                imgs[0]
            } else if (videos.isNotEmpty()) {
                videos[0]
            } else {
                null
            }
            // With no URL the view becomes GONE and takes no space, which also hides any picture
            // left from the previous item on a recycled holder.
            imgUrl?.let {
                containerView.findViewById<RatioImageView>(R.id.imv).visibility = View.VISIBLE
                Glide.with(itemView)
                    .load(it)
                    .apply(sOpts)
                    .into(containerView.findViewById<RatioImageView>(R.id.imv))
            } ?: let {
                containerView.findViewById<RatioImageView>(R.id.imv).visibility = View.GONE
            }
            // mUrl is null when the image is hidden. A GONE view cannot be tapped, so the click
            // handler is not reached in that state.
            mUrl = imgUrl

        }
    }

}
