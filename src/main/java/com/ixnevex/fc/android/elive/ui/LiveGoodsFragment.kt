/*
 * Shows a live room's goods list in a RecyclerView, and tapping the area above the list closes it.
 * newInstance stores the live id in the arguments. onActivityCreated reads it back and calls
 * getGoods, which fetches the goods on an io thread and rebuilds the adapter's Items on the main
 * thread. The adapter starts in a loading state, and its error state retries the same fetch when
 * clicked. Item binders send "buy now" and "explain" actions to the host activity when it
 * implements LiveRoomInterface.
 */
package com.ixnevex.fc.android.elive.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.network.SaasApi
import com.ixnevex.fc.android.elive.pojo.LiveGoods
import com.ixnevex.fc.android.elive.pojo.LiveGoodsTitle
import com.ixnevex.fc.android.elive.view.NoNestedRecyclerView
import com.ixnevex.fc.android.elive.view.OutTouchView
import com.ixnevex.fc.android.elive.viewbinder.LiveGoodsBinder
import com.ixnevex.fc.android.elive.viewbinder.LiveGoodsTitleBinder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.rvhelper.adapter.OnErrorClickListener
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter
import me.bravanex.android.rvhelper.decoration.SimpleDivider

class LiveGoodsFragment : BaseLiveFragment() {
    /**
     * Stays 0 until onActivityCreated runs, and also stays 0 when no arguments were set. The retry
     * listener reuses whatever value is stored here.
     */
    private var mLiveId: Long = 0
    /**
     * The wrapper supplies the loading, empty and error states. The inner MultiTypeAdapter's Items
     * list is rebuilt on each successful fetch.
     */
    private val mAdapter: DelegateAdapter<MultiTypeAdapter> by lazy {
        DelegateAdapter(MultiTypeAdapter(Items()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.elive_fragment_live_goods, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<OutTouchView>(R.id.top_placeholder).setOnClickListener {
            activity?.onBackPressed()
        }
        initRecyclerView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the binders are already registered when results arrive.
        mLiveId = arguments?.getLong(ARG_LIVE_ID) ?: 0
        getGoods(mLiveId)
    }

    private fun initRecyclerView() {
        val dividerPadding = SizeUtils.dp2px(context, 15f)
        mAdapter.loading()
        mAdapter.setOnErrorClickListener(object : OnErrorClickListener {
            override fun onErrorClick() {
                mAdapter.loading()
                getGoods(mLiveId)
            }
        })
        // Closes this fragment before asking the host to buy. A host that is not a
        // LiveRoomInterface only gets the back press.
        val onBuyNow: () -> Unit = {
            activity?.onBackPressed()
            (activity as? LiveRoomInterface)?.onBuyNow()
        }
        // An empty goods number skips the switch, but the fragment still closes.
        val onExplain = { goodsNum: String ->
            if (!TextUtils.isEmpty(goodsNum)) {
                (activity as? LiveRoomInterface)?.switchExplanation(goodsNum)
            }
            activity?.onBackPressed()
        }
        mAdapter.adapter.register(LiveGoods::class.java, LiveGoodsBinder(onBuyNow, onExplain))
        mAdapter.adapter.register(LiveGoodsTitle::class.java, LiveGoodsTitleBinder())
        requireView().findViewById<NoNestedRecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(
                SimpleDivider(Color.parseColor("#E5E5E5"))
                    .setDividerHeight(2)
                    .setMarginStart(dividerPadding)
            )
            adapter = mAdapter
        }
    }

    private fun getGoods(liveId: Long) {
        // The request runs on the io scheduler, and the result is handled on the main thread
        // because it touches the adapter.
        mDisposable.add(
            SaasApi.service.getLiveGoods(liveId, 1, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val list = response.getData()?.data
                    if (list == null) {
                        mAdapter.error()
                        return@subscribe
                    }
                    // The empty state is set but the code falls through, so Items ends up holding
                    // only the normal title.
                    if (list.isEmpty()) {
                        mAdapter.empty()
                    }
                    val items = mAdapter.adapter.items as Items
                    items.clear()
                    val total = list.size
                    // Numbers count down from the list size: three goods get 3, 2 and 1.
                    list.forEachIndexed { index, goods ->
                        goods.num = total - index
                        items.add(goods)
                    }
                    // Inserted at index 0 after the goods are added, so it heads them.
                    items.add(0, LiveGoodsTitle(LiveGoodsTitle.TYPE_NORMAL))
                    // Pin a copy of the first hot item at the top under its own title
                    var hot: LiveGoods? = null
                    // Only the first goods with isHot equal to 1 is used. It is cloned before its
                    // flag is cleared, so the original shows as ordinary in the list below.
                    for (goods in list) {
                        if (goods.isHot != null && goods.isHot == 1) {
                            hot = goods.cloneGoods()
                            goods.isHot = 0
                            break
                        }
                    }
                    // The two inserts at index 0 go in reverse order. For [A, B(hot), C] the
                    // result is hot title, B copy, normal title, A(3), B(2), C(1).
                    if (hot != null) {
                        items.add(0, hot)
                        items.add(0, LiveGoodsTitle(LiveGoodsTitle.TYPE_HOT))
                    }
                    // Full refresh, since the whole list was replaced.
                    mAdapter.notifyDataSetChanged()
                }) { throwable ->
                    throwable.printStackTrace()
                    // Any failure in the request or in this handler shows the error state, and
                    // clicking it retries.
                    mAdapter.error()
                })
    }

    companion object {
        private const val ARG_LIVE_ID = "live_id"

        @JvmStatic
        fun newInstance(liveId: Long): LiveGoodsFragment {
            // The id travels in the arguments bundle and is read back in onActivityCreated.
            return LiveGoodsFragment().apply {
                val args = Bundle()
                args.putLong(ARG_LIVE_ID, liveId)
                arguments = args
            }
        }
    }
}
