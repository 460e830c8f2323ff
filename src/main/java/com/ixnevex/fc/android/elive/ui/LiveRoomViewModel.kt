/*
 * Drives a swipeable live-room screen: it loads the current room's details, keeps a paged list of
 * neighbouring rooms for vertical sliding, and runs a once-a-second status check against the
 * room's start and end times. loadConfig is the entry point. On first use it chains the app config
 * request into SaaS setup before asking for room details; otherwise it asks for the details
 * directly. The details go through handleRoomDetails, which sets the nav flags, may fetch
 * recommendations and starts the status loop on mHandler. Sliding uses canSlideTo,
 * prepareSimpleLiveRoom and slideComplete around mRoomIndex, and every subscription is added to
 * mCompositeDisposable.
 */
package com.ixnevex.fc.android.elive.ui

import android.app.Application
import android.net.http.HttpResponseCache
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.opensource.svgaplayer.SVGACache
import com.opensource.svgaplayer.SVGAParser
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.ixnevex.fc.android.elive.network.Api
import com.ixnevex.matrixnum.network.DataException
import com.ixnevex.fc.android.elive.network.SaasApi
import com.ixnevex.fc.android.elive.pojo.LiveRoom
import com.ixnevex.fc.android.elive.pojo.LiveState
import com.ixnevex.fc.android.elive.pojo.RoomDetails
import com.ixnevex.fc.android.elive.pojo.SimpleLiveRoom
import com.ixnevex.fc.android.elive.pojo.TResp
import com.ixnevex.fc.android.elive.utils.LiveConfiger
import com.ixnevex.fc.android.elive.utils.add
import com.ixnevex.fc.android.elive.view.gallery.Direction
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

class LiveRoomViewModel(application: Application) : BaseLiveViewModel(application) {

    /** 当前ID */
    var mRoomId = 0L
    /** 当前详情 */
    val mRoomDetails = MutableLiveData<RoomDetails>()
    /**
     * Filled only by getRecommendList, which runs when the room's recommend nav entry is enabled.
     */
    val mRecommendRoomList = MutableLiveData<List<LiveRoom>>()
    /** 当前状态 对应SaasLive*/
    val mLiveStatus = MutableLiveData<Int>()
    /** 是否含介绍页 */
    var mHaveIntro = false
    /** 是否推荐直播 */
    var mHaveRecommend = false
    /** 是否含图文 */
    var mHaveImgTxt = false

    /** 直播状况缓存 */
    var mCurrentStatus: Int? = null

    /**
     * Epoch milliseconds parsed from the room's time strings, reset to 0 before each load; both at
     * 0 make updateLiveStatus report 3.
     */
    var mStartTime: Long = 0
    var mEndTime: Long = 0

    var mIntro: String? = null

    /** 是否在连麦中，连麦中不能滑屏 */
    var mInRtc = false

    /** 上滑播放专题 */
    var mPlateId: Long? = null
        set(value) {
            // Stores 0 as null, so querySlideList receives null rather than 0 for this filter.
            field = if (value == 0L) null else value
        }
    /** 上滑播放一级列表 */
    var mPlateLiveId: Long? = null
        set(value) {
            field = if (value == 0L) null else value
        }

    companion object {
        private const val LIST_PAGE_SIZE = 10

        /**
         * Message code for the status tick that mHandler reposts every TIME_UPDATE_LIVE_STATUS
         * milliseconds.
         */
        private const val WHAT_UPDATE_LIVE_STATUS = 1
        private const val TIME_UPDATE_LIVE_STATUS = 1000L
    }

    /**
     * Next page to request from querySlideList; it only advances when a page returns rooms, and
     * loadFirstList fires only while it is 1.
     */
    private var mListPage = 1
    private val mLiveRoomList: ArrayList<SimpleLiveRoom> by lazy { ArrayList<SimpleLiveRoom>() }
    /**
     * Index in mLiveRoomList of the room on screen; it is moved by slideComplete, not derived from
     * mRoomId.
     */
    private var mRoomIndex = 0    //正在直播间位置
    /**
     * Set once the list size reaches the total the server reports, after which loadListMore stops
     * paging.
     */
    private var mLoadComplete = false   //视频列表加载完成
    /**
     * Blocks overlapping page requests; doFinally clears it after success or error.
     */
    private var mListLoading = false

    init {
        initSVGAPlayerIfNecessary()
    }

    /**
     * Resets the plate filters and paging so the next loadFirstList requests page 1 again; set
     * mPlateId and mPlateLiveId after calling this, since it nulls them.
     */
    internal fun clearListRoomData() {
        mPlateId = null
        mPlateLiveId = null

        mLiveRoomList.clear()
        mRoomIndex = 0
        mListPage = 1
    }

