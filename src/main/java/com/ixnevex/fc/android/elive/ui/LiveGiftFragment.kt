/*
 * Shows a paged gift grid, the user's balance and a gift-count input, and sends the chosen gift
 * for one live room. The adapter callback stores the tapped gift in mSelectedGift, and the send
 * button pairs it with the count shown in tv_send_num before calling LiveGiftViewModel.sendGift.
 * The view model's LiveData drive the result: the grid is built from the gift list, the balance
 * comes from the info model, and every send result closes the screen. A global-layout listener
 * watches the window's visible bottom so the count input can sit above the soft keyboard.
 * onActivityCreated copies the live id from the arguments into the view model, which needs it
 * before any send.
 */
package com.ixnevex.fc.android.elive.ui

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.gcssloop.widget.PagerGridLayoutManager
import com.gcssloop.widget.PagerGridSnapHelper
import com.ixnevex.fc.android.elive.ELiveConstant
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.adapter.GiftAdapter
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator
import com.ixnevex.fc.android.elive.pojo.Gift
import com.ixnevex.fc.android.elive.pojo.GiftWrap
import com.ixnevex.fc.android.elive.pojo.UserInfo
import com.ixnevex.fc.android.elive.utils.InputUtils
import com.ixnevex.fc.android.elive.utils.LiveConfiger
import com.ixnevex.fc.android.elive.utils.Utils
import com.ixnevex.fc.android.elive.view.OutTouchView
import com.pelnelix.ventures.devkit.web.H5Activity

import me.bravanex.android.views.toast.XToast

import net.lucode.hackware.magicindicator.MagicIndicator

class LiveGiftFragment : BaseLiveFragment() {

    /**
     * Last measured bottom of the window's visible frame. 0 means nothing has been measured yet,
     * so the first layout pass only records a value.
     */
    private var mGlobalBottom: Int = 0
    private var mSelectedGift: Gift? = null
    private val mViewModel by lazy {
        ViewModelProviders.of(this).get(LiveGiftViewModel::class.java)
    }

