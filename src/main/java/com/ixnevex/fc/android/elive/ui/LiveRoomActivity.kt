/*
 * Runs a live-room screen. It reads a room id and optional plate ids from the launching intent
 * into a view model scoped to this activity, sets up the swipe gallery and the video player, and
 * then reacts to the view model's LiveData. Room details decide which URL plays and which pager
 * fragments exist, the recommended list fills a drawer grid, and each status change runs the
 * stream choice again. Playback goes through startPlay and then playUrl, which records the last
 * URL in mCurrentUrl, skips repeats and does not drive the player during an RTC call. Most
 * interface callbacks forward to the LiveMainFragment held by the pager adapter.
 */
package com.ixnevex.fc.android.elive.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGAImageView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.adapter.LiveAdapter
import com.ixnevex.fc.android.elive.player.LivePlayer
import com.ixnevex.fc.android.elive.player.OnClickUiToggleListener
import com.ixnevex.fc.android.elive.pojo.GiftWrap
import com.ixnevex.fc.android.elive.pojo.LiveRoom
import com.ixnevex.fc.android.elive.pojo.LiveState
import com.ixnevex.fc.android.elive.pojo.LiveStream
import com.ixnevex.fc.android.elive.pojo.RoomDetails
import com.ixnevex.fc.android.elive.svga.SvgaManager
import com.ixnevex.fc.android.elive.view.DrawerLayout
import com.ixnevex.fc.android.elive.view.MyViewPager
import com.ixnevex.fc.android.elive.view.NoNestedRecyclerView
import com.ixnevex.fc.android.elive.view.RoomGridSpace
import com.ixnevex.fc.android.elive.view.dialog.ExitDialog
import com.ixnevex.fc.android.elive.view.gallery.Direction
import com.ixnevex.fc.android.elive.view.gallery.LiveRoomGallery
import com.ixnevex.fc.android.elive.view.gallery.OnBackupPrepareDismissListener
import com.ixnevex.fc.android.elive.viewbinder.LiveRoomBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import me.bravanex.android.devkit.utils.StatusBarHelper
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

class LiveRoomActivity : BaseLiveActivity(), LiveRoomInterface {

    /**
     * Created on first access and scoped to this activity; onCreate writes the ids into it before
     * loadConfig, so any loading sees them.
     */
    private val mViewModel by lazy {
        ViewModelProviders.of(this@LiveRoomActivity)[LiveRoomViewModel::class.java]
    }
    /**
     * Lazy so that findViewById runs only after setContentView; setRoomDetails and onDestroy are
     * the first places that touch it.
     */
    private val mSvgaManager by lazy {
        val svgaImageView = findViewById<SVGAImageView>(R.id.imv_svga)
        SvgaManager(svgaImageView)
    }

    /**
     * Last URL accepted by playUrl, used to skip repeated URLs; setting it to null forces the next
     * playUrl to reload even an identical URL.
     */
    private var mCurrentUrl: String? = null
    /**
     * Global show type saved before initPlayer overrides it, and put back in onDestroy.
     */
    private var mShowVideoType: Int? = null
    /**
     * Stream last chosen by startPlay, reused when only the room status changes.
     */
    private var mLiveStream: LiveStream? = null
    private var mLiveAdapter: LiveAdapter? = null