    /**获取直播间*/
    internal fun prepareSimpleLiveRoom(direction: Direction): SimpleLiveRoom? = when (direction) {
        // Peeks at the neighbour without moving mRoomIndex; it returns null at either end of the
        // list or for any other direction.
        Direction.Prev -> if (mRoomIndex - 1 >= 0 && mRoomIndex - 1 < mLiveRoomList.size) mLiveRoomList[mRoomIndex - 1] else null
        Direction.Next -> if (mRoomIndex + 1 >= 0 && mRoomIndex + 1 < mLiveRoomList.size) mLiveRoomList[mRoomIndex + 1] else null
        else -> null
    }

    internal fun loadConfig() {
        // Stops the previous room's tick so stale times cannot change mLiveStatus while the new
        // details load.
        mHandler.removeMessages(WHAT_UPDATE_LIVE_STATUS)
        mStartTime = 0
        mEndTime = 0
        // Both branches yield the room-details observable and start the first slide-list page;
        // only the uninitialised branch also fetches live config.
        if (!SaasApi.isInitialize()) {
            getAppConfig()
        } else {
            loadFirstList()
            SaasApi.service.getRoomDetails(mRoomId)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // With no data the times stay 0 and mRoomDetails is left unchanged.
                it.data ?: return@subscribe
                //设置时间范围
                try {
                    // A parse failure is caught; if startTime fails, endTime is not parsed and
                    // stays 0.
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINESE)  //时间格式化
                    it.data?.startTime?.let { time -> mStartTime = format.parse(time).time }
                    it.data?.endTime?.let { time -> mEndTime = format.parse(time).time }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs before mRoomDetails is set, so observers already see the nav flags and
                // cached status.
                it.data?.let { data -> handleRoomDetails(data) }    //获取房间信息
                mRoomDetails.value = it.data    //获取房间信息

            }, {
                it.printStackTrace()
            }).add(mCompositeDisposable)
    }

    //获取信息
    private fun getLiveConfig() {
        // Runs until one successful response sets mIsInit; it is only reached from getAppConfig.
        if (!LiveConfiger.mIsInit && SaasApi.isInitialize()) {
            SaasApi.service.getLiveConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Missing names become empty strings.
                    LiveConfiger.integralName = it.data?.integralName ?:""
                    LiveConfiger.contribeName = it.data?.contribeName ?:""
                    LiveConfiger.userSpendName = it.data?.userSpendName ?:""
                    LiveConfiger.liverIncomeName = it.data?.liverIncomeName ?:""
                    LiveConfiger.mIsInit = true
                }, {
                    it.printStackTrace()
                }).add(mCompositeDisposable)
        }
    }

    //处理房间
    private fun handleRoomDetails(roomDetails: RoomDetails) {
        // Caches the server status so updateLiveStatus posts mLiveStatus only if the time-based
        // status differs from it.
        mCurrentStatus = roomDetails.status

        var recommendId: String? = null
        mIntro = null
        mHaveIntro = false
        mHaveRecommend = false
        mHaveImgTxt = false
        // Only nav types 1, 4 and 3 are read; a flag is on when that entry's status is 1, and a
        // repeated type keeps its last entry.
        roomDetails.navList?.forEach {
            when (it.navType) {
                1 -> {
                    mIntro = it.navDesc
                    mHaveIntro = it.status == 1
                }
                4 -> {
                    recommendId = it.navRecomm
                    mHaveRecommend = it.status == 1
                }
                3 -> {
                    mHaveImgTxt = it.status == 1
                }
            }
        }

        if (mHaveRecommend) {
            getRecommendList(recommendId)
        }

        updateLiveStatus()
    }

    //启用SVGA
    private fun initSVGAPlayerIfNecessary() {
        if (!mSvgaInited) {
            mSvgaInited = true
            val application = getApplication<Application>()
            val applicationContext = application.applicationContext

            //初始化
            SVGACache.onCreate(applicationContext, SVGACache.Type.FILE)
            try {
                // Installs a 128 MiB HTTP response cache under cacheDir/http; an IOException is
                // logged and setup goes on.
                HttpResponseCache.install(File(applicationContext.cacheDir, "http"),
                    1024 * 1024 * 128)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            SVGAParser.shareParser().init(applicationContext)
        }
    }
    private var mSvgaInited: Boolean = false

    /**
     * During RTC no slide is allowed; for example, with 5 rooms and index 4, Next returns false.
     */
    fun canSlideTo(direction: Direction): Boolean {
        if (mInRtc) return false
        return when (direction) {
            Direction.Prev -> mRoomIndex > 0
            Direction.Next -> mRoomIndex < mLiveRoomList.size - 1
            else -> false
        }
    }

    /**
     * The index moves first; the room is loaded only if the new index is inside the list.
     */
    fun slideComplete(direction: Direction) {
        when (direction) {
            Direction.Prev -> mRoomIndex--
            Direction.Next -> mRoomIndex++
            else -> return
        }

        if (mRoomIndex in 0 until mLiveRoomList.size) {
            // A room with no id is opened as 0.
            toOtherRoom(mLiveRoomList[mRoomIndex].roomId ?: 0L)
            loadListMore()
        }
    }

    /** 去目标房间 */
    fun toOtherRoom(roomId: Long) {
        // Stops the tick, leaves RTC, sets the new id and releases all players before loadConfig
        // reads mRoomId.
        mHandler.removeMessages(WHAT_UPDATE_LIVE_STATUS)
        mInRtc = false
        mRoomId = roomId
        GSYVideoManager.releaseAllVideos()
        loadConfig()
    }

    /**
     * A missing domain or key throws DataException, which ends the chain in loadConfig's error
     * handler with no details loaded.
     */
    private fun getAppConfig(): Observable<TResp<RoomDetails>> = Api.service.getAppConfig(1)
        .flatMap {
            var saasDomain: String? = null
            var accessKey: String? = null
            it.data?.config?.run {
                saasDomain = this.saasDomain
                accessKey = this.accessKey
            }
            if (TextUtils.isEmpty(saasDomain) || TextUtils.isEmpty(accessKey))
                throw DataException(0, "获取云平台配置失败", null)

            // Must run before loadFirstList and getLiveConfig, because both check
            // SaasApi.isInitialize.
            SaasApi.initialize(saasDomain!!, accessKey!!)

            loadFirstList()
            getLiveConfig()

            SaasApi.service.getRoomDetails(mRoomId)
        }

    private fun loadFirstList() {
        // Only the first page is fetched here; later pages come from loadListMore.
        if (SaasApi.isInitialize() && mListPage == 1) {
            loadLiveRoomList()
        }
    }

    private fun loadLiveRoomList() {
        if (mListLoading) return
        if (mPlateId == null || mPlateId != 0L) {
            mListLoading = true
            SaasApi.service.querySlideList(
                mPlateId,
                mPlateLiveId,
                mListPage,
                LIST_PAGE_SIZE
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { mListLoading = false }
                .subscribe({
                    it.data?.data?.let {
                            data ->
                        if (data.isNotEmpty()) {
                            // Example: for a total of 23, pages of 10, 10 and 3 give 23 rooms and
                            // mark the list complete; an empty page changes nothing.
                            mLiveRoomList.addAll(data)
                            mListPage++
                            mLoadComplete = mLiveRoomList.size >= (it.data?.total ?: 0)  //是否加载完成
                        }
                    }

                }, {
                    it.printStackTrace()
                }).add(mCompositeDisposable)
        }
    }

    private fun getRecommendList(ids: String?) {
        // Requests one page of up to 100 recommended rooms for the given ids.
        SaasApi.service.queryRecommendList(ids, 1, 100)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRecommendRoomList.value = it.data?.data
            }, {
                it.printStackTrace()
            }).add(mCompositeDisposable)
    }

    /**
     * Bound to the looper of the thread that builds the view model; each tick calls
     * updateLiveStatus.
     */
    private val mHandler = Handler(object : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == WHAT_UPDATE_LIVE_STATUS) {
                updateLiveStatus()
            }
            // Every message counts as handled.
            return true
        }
    })

    //根据时间更新直播状态：1 未开始，2 进行中，3 已结束
    private fun updateLiveStatus() {
        // Removing before reposting keeps at most one pending tick.
        mHandler.removeMessages(WHAT_UPDATE_LIVE_STATUS)

        val nowTime = System.currentTimeMillis()
        val oldStatus = mCurrentStatus
        // Example: start 0 and end 0 give 3, because now is past the end; a future start gives 1;
        // a time inside the range gives 2.
        mCurrentStatus = if (nowTime < mStartTime) {
            1
        } else if (mStartTime > nowTime || mEndTime < nowTime) {
            3
        } else {
            2
        }
        if (oldStatus != mCurrentStatus) {
            mLiveStatus.value = mCurrentStatus
        }

        // Reposts itself every second until loadConfig, toOtherRoom or onCleared removes it.
        mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_LIVE_STATUS, TIME_UPDATE_LIVE_STATUS)
    }

    /** 根据直播状态信息更新时间范围 */
    fun updateLiveState(state: LiveState?) {
        // A null state or missing info leaves both times at 0, so the next status is 3.
        mStartTime = 0
        mEndTime = 0
        try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINESE)  //时间格式化
            state?.info?.startTime?.let { time -> mStartTime = format.parse(time).time }
            state?.info?.endTime?.let { time -> mEndTime = format.parse(time).time }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        updateLiveStatus()
    }

    //加载更多房间
    private fun loadListMore() {
        // Example: with 10 rooms, index 7 (greater than 6) triggers a load and index 6 does not;
        // lists of 4 or fewer never page here.
        val needLoad = mLiveRoomList.size > 4 && mRoomIndex > mLiveRoomList.size - 4
        if (!mLoadComplete && needLoad) {
            loadLiveRoomList()
        }
    }

    override fun onCleared() {
        // Stops the one-second loop so the handler no longer calls back after the view model is
        // cleared.
        mHandler.removeMessages(WHAT_UPDATE_LIVE_STATUS)
        super.onCleared()
    }

}
