/*
 * Renders a TxtImgLive post as a row with the user name, the time, an optional text title and a
 * nested image grid. Subclasses supply the grid's layout manager and decoration, which the inner
 * ViewHolder requests while it is constructed. A tap on a grid cell hands the adapter's URL list
 * to the shared Transferee viewer. bind flattens the item's content blocks into title text and
 * URLs.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.adapter.ImgAdapter2
import com.ixnevex.fc.android.elive.pojo.TYPE_IMG
import com.ixnevex.fc.android.elive.pojo.TYPE_TXT
import com.ixnevex.fc.android.elive.pojo.TYPE_VIDEO
import com.ixnevex.fc.android.elive.pojo.TxtImgLive
import com.ixnevex.fc.android.elive.transferee.loader.GlideImageLoader
import com.ixnevex.fc.android.elive.transferee.transfer.TransferConfig
import com.ixnevex.fc.android.elive.transferee.transfer.Transferee
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.elive_binder_img_txt_multiple.view.*
import me.drakeet.multitype.ItemViewBinder

abstract class MultipleImgTxtBinder(val transfer: Transferee) :
    ItemViewBinder<TxtImgLive, MultipleImgTxtBinder.ViewHolder>() {

    /**
     * One pool per binder is shared by the nested grids of all its holders, so image cells can be
     * reused across rows.
     */
    private val mRecycledViewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.elive_binder_img_txt_multiple, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TxtImgLive) {
        holder.bind(item)
    }

    abstract fun createGridLayoutManager(context: Context): GridLayoutManager

    abstract fun createGridSpace(): RecyclerView.ItemDecoration

    /**
     * The class is inner so each holder can call the subclass factories and reach transfer and the
     * shared pool.
     */
    inner class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val mAdapter: ImgAdapter2 by lazy { ImgAdapter2(R.layout.elive_item_img) }

        init {
            // The viewer opens at the tapped position over all of the adapter's URLs and is bound
            // to this holder's grid through the imv_iv view id.
            mAdapter.setOnItemClickListener { position, _, v ->
                transfer.apply(
                    TransferConfig.build()
                        .setImageLoader(GlideImageLoader.with(v.context))
                        .setSourceUrlList(mAdapter.mDatas)
                        .setNowThumbnailIndex(position)
                        .bindRecyclerView(containerView.recycler_view, R.id.imv_iv)
                ).show()
            }

            val context = itemView.context
            // The factories run once per holder, and a layout manager can serve only one
            // RecyclerView, so each call must return a new instance.
            containerView.recycler_view.layoutManager = createGridLayoutManager(context)
            containerView.recycler_view.addItemDecoration(createGridSpace())
            containerView.recycler_view.setRecycledViewPool(mRecycledViewPool)
            containerView.recycler_view.adapter = mAdapter
        }

        fun bind(item: TxtImgLive) {
            val builder = StringBuilder()
            val dataList = ArrayList<String>()
            // Blocks are read in order. Empty text lines are dropped, and each kept line gets a
            // trailing newline. Image and video blocks both feed the grid, and other types are
            // ignored. For example, TXT ["a","","b"] followed by IMG ["u1","u2"] gives the title
            // "a\nb\n" and the grid [u1, u2].
            item.contentList?.forEach {
                when (it.type) {
                    TYPE_TXT -> {
                        it.contentList?.forEach { content ->
                            if (!TextUtils.isEmpty(content)) {
                                builder.append(content).append("\n")
                            }
                        }
                    }
                    TYPE_IMG, TYPE_VIDEO -> {
                        it.contentList?.forEach { img ->
                            dataList.add(img)
                        }
                    }
                }
            }

            //设置标题
            if (!TextUtils.isEmpty(builder.toString())) {
                containerView.tv_title.visibility = View.VISIBLE
                containerView.tv_title.text = builder.toString()
            } else {
                // With no text lines, the title is removed from the layout rather than left blank.
                containerView.tv_title.visibility = View.GONE
            }

            containerView.tv_name.text = item.userName
            containerView.tv_time.text = item.createTime

            mAdapter.updateIfNecessary(dataList)
        }
    }
}