    companion object {
        /**
         * 进入直播间
         */
        @JvmStatic
        fun start(context: Context, roomId: Long?) {
            val intent = Intent(context, LiveRoomActivity::class.java)
            // A null roomId is stored as 0L, the same default onCreate uses when reading it back.
            intent.putExtra("room_id", roomId ?: 0L)
            context.startActivity(intent)
        }

        /**
         * 进入直播间，附带板块信息
         */
        @JvmStatic
        fun start(context: Context, roomId: Long?, plateId: Long?, plateLiveId: Long?) {
            val intent = Intent(context, LiveRoomActivity::class.java)
            intent.putExtra("room_id", roomId ?: 0L)
            intent.putExtra("plate_id", plateId ?: 0L)
            intent.putExtra("plate_live_id", plateLiveId ?: 0L)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.elive_activity_live_play)

        // Plate ids stay nullable in the view model, but getLongExtra already returns 0 when the
        // extra is absent.
        mViewModel.mRoomId = intent?.getLongExtra("room_id", 0L) ?: 0L
        mViewModel.mPlateId = intent?.getLongExtra("plate_id", 0L)
        mViewModel.mPlateLiveId = intent?.getLongExtra("plate_live_id", 0L)
        // Gallery and player are configured before the observers are registered, since the
        // observers call startPlay and touch the player.
        initLiveGallery()
        initPlayer()
        mViewModel.mRoomDetails.observe(this, Observer {
            setRoomDetails(it)
        })
        mViewModel.mRecommendRoomList.observe(this, Observer {
            (mAdapter.items as Items).apply {
                clear()
                it?.forEach { room -> add(room) }
            }
            mAdapter.notifyDataSetChanged()
        })
        mViewModel.mLiveStatus.observe(this, Observer {
            // First fragment of that type in the adapter, or null when no adapter exists yet, in
            // which case only startPlay runs.
            val liveMainFragment = mLiveAdapter?.fragments?.find {
                it is LiveMainFragment
            } as? LiveMainFragment
            liveMainFragment?.updateRoomStatus(it)
            //房间状态变化，重新请求player
            startPlay(mLiveStream, mViewModel.mCurrentStatus)
        })
        // Starts the load whose results arrive through the observers above.
        mViewModel.loadConfig()
    }

    private fun initLiveGallery() {
        findViewById<LiveRoomGallery>(R.id.live_room_gallery)
            .setCanSlideToCallback {
                // A swipe to another room is refused while a LiveGiftFragment is on screen, looked
                // up by the class-name tag startFragment gives it.
                mViewModel.canSlideTo(it) && !isShowGiftFragment()
            }
        findViewById<LiveRoomGallery>(R.id.live_room_gallery)
            .setCompleteCallback {
                mViewModel.slideComplete(it)
            }
        findViewById<LiveRoomGallery>(R.id.live_room_gallery)
            .setOnClearViewCallback {
                // On clearing, the placeholder background is restored and the adapter is fetched
                // again from the pager before its fragments are cleared.
                findViewById<LivePlayer>(R.id.live_player).setPlayerPrepareBackgroundResource(R.drawable.elive_live_bg)
                mLiveAdapter = findViewById<MyViewPager>(R.id.view_pager).adapter as? LiveAdapter
                mLiveAdapter?.clear()
                mLiveAdapter?.notifyDataSetChanged()
            }
        findViewById<LiveRoomGallery>(R.id.live_room_gallery)
            .setOnBackupPrepareDismissListener(object : OnBackupPrepareDismissListener {
                override fun onPrepare(direction: Direction) {
                    // While dragging, the neighbouring room's cover is shown as a preview; with no
                    // room in that direction nothing new is loaded.
                    val backupLiveRoom = mViewModel.prepareSimpleLiveRoom(direction)

                    if (backupLiveRoom != null)
                        Glide.with(findViewById<ImageView>(R.id.imv_backup))
                            .load(backupLiveRoom.liveCover)
                            .into(findViewById<ImageView>(R.id.imv_backup))
                }

                override fun onDismiss(direction: Direction) {
                    // Drops the cover so a stale preview does not show under the next room.
                    findViewById<ImageView>(R.id.imv_backup).setImageBitmap(null)
                }
            })
    }

    private fun initPlayer() {
        mShowVideoType = GSYVideoType.getShowType()

        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        // PlayerFactory and GSYVideoType are global settings, so they also affect other GSY
        // players in the process.
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)

        // Touch gestures are off and looping is on, so a finished stream or recording restarts by
        // itself.
        findViewById<LivePlayer>(R.id.live_player).setIsTouchWiget(false)
        findViewById<LivePlayer>(R.id.live_player).isLooping = true

