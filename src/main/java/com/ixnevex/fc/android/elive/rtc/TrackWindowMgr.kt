/*
 * Lays out one video window per call participant, using a full-screen window plus a pool of free
 * candidate windows that mUserWindowMap maps by user id. addTrackInfo and removeTrackInfo take
 * windows from the pool and return them to it, and each change of users runs
 * updateTrackWindowsLayout. That method first picks P2P mode (at most two users) or group mode and
 * then sizes each window by its position. Mode changes and removals move content in and out of the
 * full-screen window through switchToFullScreenWindow, which swaps views through the engine and
 * re-registers whichever window now holds a user.
 */
package com.ixnevex.fc.android.elive.rtc

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.qiniu.droid.rtc.QNRTCEngine
import com.qiniu.droid.rtc.QNTrackInfo
import com.ixnevex.fc.android.elive.rtc.view.TrackView
import com.ixnevex.fc.android.elive.rtc.view.UserTrackView

import me.bravanex.android.devkit.utils.SizeUtils

/**
 * 视频窗口管理
 * @param trackFullScreenWin 大屏窗口引用
 * @param trackCandidateWins 空闲的候选窗口视图
 */
class TrackWindowMgr(
    private val currentUserId: String,
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val density: Float,
    private val engine: QNRTCEngine,
    private val trackFullScreenWin: TrackView,
    private val trackCandidateWins: ArrayList<TrackView>
) {

    /**
     * 用户窗口映射
     */
    private val mUserWindowMap: MyHashMap<String, TrackView> = MyHashMap()

    /**
     * 轨道窗口模式：true => P2P, false => group call
     */
    private var mTrackWindowP2PMode: Boolean? = null

    /**
     * 小窗口距离底部边距
     */
    private var mMarginBottom = 0

    /**
     * 小窗口距离尾部边距
     */
    private var mMarginEnd = 0

    /**
     * Read at click time, so it may be set after construction; while it is null, kick-out clicks
     * do nothing.
     */
    private var mOnKickOutListener: ((String) -> Unit)? = null

    fun setOnKickOutListener(listener: (String) -> Unit) {
        mOnKickOutListener = listener
    }

    /**
     * The margins are 140 dp and 10 dp converted for this context and are used only by the single
     * small window. Kick-out handlers are attached only to candidate windows that are
     * UserTrackView at construction time; each handler reads the window's userId when clicked, so
     * it follows whichever user the window shows, and it never reports the current user.
     */
    init {
        trackFullScreenWin.context.apply {
            mMarginBottom = SizeUtils.dp2px(this, 140f)
            mMarginEnd = SizeUtils.dp2px(this, 10f)
        }
        trackCandidateWins.forEach {
            if (it is UserTrackView) {
                it.kickOutView?.setOnClickListener { _ ->
                    val userId = it.userId
                    if (userId != currentUserId && mOnKickOutListener != null) {
                        mOnKickOutListener!!(userId)
                    }
                }
            }
        }
    }

    /**
     * A known user's new tracks go to that user's window with no relayout. A new user takes the
     * first free candidate window and is registered with a flag for whether it is the local user.
     * Its background is chosen from the map size after insertion, so the third user gets position
     * 3. The layout is then recomputed, which may also switch the mode.
     */
    fun addTrackInfo(userId: String, trackInfoList: List<QNTrackInfo>) {
        var targetView = mUserWindowMap[userId]
        if (targetView != null) {
            // 用户已存在，添加新轨道
            targetView.onAddTrackInfo(trackInfoList)
        } else {
            // 用户不存在，分配一个 track 窗口
            // A new user is ignored while no candidate window is free.
            if (trackCandidateWins.size == 0) return
            targetView = trackCandidateWins.removeAt(0)
            mUserWindowMap.put(userId, targetView, userId == currentUserId)
            targetView.setUserTrackInfo(engine, userId, trackInfoList)
            targetView.changeViewBackgroundByPos(mUserWindowMap.size())
            targetView.visibility = View.VISIBLE
            updateTrackWindowsLayout()
        }
    }

    /**
     * 移除轨道
     */
    fun removeTrackInfo(userId: String?, trackInfoList: List<QNTrackInfo>?) {
        // A null user or track list is ignored, as is a user who has no window.
        if (userId == null || trackInfoList == null) return
        val targetView = mUserWindowMap[userId]
        if (targetView != null) {
            // Tracks are removed from the view before the local-user check, so the local window
            // loses those tracks but keeps its slot even when none remain.
            val isTracksRemaining = targetView.onRemoveTrackInfo(trackInfoList)
            if (userId == currentUserId) {
                //本地用户不移除窗口
                return
            }
            if (!isTracksRemaining) {
                // 移除用户视图
                removeTrackWindow(userId)
            }
        }
    }

    /**
     * 移除窗口
     */
    private fun removeTrackWindow(remoteUserId: String) {
        // An unknown user gives null here, and nothing happens.
        val targetUserView = mUserWindowMap.remove(remoteUserId)
        targetUserView?.let {
            // 移除的是大屏窗口时需要特殊处理
            it.reset()
            // A freed full-screen window is never put back in the candidate pool. With exactly one
            // user left, that user's window is swapped into full screen; otherwise the full-screen
            // window is hidden and the rest are laid out again.
            if (trackFullScreenWin === it) {
                //只剩下一个人，切换全屏
                if (mUserWindowMap.size() == 1) {
                    val first = mUserWindowMap.orderedValues[0]
                    switchToFullScreenWindow(first)
                } else {
                    trackFullScreenWin.visibility = View.GONE
                    updateTrackWindowsLayout()
                }
            } else {
                //非全屏 隐藏 回收
                it.visibility = View.GONE
                // Appended at the end while addTrackInfo takes from index 0, so freed windows are
                // reused last.
                trackCandidateWins.add(it)
                updateTrackWindowsLayout()
            }
        }
    }

    /**
     * 修改mute
     */
    fun onTrackInfoMuted(remoteUserId: String?) {
        // A null or unknown id finds no window, and the call does nothing.
        val targetUserView = mUserWindowMap[remoteUserId]
        targetUserView?.onTracksMuteChanged()
    }

    /**
     * 更新所有实况窗口布局
     */
    private fun updateTrackWindowsLayout() {
        //不超过2个用户时为p2p通话，其他为群聊模式
        if (mUserWindowMap.isEmpty()) return
        // The mode depends on the number of registered users. Positions come from the list that
        // getOrderedValues returns for the full-screen window, and the size of that list selects
        // the layout case.
        val userCount = mUserWindowMap.size()
        updateTrackWindowMode(userCount <= 2)
        val targetWindows = mUserWindowMap.getOrderedValues(trackFullScreenWin)
        val count = targetWindows.size
        for (i in 0 until count) {
            val trackView = targetWindows[i]
            setTargetWindowParams(count, i, trackView)
        }
    }

    /**
     * Disposes the full-screen window, the windows currently in the free list and the windows
     * currently showing users.
     */
    fun destroy() {
        // The full-screen window can also be a value in mUserWindowMap, so the identity check
        // below keeps it from being disposed twice.
        trackFullScreenWin.dispose()
        trackCandidateWins.forEach {
            it.dispose()
        }
        mUserWindowMap.orderedValues.forEach {
            if (it !== trackFullScreenWin) it.dispose()
        }
    }

    /**
     * 设置轨道窗口位置与尺寸
     */
    private fun setTargetWindowParams(
        userCount: Int,
        targetPos: Int,
        targetWindow: TrackView
    ) {
        // Example with screenWidth 1080: three windows get 540x540 squares at the top left, at
        // start 540, and centred horizontally at top 540; four form a 2x2 grid; five to nine get
        // 360x360 cells of a 3x3 grid, filled row by row. A count of 2, or more than 9, matches no
        // branch and leaves the layout params unchanged.
        when (userCount) {
            1 -> {
                if (targetPos == 0) {
                    // Adding 0.5 before toInt rounds to the nearest pixel: with density 3,
                    // 120*3+0.5 = 360.5 becomes 360, and the height becomes 480.
                    val width: Int = (120 * density + 0.5f).toInt() // 物理像素
                    val height: Int = (160 * density + 0.5f).toInt() // 物理像素
                    updateLayoutParams(
                        targetWindow, width, height, (Gravity.BOTTOM or Gravity.END),
                        0, 0, mMarginEnd, mMarginBottom
                    )
                }
            }
            3 -> {
                when (targetPos) {
                    0 -> {
                        val width = screenWidth / 2
                        val height = screenWidth / 2
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY)
                    }
                    1 -> {
                        val width = screenWidth / 2
                        val height = screenWidth / 2
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, width)
                    }
                    else -> {
                        val width = screenWidth / 2
                        val height = screenWidth / 2
                        updateLayoutParams(targetWindow, width, height, Gravity.CENTER_HORIZONTAL, 0, width)
                    }
                }
            }
            4 -> {
                when (targetPos) {
                    0 -> {
                        val width = screenWidth / 2
                        val height = screenWidth / 2
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY)
                    }
                    1 -> {
                        val width = screenWidth / 2
                        val height = screenWidth / 2
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, width)
                    }
                    2 -> {
                        val width = screenWidth / 2
                        val height = screenWidth / 2
                        updateLayoutParams(targetWindow, width, height, Gravity.START, 0, width)
                    }
                    else -> {
                        val width = screenWidth / 2
                        val height = screenWidth / 2
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, width, width)
                    }
                }
            }
            5, 6, 7, 8, 9 -> /** 人数大于4，按3*3切分 **/
                when (targetPos) {
                    0 -> {
                        val width = screenWidth / 3
                        val height = screenWidth / 3
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY)
                    }
                    1 -> {
                        val width = screenWidth / 3
                        val height = screenWidth / 3
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, width)
                    }
                    2 -> {
                        val width = screenWidth / 3
                        val height = screenWidth / 3
                        updateLayoutParams(targetWindow, width, height, Gravity.END, screenWidth * 2 / 3)
                    }
                    3 -> {
                        val width = screenWidth / 3
                        val height = screenWidth / 3
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, 0, width)
                    }
                    4 -> {
                        val width = screenWidth / 3
                        val height = screenWidth / 3
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, width, width)
                    }
                    5 -> {
                        val width = screenWidth / 3
                        val height = screenWidth / 3
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, screenWidth * 2 / 3, width)
                    }
                    6 -> {
                        val width = screenWidth / 3
                        val height = screenWidth / 3
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, 0, screenWidth * 2 / 3)
                    }
                    7 -> {
                        val width = screenWidth / 3
                        val height = screenWidth / 3
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, width, screenWidth * 2 / 3)
                    }
                    8 -> {
                        val width = screenWidth / 3
                        val height = screenWidth / 3
                        updateLayoutParams(targetWindow, width, height, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, screenWidth * 2 / 3, screenWidth * 2 / 3)
                    }
                }
        }
    }

    /**
     * 更新大小及位置等参数
     */
    private fun updateLayoutParams(
        targetView: TrackView,
        width: Int,
        height: Int,
        gravity: Int,
        marginStart: Int = 0,
        marginTop: Int = 0,
        marginEnd: Int = 0,
        marginBottom: Int = 0
    ) {
        // The cast throws ClassCastException if the view's params are not
        // FrameLayout.LayoutParams. Every margin is written, with a default of 0, so margins from
        // an earlier layout case never remain; assigning layoutParams back makes the view request
        // a new layout.
        val layoutParams = targetView.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        layoutParams.marginStart = marginStart
        layoutParams.topMargin = marginTop
        layoutParams.marginEnd = marginEnd
        layoutParams.bottomMargin = marginBottom
        layoutParams.gravity = gravity
        targetView.layoutParams = layoutParams
    }

    /**
     * 更新窗口模式
     */
    private fun updateTrackWindowMode(trackWindowP2PMode: Boolean) {
        if (mUserWindowMap.isEmpty()) return
        // The first call always goes on because the mode starts as null; after that, only a change
        // of mode does any work.
        if (mTrackWindowP2PMode != null && mTrackWindowP2PMode == trackWindowP2PMode) return
        // An early return when there are not exactly two users leaves the stored mode unchanged,
        // so the switch is tried again on the next layout pass. Example: local user A and then
        // remote user B join; at two users, the window at index 1 of orderedValues is swapped into
        // full screen.
        if (trackWindowP2PMode) {
            // 人数切换到 p2p 模式，远端用户窗口切换到大屏窗口
            if (mUserWindowMap.size() != 2) return
            // 第二个窗口切换到大屏
            val remoteWin = mUserWindowMap.orderedValues[1]
            switchToFullScreenWindow(remoteWin)
        } else {
            // 人数切换到非 p2p 模式，原先大屏内容切换到空闲窗口中
            if (trackFullScreenWin.isTaken && !trackCandidateWins.isEmpty()) {
                // When group mode begins, the full-screen content moves into a free candidate
                // window, whose background is then set from the user count; if no candidate is
                // free, the content stays in full screen.
                val freeWindow = trackCandidateWins.removeAt(0)
                switchToFullScreenWindow(freeWindow)
                freeWindow.changeViewBackgroundByPos(mUserWindowMap.size())
            }
        }
        mTrackWindowP2PMode = trackWindowP2PMode
    }

    /**
     * 切换到大屏窗口
     */
    private fun switchToFullScreenWindow(trackView: TrackView) {
        // After UserTrackView.swap, each window is checked on its own. A window holding a user is
        // shown and re-registered under its current userId; an empty one is reset and hidden. Only
        // the window that is not full screen returns to the candidate pool when empty.
        if (trackView === trackFullScreenWin) return
        // 交换视图
        UserTrackView.swap(engine, trackFullScreenWin, trackView)
        if (trackFullScreenWin.isTaken) {
            trackFullScreenWin.visibility = View.VISIBLE
            mUserWindowMap.put(trackFullScreenWin.userId, trackFullScreenWin, trackFullScreenWin.userId == currentUserId)
        } else {
            trackFullScreenWin.reset()
            trackFullScreenWin.visibility = View.GONE
        }
        if (trackView.isTaken) {
            trackView.visibility = View.VISIBLE
            mUserWindowMap.put(trackView.userId, trackView, trackView.userId == currentUserId)
        } else {
            trackView.reset()
            trackView.visibility = View.GONE
            trackCandidateWins.add(trackView)
        }
    }

}
