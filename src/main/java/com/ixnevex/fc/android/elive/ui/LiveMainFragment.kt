/*
 * Drives the overlay of a live room screen: the comment list, online users, likes, gifts, goods,
 * follow state and requests to join an RTC room with the host. Data flows from LiveMainViewModel
 * and InfoViewModel LiveData into views through observeAll, while clicks either call back into
 * those view models or hand screens and actions to the hosting activity through LiveRoomInterface.
 * onViewCreated wires views and listeners first, then onActivityCreated registers observers, fills
 * in room details and calls initEnv. One Handler runs the repeating heart animation, the periodic
 * host-info reload and the delayed hiding of tips, and onDestroyView clears all of its messages.
 */
package com.ixnevex.fc.android.elive.ui

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonPrimitive
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.adapter.CameraPositionAdapter
import com.ixnevex.fc.android.elive.adapter.UserAdapter
import com.ixnevex.fc.android.elive.pojo.Comment
import com.ixnevex.fc.android.elive.pojo.GiftWrap
import com.ixnevex.fc.android.elive.pojo.LineUser
import com.ixnevex.fc.android.elive.pojo.LiveStream
import com.ixnevex.fc.android.elive.pojo.MsgGreet
import com.ixnevex.fc.android.elive.pojo.RoomDetails
import com.ixnevex.fc.android.elive.rtc.RTCRoomStatus
import com.ixnevex.fc.android.elive.utils.InputUtils
import com.ixnevex.fc.android.elive.utils.LiveConfiger
import com.ixnevex.fc.android.elive.utils.Utils
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation
import com.ixnevex.fc.android.elive.view.TopGradualEffectDecoration
import com.ixnevex.fc.android.elive.viewbinder.AdminCommentBinder
import com.ixnevex.fc.android.elive.viewbinder.CommentBinder
import com.ixnevex.fc.android.elive.viewbinder.MsgGreetBinder
import com.pelnelix.ventures.GlideApp
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.PermissionListener
import kotlinx.android.synthetic.main.elive_fragment_live_main.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.rvhelper.adapter.OnItemClickListener

/**
 * Any call that reaches the activity uses a safe cast to LiveRoomInterface, so under another
 * activity those calls silently do nothing.
 */
class LiveMainFragment : BaseLiveFragment() {

    /**
     * Both view models are scoped to this fragment, so they live as long as the fragment and not
     * the activity.
     */
    private val mViewModel: LiveMainViewModel by lazy {
        ViewModelProviders.of(this).get(LiveMainViewModel::class.java)
    }

    private val mInfoVM: InfoViewModel by lazy {
        ViewModelProviders.of(this).get(InfoViewModel::class.java)
    }