        findViewById<LivePlayer>(R.id.live_player).setOnClickUiToggleListener(object :
            OnClickUiToggleListener {
            override fun onClickUiToggle() {
                // A tap on the player only shows the controls; hiding is done through hideAll.
                showAll()
            }
        })
    }

    /**
     * One Items list shared by the recommended-room observer and the drawer grid.
     */
    private val mAdapter by lazy { MultiTypeAdapter(Items()) }

    private fun initDrawerRecyclerView() {
        this@LiveRoomActivity.findViewById<NoNestedRecyclerView>(R.id.drawer_recycler_view).apply {
            // Top padding is the status bar height plus 10 px so the first row sits below the
            // status bar.
            setPadding(16, StatusBarHelper.getStatusBarHeight(this@LiveRoomActivity) + 10, 16, 0)
        }
        mAdapter.register(LiveRoom::class.java, LiveRoomBinder({ liveRoom ->
            this@LiveRoomActivity.findViewById<DrawerLayout>(R.id.drawer_layout).close()

            // Clearing mCurrentUrl lets the new room's URL play even if it equals the old one; the
            // 400 ms delay lets the drawer finish closing before the room changes.
            mCurrentUrl = null
            mViewModel.clearListRoomData()
            this@LiveRoomActivity.findViewById<DrawerLayout>(R.id.drawer_layout).postDelayed({ mViewModel.toOtherRoom(liveRoom.id ?: 0) }, 400)
        }))
        this@LiveRoomActivity.findViewById<NoNestedRecyclerView>(R.id.drawer_recycler_view).layoutManager = GridLayoutManager(this@LiveRoomActivity, 2)
        this@LiveRoomActivity.findViewById<NoNestedRecyclerView>(R.id.drawer_recycler_view).addItemDecoration(RoomGridSpace())
        this@LiveRoomActivity.findViewById<NoNestedRecyclerView>(R.id.drawer_recycler_view).adapter = mAdapter
    }


    override fun onBackPressed() {
        // Back first closes an open drawer. Outside a call it pops a fragment or leaves; during a
        // call with no back stack it shows the exit dialog, and a second back while that dialog
        // shows falls through to the default handling.
        if (this@LiveRoomActivity.findViewById<DrawerLayout>(R.id.drawer_layout).isOpen) {
            this@LiveRoomActivity.findViewById<DrawerLayout>(R.id.drawer_layout).close()
            return
        }
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0 || !mViewModel.mInRtc) {
            super.onBackPressed()
        } else {
            if (mDialog?.isShowing == true) {
                super.onBackPressed()
            } else {
                showExitDialog()
            }
        }
    }

    private fun showExitDialog() {
        // Confirming the dialog finishes the activity; each call builds a new dialog and replaces
        // the stored one.
        mDialog = ExitDialog(this) { finish() }
        mDialog?.show()
    }

    override fun onPause() {
        super.onPause()
        // During a call the player is not in use, so the global pause and resume are skipped.
        if (!mViewModel.mInRtc) GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!mViewModel.mInRtc) GSYVideoManager.onResume(false)
    }

    override fun onDestroy() {
        // Releases SVGA and all GSY videos, then restores the saved show type before the base
        // class tears down.
        mSvgaManager.destroy()
        GSYVideoManager.releaseAllVideos()
        mShowVideoType?.let {
            GSYVideoType.setShowType(it)
        }
        super.onDestroy()
    }

    private fun setRoomDetails(roomDetails: RoomDetails?) {
        // Drawer drag follows mHaveRecommend even when the details are null.
        if (!mViewModel.mHaveRecommend) {
            findViewById<DrawerLayout>(R.id.drawer_layout).setEnableDrag(false)
        } else {
            findViewById<DrawerLayout>(R.id.drawer_layout).setEnableDrag(true)
        }
        roomDetails ?: return
        mSvgaManager.initialize()

        findViewById<LivePlayer>(R.id.live_player).setPlayingBackgroundColor(Color.BLACK)

        // Only the first stream is used; null when the list is null or empty, and then nothing
        // plays unless the status is 1 or 3.
        mLiveStream = roomDetails.liveStreamList?.firstOrNull()
        startPlay(mLiveStream, roomDetails.status)
        val list = ArrayList<Fragment>()
        // The info page is added only when image-text or intro is enabled, so the pager holds one
        // or two pages and the main page is always last.
        if (mViewModel.mHaveImgTxt || mViewModel.mHaveIntro) {
            list.add(LiveInfoFragment.newInstance(mViewModel.mRoomId, mViewModel.mIntro))
        }
        list.add(LiveMainFragment.newInstance(mViewModel.mRoomId))

        // The first details build the adapter and the drawer grid; later details only replace the
        // fragment list.
        if (findViewById<MyViewPager>(R.id.view_pager).adapter == null) {
            mLiveAdapter = LiveAdapter(
                supportFragmentManager,
                list
            )
            findViewById<MyViewPager>(R.id.view_pager).adapter = mLiveAdapter
            findViewById<MyViewPager>(R.id.view_pager).setOffscreenPageLimit(2)
            // With the info page present, index 1 opens on the main page.
            findViewById<MyViewPager>(R.id.view_pager).currentItem = 1

            initDrawerRecyclerView()
        } else {
            mLiveAdapter = this@LiveRoomActivity.findViewById<MyViewPager>(R.id.view_pager).adapter as LiveAdapter
            mLiveAdapter?.update(list)
            mLiveAdapter?.notifyDataSetChanged()
        }
    }

    //切换摄像头
    override fun switchCameraPosition(liveStream: LiveStream?) {
        // Keeps the current room status and only swaps the stream.
        startPlay(liveStream, mViewModel.mCurrentStatus)
    }

    /**
     * Status 1 plays the room's perviewUrl; status 3 plays the stream's playbackUrl, or the room's
     * when the stream's is empty; any other status plays the stream's pullRtmp. Example: status 3
     * with an empty stream playbackUrl plays the room's playbackUrl.
     */
    private fun startPlay(liveStream: LiveStream?, liveStatus: Int?) {
        // Stored even when nothing ends up playing, so a later status change reuses it.
        mLiveStream = liveStream
        if (liveStatus == 1) {
            val url = mViewModel.mRoomDetails.value?.perviewUrl
            if (!TextUtils.isEmpty(url)) {
                playUrl(url)
            }
        } else if (liveStatus == 3) {
            val url =
                (if (TextUtils.isEmpty(liveStream?.playbackUrl)) mViewModel.mRoomDetails.value?.playbackUrl else liveStream?.playbackUrl)
            // An empty or null URL here is ignored by playUrl.
            playUrl(url)
        } else {
            liveStream?.stream?.pullRtmp?.let {
                playUrl(it)
            }
        }
    }

    //是否有图文功能
    override fun haveImgTxtFunction(): Boolean {
        return mViewModel.mHaveImgTxt
    }

    //是否有简介功能
    override fun haveIntroFunction(): Boolean {
        return mViewModel.mHaveIntro
    }

    //显示所有的控件
    override fun showAll() {
        // Only writes when the visibility actually differs.
        if (findViewById<DrawerLayout>(R.id.drawer_layout).visibility != View.VISIBLE) findViewById<DrawerLayout>(
            R.id.drawer_layout
        ).visibility = View.VISIBLE
    }

    //隐藏所有的控件
    override fun hideAll() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).visibility != View.INVISIBLE) findViewById<DrawerLayout>(
            R.id.drawer_layout
        ).visibility = View.INVISIBLE
    }

    //刷新图文配置
    override fun refreshImgTxt() {
        // No-op when the info page was not created.
        val liveInfoFrag = mLiveAdapter?.fragments?.find {
            it is LiveInfoFragment
        } as? LiveInfoFragment
        liveInfoFrag?.refreshImgTxt()
    }

    //立即购买
    override fun onBuyNow() {
        val liveMainFragment = mLiveAdapter?.fragments?.find {
            it is LiveMainFragment
        } as? LiveMainFragment
        liveMainFragment?.onBuyNow()
    }

    private fun playUrl(url: String?) {
        // With mCurrentUrl "a", a call with "a" does nothing and "b" records "b" and restarts
        // playback. During a call the URL is recorded but not played, and exitRtcRoom loads it
        // later.
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(mCurrentUrl, url)) {
            mCurrentUrl = url
            if (!mViewModel.mInRtc) {
                findViewById<LivePlayer>(R.id.live_player).setUp(url, false, null)
                findViewById<LivePlayer>(R.id.live_player).startPlayLogic()
            }
        }
    }

    override fun backPlayUrl() {
        // Clearing first defeats the repeat check, so the same URL is loaded again.
        val url = mCurrentUrl
        mCurrentUrl = null
        playUrl(url)
    }

    override fun switchExplanation(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            // Calls the player directly, leaving mCurrentUrl unchanged, so backPlayUrl can return
            // to the previous URL; it also runs during a call.
            findViewById<LivePlayer>(R.id.live_player).setUp(url, false, null)
            findViewById<LivePlayer>(R.id.live_player).startPlayLogic()

            val liveMainFragment = mLiveAdapter?.fragments?.find {
                it is LiveMainFragment
            } as? LiveMainFragment
            liveMainFragment?.switchExplanation()
        }
    }

    override fun getRoomDetails(): RoomDetails? {
        return mViewModel.mRoomDetails.value
    }

    override fun startFragment(fragment: Fragment) {
        // The class-name tag lets isShowGiftFragment find the gift page, and the back-stack entry
        // lets onBackPressed pop it; commitAllowingStateLoss permits the commit after state is
        // saved.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.elive_push_bottom_in,
                R.anim.elive_push_bottom_out,
                R.anim.elive_push_bottom_in,
                R.anim.elive_push_bottom_out
            )
            .add(R.id.fragment_container, fragment, fragment.javaClass.name)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun isShowGiftFragment(): Boolean {
        return supportFragmentManager.findFragmentByTag(LiveGiftFragment::class.java.name) != null
    }

    override fun enterRtcRoom(roomToken: String) {
        // Entering twice is ignored. During the call the drawer and the pager are locked, and the
        // RTC fragment replaces whatever is in rtc_container.
        if (!mViewModel.mInRtc) {
            mViewModel.mInRtc = true

            //互动连麦rtc播放
            findViewById<DrawerLayout>(R.id.drawer_layout).setEnableDrag(false)
            findViewById<MyViewPager>(R.id.view_pager).mEnableScroll = false

            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.rtc_container,
                    RTCRoomFragment.newInstance(roomToken),
                    RTCRoomFragment::class.java.name
                )
                .commitAllowingStateLoss()
        }
    }

    override fun onRTCShowComplete() {
        // Pauses the regular player once the RTC view is showing.
        GSYVideoManager.onPause()
    }

    override fun showTips(tips: String?) {
        val liveMainFragment = mLiveAdapter?.fragments?.find {
            it is LiveMainFragment
        } as? LiveMainFragment
        liveMainFragment?.showTips(tips)
    }

    override fun sendGift(gift: GiftWrap) {
        val liveMainFragment = mLiveAdapter?.fragments?.find {
            it is LiveMainFragment
        } as? LiveMainFragment
        liveMainFragment?.sendGift(gift)
    }

    override fun showSvga(svga: String?) {
        mSvgaManager.play(svga)
    }

    override fun followTrigger() {
        val liveMainFragment = mLiveAdapter?.fragments?.find {
            it is LiveMainFragment
        } as? LiveMainFragment
        liveMainFragment?.followTrigger()
    }

    override fun showCameraPosition() {
        val liveMainFragment = mLiveAdapter?.fragments?.find {
            it is LiveMainFragment
        } as? LiveMainFragment
        liveMainFragment?.showCameraPosition()
    }

    override fun updateLiveState(state: LiveState) {
        mViewModel.updateLiveState(state)
    }

    override fun exitRtcRoom() {
        mViewModel.mInRtc = false
        // Loads the URL that playUrl last recorded, including one recorded during the call, and
        // restarts the player.
        val url = mCurrentUrl
        // Without a recorded URL, startPlayLogic restarts whatever the player was last given.
        if (!TextUtils.isEmpty(url)) {
            findViewById<LivePlayer>(R.id.live_player).setUp(url, false, null)
        }
        findViewById<LivePlayer>(R.id.live_player).startPlayLogic()
        // Drawer drag comes back only when recommendations exist, matching setRoomDetails.
        if (mViewModel.mHaveRecommend) {
            findViewById<DrawerLayout>(R.id.drawer_layout).setEnableDrag(true)
        }
        findViewById<MyViewPager>(R.id.view_pager).mEnableScroll = true

        val fragment =
            supportFragmentManager.findFragmentByTag(RTCRoomFragment::class.java.name)
        if (fragment != null) {
            // Removes the RTC fragment found by the tag enterRtcRoom gave it.
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }

        val liveMainFragment = mLiveAdapter?.fragments?.find {
            it is LiveMainFragment
        } as? LiveMainFragment
        liveMainFragment?.onExitRTCRoomComplete()
    }

    /**
     * Kept so onBackPressed can tell whether the exit dialog is already showing.
     */
    private var mDialog: Dialog? = null
}
