/*
 * Hosts a real-time audio/video room screen: it joins the room with a token taken from its
 * arguments, publishes the local microphone and camera tracks, and passes local and remote tracks
 * to a TrackWindowMgr that lays them out over nine small views and one full-screen view.
 * onViewCreated creates the engine and the window manager and registers the local tracks. Each
 * onResume starts capture and joins only if not yet joined, and the first CONNECTED state
 * publishes the tracks. Engine callbacks then keep RTCRoomUsersMergeOption and the window manager
 * up to date, and the host activity is reached through LiveRoomInterface. onDestroyView releases
 * the window manager and then the engine.
 */
package com.ixnevex.fc.android.elive.ui

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment

import com.qiniu.droid.rtc.QNCustomMessage
import com.qiniu.droid.rtc.QNRTCEngine
import com.qiniu.droid.rtc.QNRTCEngineEventListener
import com.qiniu.droid.rtc.QNRoomState
import com.qiniu.droid.rtc.QNSourceType
import com.qiniu.droid.rtc.QNStatisticsReport
import com.qiniu.droid.rtc.QNTrackInfo
import com.qiniu.droid.rtc.QNTrackKind
import com.qiniu.droid.rtc.model.QNAudioDevice
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.rtc.RTCUtils
import com.ixnevex.fc.android.elive.rtc.TrackWindowMgr
import com.ixnevex.fc.android.elive.rtc.model.RTCRoomUsersMergeOption
import com.ixnevex.fc.android.elive.rtc.view.FullTrackView
import com.ixnevex.fc.android.elive.rtc.view.TrackView
import com.pelnelix.ventures.bean.TMUser
import com.pelnelix.ventures.bean.utils.TMSharedPUtil

class RTCRoomFragment : BaseLiveFragment(), QNRTCEngineEventListener {

    /**
     * Tag built from the runtime class name, used by logD and onError.
     */
    private val mTag = javaClass.name

    private lateinit var mEngine: QNRTCEngine

    private var mRoomToken: String? = null

    /**
     * Set to true only on the first CONNECTED state. It stops onResume from joining again and
     * stops the tracks from being published twice. No shown code sets it back to false.
     */
    private var mIsJoinedRoom: Boolean = false

    /**
     * Holds the two tracks built in initTrackWindowManager. This same list is published on connect
     * and reported to the merge option in onLocalPublished.
     */
    private val mLocalTrackList = ArrayList<QNTrackInfo>()

    private lateinit var mTrackWindowMgr: TrackWindowMgr

    private val mRoomUsersMergeOption = RTCRoomUsersMergeOption()

    /**
     * Remote user whose join userData equalled MASTER. When that user leaves, the local session
     * ends.
     */
    private var mMasterId: String? = null

    /**
     * Counts remote statistics callbacks that arrive while the full-screen view is hidden.
     */
    private var mShowFullCount = 0

