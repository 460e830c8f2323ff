/*
 * Shows a LiveInfo item as an expandable block whose body is the item's HTML, rendered in a
 * WebView. Each holder sets up its WebView and its expand/collapse button once, at creation. bind
 * then syncs the button label with the expansion state and loads the HTML only on the first bind
 * that has non-empty text.
 */
package com.ixnevex.fc.android.elive.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.LiveInfo
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.elive_binder_live_info.view.*
import me.drakeet.multitype.ItemViewBinder

class LiveInfoBinder : ItemViewBinder<LiveInfo, LiveInfoBinder.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.elive_binder_live_info, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LiveInfo) {
        holder.bind(item)
    }

    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            val webSettings: WebSettings = containerView.web_view.settings
            // Zoom is fully disabled, and wide viewport plus overview mode zoom the page out to
            // fit the view's width.
            webSettings.javaScriptEnabled = true
            webSettings.setSupportZoom(false)
            webSettings.builtInZoomControls = false
            webSettings.displayZoomControls = false
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true

            containerView.tv_look.setOnClickListener {
                // The label is chosen from the state before toggle() runs. Expanding shows "收起",
                // and collapsing shows "查看更多".
                if (containerView.expandable_layout.isExpanded) {
                    containerView.tv_look.text = "查看更多"
                } else {
                    containerView.tv_look.text = "收起"
                }
                containerView.expandable_layout.toggle()
            }
        }

        /**
         * Once set, later binds of this holder skip loading.
         */
        private var isLoad = false
        fun bind(item: LiveInfo) {
            // The expansion state lives in the recycled view, so the label is re-derived from it
            // on every bind.
            if (containerView.expandable_layout.isExpanded) {
                containerView.tv_look.text = "收起"
            } else {
                containerView.tv_look.text = "查看更多"
            }
            // Null or empty richText skips loading and leaves isLoad false, so a later bind that
            // has text still loads.
            if (!isLoad && !TextUtils.isEmpty(item.richText)){
                val mimeType = "text/html"
                // 解码格式
                val encoding = "utf-8"
                // 加载HTML页面到webview中显示
                containerView.web_view.loadDataWithBaseURL(
                    null,
                    item.richText, mimeType, encoding, null
                )
                isLoad = true
            }
        }
    }

}