    /**
     * Holds Comment and MsgGreet items in one Items list; code elsewhere mutates that list in
     * place and then sends the matching notify call.
     */
    private val mAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(Items())
    }

    private val mUserAdapter: UserAdapter by lazy {
        UserAdapter(R.layout.elive_item_line_user)
    }

    /**
     * Runs on the main thread and returns true for every message, so the Handler's own
     * handleMessage is never called; each message type re-schedules itself to form a loop.
     */
    internal val mHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            // A single heart is animated, then the next is queued DELAY_HEART_TIME later, giving
            // one heart every 800 ms until the messages are removed.
            WHAT_SHOW_HEART -> {
                heart_view.startAnimation(heart_view.width, heart_view.height, 1)
                delayShowHeart()
            }
            // Each reload's result reaches the mLiverInfo observer, which queues the next reload,
            // so polling continues only while responses keep arriving.
            WHAT_LOOP_LIVER -> {
                mInfoVM.getLiverInfo(mViewModel.mMatrixId)
            }
        }
        true
    })

    /**
     * Posted by showTips and cancelled before each new tip, so only the latest tip's timer ever
     * clears the banner.
     */
    internal val mHideTipsTask = Runnable {
        tv_top_tips.text = null
        tv_top_tips.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.elive_fragment_live_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pushes these top-anchored views down by the status bar height so they are not drawn
        // under it.
        StatusBarHelper.offsetViews(
            top_right, tv_top_tips, tv_live_status, ll_gx
        )
        initMessageAdapter()
        initUserAdapter()
        initGift()
        imv_goods.setOnClickListener {
            startFragment(LiveGoodsFragment.newInstance(mViewModel.mRoomId))
        }
        // Registered here and removed in onDestroyView; it must not outlive the view, because it
        // touches input_layout.
        root_view.viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
        tv_input.setOnClickListener {
            input_layout.visibility = View.VISIBLE
            InputUtils.showInput(et_input)
        }
        input_outside.setOnClickListener {
            InputUtils.closeInput(activity)
        }
        tv_send.setOnClickListener {
            // Utils.toLogin returns null when the user cannot act yet, and the click then stops
            // before reading the input.
            Utils.toLogin(context) ?: return@setOnClickListener
            val content = et_input.text.toString()
            if (!TextUtils.isEmpty(content)) {
                mViewModel.sendComment(content)
            } else {
                toast("输入为空")
            }
        }
        tv_back_live.setOnClickListener {
            (activity as? LiveRoomInterface)?.backPlayUrl()
            tv_back_live.visibility = View.GONE
            tv_input.visibility = View.VISIBLE
        }
        iv_close.setOnClickListener {
            activity?.onBackPressed()
        }
        tv_rtc_room.setOnClickListener {
            Utils.toLogin(context) ?: return@setOnClickListener
            // The RTC state picks the action: IDLE asks for permissions and applies, ACCEPTED
            // leaves the room, and any other state only shows a pending tip.
            when (mViewModel.mRtcStatus) {
                RTCRoomStatus.IDLE -> {
                    // Storage, camera and microphone must all be granted before applyForRtc is
                    // called; the tips task is cancelled first so the waiting text stays on
                    // screen.
                    AndPermission.with(requireActivity())
                        .permission(
                            Permission.STORAGE,
                            Permission.CAMERA,
                            Permission.MICROPHONE
                        )
                        .callback(object : PermissionListener {
                            override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                                mHandler.removeCallbacks(mHideTipsTask)
                                tv_top_tips.visibility = View.VISIBLE
                                tv_top_tips.text = "等待主播接受..."
                                mViewModel.applyForRtc()
                            }

                            override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                                // Resets the state to IDLE so a later tap can request permissions
                                // again.
                                mViewModel.mRtcStatus = RTCRoomStatus.IDLE
                                showTips("获取权限失败")
                            }
                        })
                        .start()
                }
                RTCRoomStatus.ACCEPTED -> {
                    (activity as? LiveRoomInterface)?.exitRtcRoom()
                }
                else -> {
                    showTips("申请连麦中...")
                }
            }
        }
        floating_goods.setBuyNowListener {
            onBuyNow()
        }
        imv_heart.setOnClickListener {
            heart_view.startAnimation(heart_view.width, heart_view.height, 2)
            mViewModel.sendLike()
        }
        // An empty listener consumes taps on the menu so they do not fall through to root_view,
        // which would call hideAll.
        bottom_menu.setOnClickListener { }
        // Tapping the camera panel swaps back to the menu; setBottomControl ignores this while an
        // RTC session is not IDLE.
        bottom_control.setOnClickListener {
            setBottomControl(false)
        }
        imv_more.setOnClickListener {
            startFragment(LiveMoreFragment.newInstance())
        }
        root_view.setOnClickListener {
            (activity as? LiveRoomInterface)?.hideAll()
        }
        imv_gift.setOnClickListener {
            startFragment(LiveGiftFragment.newInstance(mViewModel.mRoomId))
        }
        iv_head.setOnClickListener {
            startFragment(
                InfoFragment
                    .instanceLiver(mViewModel.mMatrixId, getLiverName(), getLiverHead())
            )
        }
        tv_scan_num.setOnClickListener {
            startFragment(LiveContributionFragment.newInstance(mViewModel.mRoomId))
        }
        iv_follow.setOnClickListener { v ->
            Utils.toLogin(v.context) ?: return@setOnClickListener
            mInfoVM.follow(mViewModel.mMatrixId)
        }
        tv_followed.setOnClickListener {
            startFragment(
                InfoFragment
                    .instanceLiver(mViewModel.mMatrixId, getLiverName(), getLiverHead())
            )
        }
    }

    private fun startFragment(fragment: Fragment) {
        (activity as? LiveRoomInterface)?.startFragment(fragment)
    }

    /**
     * Called once the activity has left the RTC room; resetting to IDLE re-enables the apply path
     * and lets the camera panel show again.
     */
    fun onExitRTCRoomComplete() {
        mViewModel.mRtcStatus = RTCRoomStatus.IDLE
        tv_rtc_room.setText(R.string.elive_apply_for_rtc)
    }

    /**
     * Each call restarts the 6 second timer, so a tip shown at t=0 and another at t=4 s stays
     * until t=10 s.
     */
    fun showTips(tips: String?) {
        mHandler.removeCallbacks(mHideTipsTask)
        tv_top_tips.visibility = View.VISIBLE
        tv_top_tips.text = tips
        mHandler.postDelayed(mHideTipsTask, 6000L)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeAll()
        val roomDetails = (activity as? LiveRoomInterface)?.getRoomDetails()
        // With no arguments the room id falls back to 0L; newInstance always puts "room_id".
        val roomId = arguments?.getLong("room_id") ?: 0L
        setRoomInfo(roomDetails)
        // Online viewer count is shown only when isShowOnline is exactly 1, and the same flag goes
        // to initEnv.
        val showOnline = (activity as? LiveRoomInterface)?.getRoomDetails()?.isShowOnline == 1
        if (showOnline) tv_scan_num.visibility = View.VISIBLE
        else tv_scan_num.visibility = View.GONE
        // Observers are already registered at this point, so LiveData values produced during
        // initEnv reach the views.
        mViewModel.initEnv(roomId, roomDetails?.matrixId ?: 0L, showOnline, haveGoodFunction())
        // This first request starts the 20 second host-info polling loop driven by the mLiverInfo
        // observer.
        mInfoVM.getLiverInfo(mViewModel.mMatrixId)
    }

    private fun initGift() {
        val bitmapList = ArrayList<Drawable>()
        bitmapList.add(resources.getDrawable(R.mipmap.elive_ic_heart1, null))
        bitmapList.add(resources.getDrawable(R.mipmap.elive_ic_heart2, null))
        bitmapList.add(resources.getDrawable(R.mipmap.elive_ic_heart3, null))
        bitmapList.add(resources.getDrawable(R.mipmap.elive_ic_heart4, null))
        bitmapList.add(resources.getDrawable(R.mipmap.elive_ic_heart5, null))
        bitmapList.add(resources.getDrawable(R.mipmap.elive_ic_heart6, null))
        bitmapList.add(resources.getDrawable(R.mipmap.elive_ic_heart7, null))
        bitmapList.add(resources.getDrawable(R.mipmap.elive_ic_heart8, null))
        bitmapList.add(resources.getDrawable(R.mipmap.elive_ic_heart9, null))
        bitmapList.add(resources.getDrawable(R.mipmap.elive_ic_heart10, null))
        // Ten heart images feed the animation, each 30 dp square, starting 70 dp above the bottom
        // with a 100 ms animation delay.
        heart_view.setDrawableList(bitmapList)
        heart_view.setBottomPadding(SizeUtils.dp2px(context, 70F))
        heart_view.setAnimationDelay(100)
        heart_view.setItemViewWH(SizeUtils.dp2px(context, 30F), SizeUtils.dp2px(context, 30F))
        // Starts the heart loop that WHAT_SHOW_HEART keeps alive.
        mHandler.sendEmptyMessageDelayed(WHAT_SHOW_HEART, DELAY_HEART_TIME)
    }

    private fun initMessageAdapter() {
        // A comment whose isAdmin is 1 goes to index 1, AdminCommentBinder; any other value, null
        // included, uses CommentBinder.
        mAdapter.register(Comment::class.java)
            .to(CommentBinder(), AdminCommentBinder())
            .withLinker { _, t ->
                when (t.isAdmin) {
                    1 -> 1
                    else -> 0
                }
            }
        mAdapter.register(MsgGreet::class.java, MsgGreetBinder())
        msg_recycler_view.layoutManager = LinearLayoutManager(context)
        msg_recycler_view.addItemDecoration(TopGradualEffectDecoration())
        msg_recycler_view.adapter = mAdapter
    }

    private fun initUserAdapter() {
        mUserAdapter.clearData()
        // A user with a null or 0 userId opens the guest profile instead of a user profile.
        mUserAdapter.setOnItemClickListener(object : OnItemClickListener<LineUser> {
            override fun onItemClick(position: Int, item: LineUser, itemView: View) {
                val userId = item.userId ?: 0L
                if (userId != 0L) {
                    startFragment(InfoFragment.instanceUser(userId))
                } else {
                    startFragment(InfoFragment.instanceGuest())
                }
            }
        })
        user_rv.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        user_rv.adapter = mUserAdapter
    }

    /**
     * A null details object skips every view update but still lets the welcome text check run,
     * which then finds nothing to add.
     */
    private fun setRoomInfo(details: RoomDetails?) {
        if (details != null) {
            if (details.isShowView == 1) tv_fans_num.visibility = View.VISIBLE
            else tv_fans_num.visibility = View.GONE

            if (details.isShowGoods == 1) imv_goods.visibility = View.VISIBLE
            else imv_goods.visibility = View.GONE

            // A config switch may arrive either as a boolean or as the number 1
            fun JsonPrimitive?.isOn(): Boolean {
                return when {
                    this != null && this.isBoolean -> this.asBoolean
                    this != null && this.isNumber -> this.asInt == 1
                    else -> false
                }
            }

            // Gift and RTC buttons depend on config switches, and a missing config or switch hides
            // them.
            if (details.config?.showPresents.isOn()) imv_gift.visibility = View.VISIBLE
            else imv_gift.visibility = View.GONE

            if (details.config?.showLiverConnect.isOn()) tv_rtc_room.visibility = View.VISIBLE
            else tv_rtc_room.visibility = View.GONE

            GlideApp.with(this)
                .load(details.liverImg)
                .transform(CropCircleTransformation())
                .placeholder(R.mipmap.elive_default_head)
                .error(R.mipmap.elive_default_head)
                .into(iv_head)
            tv_name.text = details.liverName
            tv_like_num.text = details.favourCount.toString()
            setCameraPosition(details.liveStreamList)
            updateRoomStatus(details.status)
        }
        // The welcome text is appended as a MsgGreet at the end of the message list.
        val items = mAdapter.items as Items
        if (!TextUtils.isEmpty(details?.welcomeIntro)) {
            items.add(MsgGreet(details?.welcomeIntro))
            mAdapter.notifyItemInserted(0)
            scrollToBottom(items)
        }
    }

    /**
     * Status 1 shows the waiting state, 3 shows replay, and any other value, null included, shows
     * live.
     */
    fun updateRoomStatus(status: Int?) {
        when (status) {
            1 -> {
                tv_live_status.text = "待直播"
                tv_live_status.setBackgroundResource(R.drawable.elive_status_gray)
                tv_live_status.setCompoundDrawablesWithIntrinsicBounds(
                    context?.getDrawable(R.drawable.elive_wait), null, null, null
                )
            }
            3 -> {
                tv_live_status.text = "回放"
                tv_live_status.setBackgroundResource(R.drawable.elive_status_blue)
                tv_live_status.setCompoundDrawablesWithIntrinsicBounds(
                    context?.getDrawable(R.drawable.elive_back_play), null, null, null
                )
            }
            else -> {
                tv_live_status.text = "直播中"
                tv_live_status.setBackgroundResource(R.drawable.elive_status_orange)
                tv_live_status.setCompoundDrawablesWithIntrinsicBounds(
                    context?.getDrawable(R.drawable.elive_status_ing), null, null, null
                )
            }
        }
    }

    /**
     * True only when the activity reports isShowGoods equal to 1.
     */
    private fun haveGoodFunction(): Boolean {
        return (activity as? LiveRoomInterface)?.getRoomDetails()?.isShowGoods == 1
    }

    /**
     * A null list leaves the camera list untouched; otherwise the first stream starts out
     * selected, and an empty list leaves no selection.
     */
    private fun setCameraPosition(streamList: List<LiveStream>?) {
        streamList ?: return
        mSelectedLiveStream = streamList.firstOrNull()?.also {
            it.isSelected = true
        }
        val adapter = CameraPositionAdapter(R.layout.elive_item_camera)
        adapter.setOnItemClickListener(object : OnItemClickListener<LiveStream> {
            override fun onItemClick(position: Int, liveStream: LiveStream, itemView: View) {
                setBottomControl(false)
                // Tapping the already selected stream only closes the panel and does not switch
                // the camera.
                if (liveStream === mSelectedLiveStream) return
                mSelectedLiveStream?.isSelected = false
                liveStream.isSelected = true
                mSelectedLiveStream = liveStream
                // Old and new selection flags are both changed before one full refresh redraws
                // both rows; the activity is then told to switch to the new stream.
                adapter.notifyDataSetChanged()
                (activity as? LiveRoomInterface)?.switchCameraPosition(mSelectedLiveStream)
            }
        })
        adapter.resetData(streamList)
        camera_recycler_view.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        camera_recycler_view.adapter = adapter
    }

    private fun setBottomControl(show: Boolean) {
        // Does nothing unless RTC is IDLE, so the menu/camera panel swap is frozen during an RTC
        // session.
        if (mViewModel.mRtcStatus != RTCRoomStatus.IDLE) return
        if (show) {
            bottom_menu.visibility = View.INVISIBLE
            bottom_control.visibility = View.VISIBLE
        } else {
            bottom_menu.visibility = View.VISIBLE
            bottom_control.visibility = View.INVISIBLE
        }
    }

    private fun delayShowHeart() {
        mHandler.sendEmptyMessageDelayed(WHAT_SHOW_HEART, DELAY_HEART_TIME)
    }

    /**
     * Last seen bottom of the visible window frame in pixels, with 0 meaning no frame measured
     * yet.
     */
    private var mGlobalBottom = 0

    // Keeps the input box above the soft keyboard by tracking the visible window frame
    private val mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val window = activity?.window ?: return@OnGlobalLayoutListener
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        // The first layout pass only records the baseline bottom and changes nothing.
        if (mGlobalBottom == 0) {
            mGlobalBottom = rect.bottom
            return@OnGlobalLayoutListener
        }
        if (rect.bottom == mGlobalBottom) {
            return@OnGlobalLayoutListener
        }
        // A larger bottom means the keyboard closed, so the input bar is hidden; a smaller one
        // means it opened.
        if (rect.bottom > mGlobalBottom) {
            input_layout.visibility = View.INVISIBLE
        } else {
            input_layout.visibility = View.VISIBLE
            val layoutParams = input_layout.layoutParams as FrameLayout.LayoutParams
            // Lifts the input bar by the height the frame shrank; going from a bottom of 2000 to
            // 1200 gives a bottom margin of 800.
            layoutParams.bottomMargin = mGlobalBottom - rect.bottom
            input_layout.layoutParams = layoutParams
        }
        // Stored so the next pass compares against the latest frame rather than the first.
        mGlobalBottom = rect.bottom
    }

    private fun toast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        // Clears hearts, host-info polling and the hide-tips timer so none of them runs against a
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null)
        root_view.viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        super.onDestroyView()
    }

    private fun removeComment(commentId: String?) {
        commentId ?: return
        val items = mAdapter.items as Items
        // Matches comment ids with TextUtils.equals and removes only the first matching Comment.
        val target = items.firstOrNull { it is Comment && TextUtils.equals(commentId, it.commentId) }
        if (target != null) {
            items.indexOf(target).also {
                items.removeAt(it)
                mAdapter.notifyItemRemoved(it)
            }
        }
    }

    /**
     * With an empty list the target position is -1.
     */
    private fun scrollToBottom(items: Items) {
        (msg_recycler_view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            items.size - 1, 0
        )
    }

    fun switchExplanation() {
        tv_back_live.visibility = View.VISIBLE
        tv_input.visibility = View.GONE
    }

    fun sendGift(gift: GiftWrap) {
        mViewModel.sendGift(gift)
    }

    fun followTrigger() {
        // Flips the follow state: if the follow button is visible the host was just followed, so
        // the followed label is shown.
        setFollow(iv_follow.visibility == View.VISIBLE)
    }

    fun showCameraPosition() {
        setBottomControl(true)
    }

    fun onBuyNow() {
        mViewModel.sendBuy()
    }

    private fun observeAll() {
        // An empty token means the RTC setup failed; otherwise the button switches to its leave
        // text and the activity joins the room with the token.
        mViewModel.mQnRoomToken.observe(this, Observer { token ->
            if (TextUtils.isEmpty(token)) {
                showTips("获取连麦配置失败")
            } else {
                tv_rtc_room.setText(R.string.elive_break_rtc)
                (activity as? LiveRoomInterface)?.enterRtcRoom(token ?: "")
            }
        })
        mViewModel.mShowRecommendGoods.observe(this, Observer { goods ->
            if (goods != null) {
                floating_goods.setRecommendGoods(goods)
            } else {
                floating_goods.hideAll()
            }
        })
        mViewModel.mCommentList.observe(this, Observer { comments ->
            @Suppress("UNCHECKED_CAST")
            val items = mAdapter.items as Items
            // New comments are appended in one batch, and only the inserted range is notified,
            // starting at the old size.
            val oldSize = items.size
            comments?.let { items.addAll(it) }
            mAdapter.notifyItemRangeInserted(oldSize, items.size - oldSize)
            if (items.size >= 1) scrollToBottom(items)
        })
        mViewModel.mUserBuy.observe(this, Observer { userName ->
            if (!TextUtils.isEmpty(userName))
                buy_view.addUser(userName ?: "")
        })
        mViewModel.mUserWelcome.observe(this, Observer { user ->
            welcome_view.addUser(user?.userName)
        })
        mViewModel.mLikeHeart.observe(this, Observer {
            (activity as? LiveRoomInterface)?.getRoomDetails()?.apply {
                // Each like event adds one to the favourCount held on the activity's RoomDetails
                // and shows the new total.
                favourCount += 1
                tv_like_num.text = favourCount.toString()
            }
        })
        mViewModel.mDeleteComment.observe(this, Observer { commentId ->
            removeComment(commentId)
        })
        mViewModel.mAddComment.observe(this, Observer { comment ->
            comment ?: return@Observer
            @Suppress("UNCHECKED_CAST")
            val items = mAdapter.items as Items
            // The old size is the new comment's index, so the insert is notified at that position.
            val size = items.size
            items.add(comment)
            mAdapter.notifyItemInserted(size)
            scrollToBottom(items)
        })
        mViewModel.mShowTips.observe(this, Observer { tips ->
            showTips(tips)
        })
        mViewModel.mNarrateGoods.observe(this, Observer {
            it ?: return@Observer
            floating_goods.setGoods(it, "讲解中", "主播正在讲解")
        })
        mViewModel.mCancelNarrateGoods.observe(this, Observer { id ->
            floating_goods.hideGoods(id)
        })
        mViewModel.mRefreshImgTxt.observe(this, Observer {
            (activity as? LiveRoomInterface)?.refreshImgTxt()
        })
        mViewModel.mSendComment.observe(this, Observer { success ->
            if (success == true) {
                et_input.text = null
                InputUtils.closeInput(activity)
            } else {
                toast("发送失败")
            }
        })
        mViewModel.mOnlineUserWrap.observe(this, Observer { wrap ->
            wrap?.userList?.run {
                // An empty user list leaves the current online users on screen rather than
                // clearing them.
                if (this.isNotEmpty()) {
                    mUserAdapter.resetData(this)
                    mUserAdapter.notifyDataSetChanged()
                }
            }
            // onlineNum is converted to Int before display; a null count leaves the text as it
            // was.
            if (wrap?.onlineNum != null) {
                wrap.onlineNum?.toInt()?.let { tv_scan_num.text = it.toString() }
            }
        })
        mViewModel.mGift.observe(this, Observer { giftEntity ->
            mInfoVM.getLiverInfo(mViewModel.mMatrixId)
            if (giftEntity != null) {
                gift_group_view.addGift(giftEntity)
            }
        })
        mViewModel.mSvgaGift.observe(this, Observer { url ->
            (activity as? LiveRoomInterface)?.showSvga(url)
        })
        mInfoVM.mLiverInfo.observe(this, Observer { userInfo ->
            tv_gx_name.text = LiveConfiger.contribeName
            // Any pending reload is dropped before a new one is queued, keeping at most one reload
            // scheduled 20 seconds after the latest response.
            mHandler.removeMessages(WHAT_LOOP_LIVER)
            mHandler.sendEmptyMessageDelayed(
                WHAT_LOOP_LIVER, DELAY_LOOP_LIVER_TIME
            )
            userInfo ?: return@Observer
            val gx = userInfo.getGxd ?: 0
            // Values of 10000 and above are shown in units of 10000 with two decimals; 12345
            // becomes 1.2345 and shows as "1.23万".
            if (gx < 10000) {
                tv_gx.text = gx.toString()
            } else {
                tv_gx.text = String.format("%.2f万", gx / 10000F)
            }
            tv_fans_num.text = userInfo.fansNum?.toString()
            // A null isFollow counts as followed, as does any non-zero value.
            setFollow(userInfo.isFollow == null || userInfo.isFollow != 0)
        })
        mInfoVM.mFollowSucceed.observe(this, Observer {
            if (it == true) {
                showTips("操作成功")
                // A successful follow flips the shown state locally instead of reloading it.
                followTrigger()
            }
        })
        mViewModel.mLiveState.observe(this, Observer {
            (activity as? LiveRoomInterface)?.updateLiveState(it)
        })
    }

    private fun setFollow(follow: Boolean) {
        if (follow) {
            iv_follow.visibility = View.INVISIBLE
            tv_followed.visibility = View.VISIBLE
        } else {
            iv_follow.visibility = View.VISIBLE
            tv_followed.visibility = View.INVISIBLE
        }
    }

    private fun getLiverName(): String? {
        val details = (activity as? LiveRoomInterface)?.getRoomDetails()
        return details?.liverName
    }

    private fun getLiverHead(): String? {
        val details = (activity as? LiveRoomInterface)?.getRoomDetails()
        return details?.liverImg
    }

    companion object {
        /**
         * Message codes for mHandler: 1 drives the heart loop and 2 the host-info reload.
         */
        private const val WHAT_SHOW_HEART = 1
        private const val WHAT_LOOP_LIVER = 2

        private const val DELAY_HEART_TIME = 800L

        /**
         * Host info reload interval in milliseconds, 20 seconds.
         */
        private const val DELAY_LOOP_LIVER_TIME = 20000L

        @JvmStatic
        fun newInstance(roomId: Long): LiveMainFragment {
            // The room id travels in the arguments Bundle under "room_id", which onActivityCreated
            // reads back.
            return LiveMainFragment().apply {
                arguments = Bundle().apply {
                    putLong("room_id", roomId)
                }
            }
        }
    }

    /**
     * Stream currently marked selected in the camera list; compared by identity so a tap on it is
     * ignored.
     */
    private var mSelectedLiveStream: LiveStream? = null
}