    /**
     * Cached user, reloaded by getUser while it is missing or has member_id 0.
     */
    private var mUser: TMUser? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.elive_fragment_rtc_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null if the fragment was not built through newInstance, and joinRoom then receives
        // null.
        mRoomToken = arguments?.getString("room_token")
        // The engine gets this fragment as its event listener, so every callback override below is
        // driven by it.
        mEngine = RTCUtils.createQNRTCEngine(view.context.applicationContext, this)
        // Must run after the engine exists, because the track builders come from mEngine, and
        // after the view exists, because it looks up child views.
        initTrackWindowManager(getUserId())
        // Tapping anywhere on the root view asks the host activity to showAll.
        view.setOnClickListener {
            (activity as? LiveRoomInterface)?.showAll()
        }
    }

    private fun initTrackWindowManager(userId: String) {
        val audioTrackInfo = mEngine.createTrackInfoBuilder()
            .setSourceType(QNSourceType.AUDIO)
            .setMaster(true)
            .create()
        val videoTrackInfo = mEngine.createTrackInfoBuilder()
            .setSourceType(QNSourceType.VIDEO_CAMERA)
            .setMaster(true)
            .create()
        mLocalTrackList.add(audioTrackInfo)
        mLocalTrackList.add(videoTrackInfo)
        // Real metrics cover the whole display. The values are pixels despite the dp names, and
        // the density is passed separately.
        val displayWM = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        displayWM.defaultDisplay.getRealMetrics(displayMetrics)
        val dpW = displayMetrics.widthPixels
        val dpH = displayMetrics.heightPixels
        // Nine small track views, handed over in this a-to-i order.
        val trackViewList = arrayListOf<TrackView>(
            requireView().findViewById(R.id.track_window_a),
            requireView().findViewById(R.id.track_window_b),
            requireView().findViewById(R.id.track_window_c),
            requireView().findViewById(R.id.track_window_d),
            requireView().findViewById(R.id.track_window_e),
            requireView().findViewById(R.id.track_window_f),
            requireView().findViewById(R.id.track_window_g),
            requireView().findViewById(R.id.track_window_h),
            requireView().findViewById(R.id.track_window_i)
        )
        mTrackWindowMgr = TrackWindowMgr(
            userId,
            dpW,
            dpH,
            displayMetrics.density,
            mEngine,
            requireView().findViewById<FullTrackView>(R.id.user_track_view_full_screen),
            trackViewList
        )
        // Passes a copy, so the window manager does not share mLocalTrackList.
        val trackList = ArrayList<QNTrackInfo>(mLocalTrackList)
        mTrackWindowMgr.addTrackInfo(userId, trackList)
    }

    override fun onResume() {
        super.onResume()
        // Capture restarts on every resume, but joinRoom runs only until the room first connects.
        mEngine.startCapture()
        if (!mIsJoinedRoom) {
            mEngine.joinRoom(mRoomToken)
        }
    }

    override fun onPause() {
        // Capture stops before the base onPause runs.
        mEngine.stopCapture()
        super.onPause()
    }

    override fun onDestroyView() {
        // The window manager, which was given the engine, is destroyed before the engine itself.
        mTrackWindowMgr.destroy()
        mEngine.destroy()
        super.onDestroyView()
    }

    override fun onStatisticsUpdated(report: QNStatisticsReport?) {
        // do nothing
    }

    override fun onRoomStateChanged(state: QNRoomState?) {
        logD("onRoomStateChanged:${state?.name}")
        when (state) {
            QNRoomState.CONNECTED -> {
                // If CONNECTED is reported more than once, this flag keeps publishTracks and the
                // local join record from running again.
                if (!mIsJoinedRoom) {
                    mIsJoinedRoom = true
                    mEngine.publishTracks(mLocalTrackList)
                    // The local user is registered with empty userData, so it can never match
                    // MASTER.
                    mRoomUsersMergeOption.onUserJoined(getUserId(), "")
                }
            }
            else -> {

            }
        }
    }

    override fun onRoomLeft() {
        logD("onRoomLeft")
    }

    override fun onRemoteUserJoined(remoteUserId: String?, userData: String?) {
        logD("onRemoteUserJoined:remoteUserId = $remoteUserId ,userData = $userData")
        mRoomUsersMergeOption.onUserJoined(remoteUserId, userData)
        // A null userData never equals MASTER, so mMasterId is left unchanged in that case.
        if (userData == MASTER) {
            mMasterId = remoteUserId
        }
    }

    override fun onRemoteUserReconnecting(remoteUserId: String?) {
        logD("远端用户: $remoteUserId 重连中")
    }

    override fun onRemoteUserReconnected(remoteUserId: String?) {
        logD("远端用户: $remoteUserId 重连成功")
    }

    override fun onRemoteUserLeft(remoteUserId: String?) {
        logD("onRemoteUserLeft:remoteUserId = $remoteUserId")
        mRoomUsersMergeOption.onUserLeft(remoteUserId)
        // The null check stops a null user ID from matching a null mMasterId when no master is
        // known.
        if (remoteUserId != null && mMasterId == remoteUserId) {
            // 主持人离开了视频会议, 要我下麦
            (activity as? LiveRoomInterface)?.exitRtcRoom()
            (activity as? LiveRoomInterface)?.showTips("连麦结束")
        }
    }

    override fun onLocalPublished(trackInfoList: MutableList<QNTrackInfo>?) {
        // 本地轨道发布成功
        logD("onLocalPublished")
        // Reports mLocalTrackList rather than the list the callback supplies.
        mRoomUsersMergeOption.onTracksPublished(getUserId(), mLocalTrackList)
    }

    override fun onRemotePublished(remoteUserId: String?, trackInfoList: List<QNTrackInfo>?) {
        // 远端用户轨道发布成功
        logD("onRemotePublished:remoteUserId = $remoteUserId")
        mRoomUsersMergeOption.onTracksPublished(remoteUserId, trackInfoList)
    }

    override fun onRemoteUnpublished(remoteUserId: String?, trackInfoList: List<QNTrackInfo>?) {
        // 远端用户轨道取消发布成功
        logD("onRemoteUnpublished:remoteUserId = ${remoteUserId}")
        mRoomUsersMergeOption.onTracksUnPublished(remoteUserId, trackInfoList)
        // Unpublished tracks are removed from both the merge option and the window manager.
        mTrackWindowMgr.removeTrackInfo(remoteUserId, trackInfoList)
    }

    override fun onRemoteUserMuted(remoteUserId: String?, trackInfoList: List<QNTrackInfo>?) {
        logD("onRemoteUserMuted:remoteUserId = ${remoteUserId}")
        // Only the user ID is forwarded, and the muted track list is not used.
        mTrackWindowMgr.onTrackInfoMuted(remoteUserId)
    }

    override fun onSubscribed(remoteUserId: String?, trackInfoList: List<QNTrackInfo>?) {
        logD("onSubscribed:remoteUserId = $remoteUserId")
        if (remoteUserId != null) {
            // Remote tracks reach the window manager only on subscription, not on
            // onRemotePublished.
            mTrackWindowMgr.addTrackInfo(remoteUserId, trackInfoList!!)
        }
    }

    override fun onSubscribedProfileChanged(remoteUserId: String?, trackInfoList: List<QNTrackInfo>?) {
        logD("onSubscribedProfileChanged:remoteUserId = $remoteUserId")
    }

    override fun onKickedOut(userId: String?) {
        logD("onKickedOut:userId = $userId")
        // 您被踢出房间
        (activity as? LiveRoomInterface)?.exitRtcRoom()
        (activity as? LiveRoomInterface)?.showTips("您被踢出房间")
    }

    override fun onRemoteStatisticsUpdated(reports: MutableList<QNStatisticsReport>?) {
        val fullTrackView: FullTrackView = requireView().findViewById(R.id.user_track_view_full_screen)
        if (fullTrackView.visibility != View.VISIBLE) {
            // Pre-increment, so the view stays hidden for the first five reports. On the sixth
            // call the count reaches 6, the view is shown and onRTCShowComplete fires once, since
            // later calls skip this branch. Counting happens even when reports is null, because
            // this check runs before the null return.
            if (++mShowFullCount >= SHOW_FULL_VIEW_COUNT_LIMIT) {
                requireView().findViewById<FullTrackView>(R.id.user_track_view_full_screen).visibility = View.VISIBLE
                (activity as? LiveRoomInterface)?.onRTCShowComplete()
            }
        }
        if (reports == null) {
            return
        }
        for (report in reports) {
            // Video tracks use the video loss rate, and any other kind uses the audio loss rate.
            val lostRate =
                if (report.trackKind == QNTrackKind.VIDEO) report.videoPacketLostRate else report.audioPacketLostRate
            logD("remote user ${report.userId} rtt ${report.rtt} grade ${report.networkGrade} track ${report.trackId} " +
                    "kind ${report.trackKind.name} lostRate ${lostRate}")
        }
    }

    override fun onAudioRouteChanged(routing: QNAudioDevice?) {
        logD("onAudioRouteChanged: ${routing?.name}")
    }

    override fun onCreateMergeJobSuccess(mergeJobId: String?) {
        logD("合流任务 ${mergeJobId} 创建成功！")
    }

    override fun onCreateForwardJobSuccess(forwardJobId: String?) {
        logD("单路转推任务 ${forwardJobId} 创建成功！")
    }

    override fun onError(errorCode: Int, description: String?) {
        Log.e(mTag, "errorCode $errorCode description $description")
    }

    override fun onMessageReceived(message: QNCustomMessage?) {
        logD("onMessageReceived : ${message?.content}")
    }

    private fun logD(msg: String) {
        Log.d(mTag, msg)
    }

    private fun getUser(): TMUser? {
        // Reloads when nothing is cached or the cached member_id is 0, so a user with ID 0 is read
        // again on every call.
        if (mUser == null || mUser?.member_id == 0) {
            mUser = TMSharedPUtil.getTMUser(context)
            // A member_id of 0 gets a fixed display name.
            if (mUser?.member_id == 0) {
                mUser?.member_name = "游客"
            }
        }
        return mUser
    }

    private fun getUserId(): String {
        // Returns an empty string when no user can be loaded, and that value is passed on as the
        // local user ID.
        return getUser()?.member_id?.toString() ?: ""
    }

    companion object {

        /**
         * Matched against a remote user's join userData to identify the master.
         */
        private const val MASTER = "master"

        // 远端统计报告累计到此次数后显示全屏视图
        private const val SHOW_FULL_VIEW_COUNT_LIMIT = 6

        /**
         * Stores the token under the same "room_token" key that onViewCreated reads.
         */
        fun newInstance(roomToken: String): Fragment {
            val fragment = RTCRoomFragment()
            val args = Bundle()
            args.putString("room_token", roomToken)
            fragment.arguments = args
            return fragment
        }
    }
}
