/*
 * Bottom "more" panel. Each button forwards to the host activity through LiveRoomInterface and
 * then closes the panel with onBackPressed. If the host does not implement the interface, the
 * forwarded call is skipped but the panel still closes.
 */
package com.ixnevex.fc.android.elive.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.utils.Utils

import kotlinx.android.synthetic.main.elive_fragment_bottom_more.*

/**
 * 更多弹窗按钮
 */
class LiveMoreFragment: BaseLiveFragment(){

    companion object {
        /**
         * 新建实例
         */
        fun newInstance(): LiveMoreFragment {
            return LiveMoreFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.elive_fragment_bottom_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the empty area above the panel closes it.
        top_placeholder.setOnClickListener {
            activity?.onBackPressed()
        }

        // 设置分享
        tv_share.setOnClickListener {
            (activity as? LiveRoomInterface)?.getRoomDetails()?.apply {
                // Shares the room name, subtitle, cover and share URL. Nothing is shared when
                // getRoomDetails returns null.
                Utils.share(this@LiveMoreFragment.context, name, subtitle, liveCover, shareUrl)
            }
            activity?.onBackPressed()
        }


        tv_position.setOnClickListener {
            (activity as? LiveRoomInterface)?.showCameraPosition()
            activity?.onBackPressed()
        }
    }

}