    private val mInfoViewModel by lazy {
        ViewModelProviders.of(this).get(InfoViewModel::class.java)
    }
    /**
     * A smaller visible bottom means the keyboard opened, so the input layout is shown and raised
     * by the difference. For example, a bottom that drops from 2000 to 1200 gives bottomMargin
     * 800. A larger bottom hides the input again.
     */
    private val mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        activity?.window?.let { window ->
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            if (mGlobalBottom != 0 && rect.bottom != mGlobalBottom) {
                if (rect.bottom > mGlobalBottom) {
                    requireView().findViewById<View>(R.id.input_layout).visibility = View.INVISIBLE
                } else {
                    requireView().findViewById<View>(R.id.input_layout).visibility = View.VISIBLE
                    val params=requireView().findViewById<View>(R.id.input_layout).layoutParams as FrameLayout.LayoutParams
                    params.bottomMargin = mGlobalBottom - rect.bottom
                    requireView().findViewById<View>(R.id.input_layout).layoutParams = params
                }
            }
            mGlobalBottom = rect.bottom
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(liveId: Long) =
                LiveGiftFragment()
                        .apply {
                            // Stored under "live_id" and read back in onActivityCreated, where 0
                            // is the default.
                            arguments = Bundle().apply {
                                putLong("live_id", liveId)
                            }
                        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.elive_fragment_live_gift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered on the root view and removed again in onDestroyView.
        requireView().findViewById<FrameLayout>(R.id.root_view).viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)

        // While the input is visible, a tap here only closes the keyboard, and the layout listener
        // then hides the input. Otherwise the tap leaves the screen.
        requireView().findViewById<OutTouchView>(R.id.top_placeholder).setOnClickListener {
            if(requireView().findViewById<View>(R.id.input_layout).visibility == View.VISIBLE
            ){
                InputUtils.closeInput(activity)
            } else {
                activity?.onBackPressed()
            }

        }

        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener {
            sendGift()
        }
        requireView().findViewById<TextView>(R.id.tv_input_send).setOnClickListener {
            InputUtils.closeInput(activity)
        }
        // Tapping the count opens the input layout together with the keyboard.
        requireView().findViewById<TextView>(R.id.tv_send_num).setOnClickListener {
            requireView().findViewById<View>(R.id.input_layout).visibility = View.VISIBLE
            InputUtils.showInput(requireView().findViewById<EditText>(R.id.et_input))
        }
        requireView().findViewById<EditText>(R.id.et_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Strips leading zeros, so "007" becomes "7". The setText call fires
                // afterTextChanged again with the stripped text, which then matches and stops the
                // loop.
                val str: String? = s?.toString()?.replace(Regex("^0*"), "")
                if (str != null) {
                    if (!TextUtils.equals(str, s.toString())) {
                        requireView().findViewById<EditText>(R.id.et_input).setText(str)
                    }
                }
                try {
                    // An empty string, for example after "0" is stripped, throws when parsed and
                    // is caught. Counts that fail to parse or are not positive leave tv_send_num
                    // unchanged.
                    val num = str?.toInt() ?: 0
                    if (num > 0) {
                        requireView().findViewById<TextView>(R.id.tv_send_num).text = s?.toString()

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        requireView().findViewById<TextView>(R.id.tv_recharge).setOnClickListener {
            // Only continues when Utils.toLogin returns non-null. The same check guards sending.
            if (Utils.toLogin(context) != null) {
                H5Activity.start(activity, ELiveConstant.H5_RECHARGE, "充值")
                activity?.onBackPressed()
            }

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model passes this id with every send, so it must be set before sendGift runs.
        mViewModel.mLiveId = arguments?.getLong("live_id", 0) ?: 0
        mViewModel.mGiftList.observe(this, Observer {
            initRV(it)
        })
        // Every emission closes the screen, including the null that a failed send posts.
        mViewModel.mSendGiftRes.observe(this, Observer {
            sendGiftRes(it)
        })
        mViewModel.mMsg.observe(this, Observer {
            (activity as? LiveRoomInterface)?.showTips(it)
        })
        mInfoViewModel.mMyInfo.observe(this, Observer {
            showBalance(it)
        })
        mViewModel.queryGiftList()
        mInfoViewModel.getMyInfo()
    }

    override fun onDestroyView() {
        requireView().findViewById<FrameLayout>(R.id.root_view).viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        super.onDestroyView()
    }

    private fun showBalance(userInfo: UserInfo?) {

        // Balances under 10000 are shown as whole numbers. Larger balances are divided by 10000
        // and shown with two decimals and the ten-thousand unit, so 25000 is shown as "2.50".
        val balance = userInfo?.balance?.toInt() ?: 0
        if (balance < 10000) {
            requireView().findViewById<TextView>(R.id.tv_balance).text = String.format(
                "余额：%d%s", balance,LiveConfiger.integralName)
        } else {
            requireView().findViewById<TextView>(R.id.tv_balance).text = String.format(
                "余额：%.2f万%s", balance / 10000f,LiveConfiger.integralName)
        }
    }

    private fun sendGiftRes(giftWrap: GiftWrap?) {
        // Runs on success and on failure alike. Only a non-null result is passed on to the
        // activity.
        activity?.onBackPressed()
        giftWrap?.let {
            (activity as? LiveRoomInterface)?.sendGift(it)
        }

    }

    private fun initRV(giftList: List<Gift>?) {
        if (giftList != null) {
            // The grid is built only once. Later list emissions are ignored while an adapter is
            // set.
            if (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter == null) {
                // Ceiling division by 8, one page of 2 rows × 4 columns, so 17 gifts make 3 pages.
                // The dot indicator is hidden when there is one page or none.
                val circleCount = (giftList.size + 8 - 1) / 8
                if (circleCount <= 1) {
                    requireView().findViewById<MagicIndicator>(R.id.grid_indicator).visibility = View.GONE
                }
                val dotNavigator = DotNavigator(context)
                dotNavigator.setCircleColor(Color.parseColor("#F05522"))
                requireView().findViewById<MagicIndicator>(R.id.grid_indicator).navigator = dotNavigator
                dotNavigator.setCircleCount(circleCount)
                // PagerGridLayoutManager 以页为单位水平滚动
                val pagerGridLayoutManager = PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL)
                requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = pagerGridLayoutManager

                // 使用 PagerGridSnapHelper 实现按页贴合效果
                val snapHelper = PagerGridSnapHelper()
                snapHelper.attachToRecyclerView(requireView().findViewById(R.id.recycler_view))

                pagerGridLayoutManager.setPageListener(object : PagerGridLayoutManager.PageListener {
                    override fun onPageSizeChanged(pageSize: Int) {

                    }

                    // Keeps the indicator dots in step with the snapped page.
                    override fun onPageSelect(pageIndex: Int) {
                        requireView().findViewById<MagicIndicator>(R.id.grid_indicator).onPageSelected(pageIndex)
                    }
                })
                // The adapter's click callback is the only place that sets the selected gift.
                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = GiftAdapter(giftList) {
                    mSelectedGift = it
                }
            }
        }
    }

    private fun sendGift() {
        if(Utils.toLogin(context) != null) {
            if (mSelectedGift == null) {
                XToast.error(context, "请选择礼物")
                return
            }
            // Falls back to 1 when the count text cannot be parsed.
            var num = 1
            try {
                val numStr = requireView().findViewById<TextView>(R.id.tv_send_num).text.toString()
                num = numStr.toInt()
            } catch (e: Exception) {
            }
            // Writes the count into the selected Gift itself, which is what sendGift reads.
            mSelectedGift!!.giftNum = num
            mViewModel.sendGift(mSelectedGift!!)
        }
    }
}
