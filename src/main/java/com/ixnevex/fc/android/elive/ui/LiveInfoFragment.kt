/*
 * Shows a live stream's text-and-image feed as a paged list, optionally headed by the stream's
 * intro. onViewCreated registers the binders and PageHelper listeners, and only then does
 * onActivityCreated read the arguments and start the first fetch. Each fetch goes through
 * getImgTxtList; setImgTxtData wraps the response in a PageModel for mPageHelper, which calls back
 * the listeners from initPage to clear, fill or mark the adapter. The adapter's Items list is
 * changed both by those callbacks and by the intro-only path in getImgTxtList.
 */
package com.ixnevex.fc.android.elive.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.network.SaasApi
import com.ixnevex.fc.android.elive.pojo.LiveInfo
import com.ixnevex.fc.android.elive.pojo.LiveInfoInterface
import com.ixnevex.fc.android.elive.pojo.LivePicHead
import com.ixnevex.fc.android.elive.pojo.Page
import com.ixnevex.fc.android.elive.pojo.TxtImgLive
import com.ixnevex.fc.android.elive.transferee.transfer.Transferee
import com.ixnevex.fc.android.elive.viewbinder.ImgTxt1Binder
import com.ixnevex.fc.android.elive.viewbinder.ImgTxt24Binder
import com.ixnevex.fc.android.elive.viewbinder.ImgTxtNBinder
import com.ixnevex.fc.android.elive.viewbinder.LiveInfoBinder
import com.ixnevex.fc.android.elive.viewbinder.LivePicHeadBinder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.elive_fragment_live_info.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.Linker
import me.drakeet.multitype.MultiTypeAdapter
import me.bravanex.android.devkit.page.OnAddDataListener
import me.bravanex.android.devkit.page.PageHelper
import me.bravanex.android.devkit.page.PageModel
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter
import me.bravanex.android.rvhelper.adapter.ext.OnLoadMoreListener

/**
 * 图文信息的显示
 */
class LiveInfoFragment : BaseLiveFragment(){

    /**
     * Wraps the MultiTypeAdapter and adds the loading, empty, error and load-more footer states
     * that the PageHelper callbacks and retry listeners switch between.
     */
    private val mAdapter: DelegateAdapter<MultiTypeAdapter> by lazy { DelegateAdapter(MultiTypeAdapter(Items()), true) }

    /**
     * Every fetch, whether first, retry, load-more or refresh, asks for whatever page this helper
     * reports as currentPage.
     */
    private val mPageHelper: PageHelper<LiveInfoInterface> by lazy { PageHelper<LiveInfoInterface>(SIZE, 1) } // 页码助手

    /**
     * Stays 0 until onActivityCreated reads the arguments.
     */
    private var mLiveId: Long = 0

    private var mIntro: String? = null

    /**
     * Created lazily from the fragment's context, and one instance is shared by all three
     * image-text binders.
     */
    private val mTransfer by lazy { Transferee.getDefault(context) }


    companion object {

        private const val SIZE = 20 //每页数量

        /**
         * 新建实例
         */
        @JvmStatic
        fun newInstance(streamId: Long, intro: String?): LiveInfoFragment {
            val fragment = LiveInfoFragment()
            val args = Bundle()
            args.putLong("live_id", streamId)
            // A null intro is stored as an empty string.
            args.putString("intro", intro?:"")
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.elive_fragment_live_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initAdapter()
        initPage()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments fall back to live id 0.
        mLiveId = arguments?.getLong("live_id", 0)?:0
        mIntro = arguments?.getString("intro")
        // Runs after onViewCreated, so the binders and page listeners already exist when the
        // result arrives.
        getImgTxtList(mLiveId, mPageHelper.currentPage)
    }

    private fun initAdapter() {
        // The Linker returns an index into the three binders by imgCount: 0 or 1 picks
        // ImgTxt1Binder, 2 or 4 picks ImgTxt24Binder, and any other count, such as 3 or 5, picks
        // ImgTxtNBinder.
        mAdapter.adapter.register(TxtImgLive::class.java)
                .to(
                        ImgTxt1Binder(mTransfer),
                        ImgTxt24Binder(mTransfer),
                        ImgTxtNBinder(mTransfer)
                )
                .withLinker(Linker { index, t: TxtImgLive ->
                    when(t.imgCount){
                        0, 1 -> 0
                        2, 4 -> 1
                        else -> 2
                    }
                })

        mAdapter.adapter.register(LiveInfo::class.java, LiveInfoBinder())
        mAdapter.adapter.register(LivePicHead::class.java, LivePicHeadBinder())
        mAdapter.apply {

            // Retry from the error view shows loading again before refetching the current page.
            setOnErrorClickListener {
                loading()
                getImgTxtList(mLiveId, mPageHelper.currentPage)
            }

            // A load-more retry refetches without switching back to the full loading state.
            setOnFailRetryListener { getImgTxtList(mLiveId, mPageHelper.currentPage) }

        }


        recycler_view.layoutManager = LinearLayoutManager(context)

        recycler_view.addOnScrollListener(object : OnLoadMoreListener() {
            override fun onLoadMore() {
                getImgTxtList(mLiveId, mPageHelper.currentPage)
            }
        })

        recycler_view.adapter = mAdapter

        // The list shows loading until the first response or callback changes the state.
        mAdapter.loading()
    }

    //刷新图文列表
    fun refreshImgTxt() {
        // The helper is refreshed first, and its current page is then fetched.
        mPageHelper.refresh()
        getImgTxtList(mLiveId, mPageHelper.currentPage)
    }

    //显示图文返回的信息
    private fun setImgTxtData(data: Page<TxtImgLive>?) {
        // A missing page or list is reported through error() rather than loaded as an empty page.
        if(data?.data == null){
            mPageHelper.error()
            return
        }
        val pageModel = PageModel<LiveInfoInterface>()
        // A null totalPage becomes 0.
        pageModel.total = data.totalPage ?: 0

        pageModel.data = data.data
        mPageHelper.load(pageModel)
    }

    //页码助手监听事件
    private fun initPage() {
        mPageHelper.apply {
            setClearDataListener { (mAdapter.adapter.items as Items).clear() }
            setOnEmptyListener { mAdapter.empty() }
            setOnFirstFailListener { mAdapter.error() }
            setOnLoadMoreFailListener { mAdapter.moreFail() }
            setOnNoMoreDataListener { mAdapter.moreComplete() }
            setOnAddDataListener(object : OnAddDataListener<LiveInfoInterface> {
                override fun onAddData(addList: MutableList<LiveInfoInterface>, isRefresh: Boolean) {

                    // A refresh rebuilds the list: the optional intro row, then the picture
                    // header, then the page items. With an intro and 20 items, that makes 22 rows.
                    if(isRefresh){
                        val items = mAdapter.adapter.items as Items
                        items.clear()

                        if(haveIntroFuc()){
                            items.add(LiveInfo().apply { richText = mIntro })
                        }
                        items.add(LivePicHead())
                        items.addAll(addList)

                        mAdapter.notifyDataSetChanged()
                    }else{
                        // The count is read before addAll, so it marks where the inserted range
                        // starts.
                        val count = mAdapter.adapter.itemCount
                        (mAdapter.adapter.items as Items).addAll(addList)
                        mAdapter.notifyItemRangeInserted(count, addList.size)
                    }


                }

            })
        }
    }


    /**
     * Returns false when the host activity does not implement LiveRoomInterface.
     */
    private fun haveIntroFuc() = (activity as? LiveRoomInterface)?.haveIntroFunction()?:false

    private fun getImgTxtList(streamId: Long, page: Int) {
        // With no image-text feature, no request is made; only the intro can be shown.
        val hasImgTxt = (activity as? LiveRoomInterface)?.haveImgTxtFunction()?:false

        if(hasImgTxt){
            // The request runs on the io scheduler and is handled on the main thread. The
            // disposable goes into mDisposable from BaseLiveFragment.
            val disposable: Disposable =
                SaasApi.service.getImgTxtList(streamId, page, SIZE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if(it.data?.data != null){
                            setImgTxtData(it.data)
                        }else{
                            setImgTxtData(null)
                        }
                    }, {
                        // A network error is handled the same as an empty response.
                        it.printStackTrace()
                        setImgTxtData(null)
                    })
            mDisposable.add(disposable)
        }else{

            // With neither feature, the list is left in its loading state.
            if(!haveIntroFuc()){
                return
            }
            val items = mAdapter.adapter.items as Items

            // If the intro row is already first, later refresh or load-more calls leave the list
            // unchanged.
            if(items.isNotEmpty() && items[0] is LiveInfo){
                return
            }

            items.clear()
            items.add(LiveInfo().apply { richText = mIntro })
            mAdapter.notifyDataSetChanged()
            // The footer is put in its no-more-data state, because the intro is the only content.
            mAdapter.moreComplete()
        }




    }
}
