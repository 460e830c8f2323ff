/*
 * Drives a viewer's live-room screen: it loads room data over SaasApi, keeps two WebSocket
 * connections to the same URL, and exposes what the UI shows as LiveData. initEnv must be called
 * first; it stores the room id and starts the profile fetch, which in turn starts the 40-second
 * heartbeat loop. It also optionally starts the 20-second online-user loop and the goods load, and
 * after 2 seconds it loads comments and opens the sockets. One Handler runs all timed work by
 * message code: delayed start, heartbeat, online list, recommended-goods rotation and call-answer
 * timeout. Chat, gifts, likes, purchases and voice-call replies arrive on the first socket,
 * picture-text and goods changes on the second, and onCleared drops pending Handler work,
 * announces leaving and closes both sockets.
 */
package com.ixnevex.fc.android.elive.ui

import android.app.Application
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixnevex.fc.android.elive.ELiveConstant
import com.ixnevex.fc.android.elive.network.SaasApi
import com.ixnevex.fc.android.elive.pojo.AddGoods
import com.ixnevex.fc.android.elive.pojo.BuyPojo
import com.ixnevex.fc.android.elive.pojo.Comment
import com.ixnevex.fc.android.elive.pojo.GiftWrap
import com.ixnevex.fc.android.elive.pojo.LineUser
import com.ixnevex.fc.android.elive.pojo.LineUserWrap
import com.ixnevex.fc.android.elive.pojo.LiveGoods
import com.ixnevex.fc.android.elive.pojo.LiveState
import com.ixnevex.fc.android.elive.pojo.WsAction
import com.ixnevex.fc.android.elive.pojo.WsCustomPojo
import com.ixnevex.fc.android.elive.pojo.WsGift
import com.ixnevex.fc.android.elive.rtc.RTCRoomStatus
import com.pelnelix.ventures.devkit.utils.LogUtils
import com.ixnevex.fc.android.elive.utils.add
import com.ixnevex.fc.android.elive.view.gift.GiftEntity
import com.ixnevex.fc.android.elive.ws.WsClient
import com.pelnelix.ventures.bean.TMUser
import com.pelnelix.ventures.bean.utils.TMSharedPUtil
import com.pelnelix.ventures.devkit.utils.UUIDUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Every Rx subscription below is handed to mCompositeDisposable through the add extension instead
 * of being kept in a field of its own.
 */
class LiveMainViewModel(app: Application) : BaseLiveViewModel(app) {
    companion object {
        private const val TAG = "LiveMainViewModel"
        /**
         * Heartbeat period, 40 * 1000 = 40000 ms; heartOnLine re-arms it after both success and
         * failure, so the loop runs until onCleared removes all Handler messages.
         */
        private const val DELAY_ONLINE_HEART = 40 * 1000L
        /**
         * Refresh period for getLineUser, 20000 ms, also re-armed on both outcomes.
         */
        private const val DELAY_REQUEST_TIME = 20 * 1000L
        private const val DELAY_SHOW_RECOMMEND_TIME = 5 * 1000L//推荐商品间隔时间
        private const val DELAY_ANSWER_TIMEOUT = 40 * 1000L//呼叫主播 超过当前时间主播未接受或拒绝就隐式拒绝
        /**
         * Wait between initEnv and the first comment load and socket connection.
         */
        private const val DELAY_INIT_TIME = 2 * 1000L
        /**
         * Message codes for mHandler must stay distinct, because removeMessages by code is used to
         * cancel or restart one loop without touching the others.
         */
        private const val WHAT_REQUEST_ONLINE_HEART = 5
        private const val WHAT_SHOW_RECOMMEND = 3
        private const val WHAT_ANSWER_TIMEOUT = 6
        private const val WHAT_DELAY_INIT = 2
        private const val WHAT_REQUEST_ONLINE_LIST = 7

    }

    /**
     * Read at call time by every request, socket bind and outgoing message, so it must be set
     * through initEnv before any Handler message fires.
     */
    var mRoomId: Long = 0//房间id 同直播间id
    /**
     * Starts from getMyInfo, grows in sendGift, and is sent with each heartbeat.
     */
    private var mSendGxd: Int = 0//我赠送的共享点数
    /**
     * Null until the first heartbeat fetches it; after that heartOnLine skips the id request.
     */
    private var mHeartRequestId: String? = null//用于在线心跳请求 约定的id
    /**
     * When false, gobuy broadcasts and all goods actions from the second socket are ignored.
     */
    private var mHaveGoods: Boolean = false//直播间是否绑定商品
    private var mUser: TMUser? = null//登录用户信息
    var mMatrixId: Long = 0
    val mQnRoomToken = MutableLiveData<String>()//七牛在线视频 房间token
    val mShowRecommendGoods = MutableLiveData<LiveGoods>()//当前显示的推荐商品
    val mCommentList = MutableLiveData<List<Comment>>()//评论
    val mUserBuy = MutableLiveData<String>()//购买商品的用户名
    val mUserWelcome = MutableLiveData<LineUser>()//用户进入直播间 存放进入消息
    val mOnlineUserWrap = MutableLiveData<LineUserWrap>()//在线人数和用户头像
    val mLikeHeart = MutableLiveData<Boolean>()//点赞   刷新点赞ui
    val mDeleteComment = MutableLiveData<String>()//删除评论的id
    val mAddComment = MutableLiveData<Comment>()//添加评论
    val mShowTips = MutableLiveData<String>()//修改tips显示
    val mNarrateGoods = MutableLiveData<LiveGoods>()//开始解说商品
    val mCancelNarrateGoods = MutableLiveData<Long>()//取消解说商品
    val mRefreshImgTxt = MutableLiveData<Boolean>()//刷新图文区
    val mSendComment = MutableLiveData<Boolean>()//发送评论状态
    val mGift = MutableLiveData<GiftEntity>()//收到礼物
    val mSvgaGift = MutableLiveData<String>()//收到礼物显示动画
    val mLiveState = MutableLiveData<LiveState>()//收到直播状态
    var mRtcStatus: RTCRoomStatus = RTCRoomStatus.IDLE//当前Rtc通话状态
    /**
     * mWsClient carries every outgoing message and the chat-level events; mImgWsClient only
     * receives picture-text and goods updates and sends nothing but its own bind reply.
     */
    private val mWsClient: WsClient by lazy { WsClient() }
    private val mImgWsClient: WsClient by lazy { WsClient() }
    private val mGson: Gson by lazy { Gson() }
    /**
     * Cleared after the first bind_done, so any later bind_done does not send the welcome again.
     */
    private var mNeedWelcome: Boolean = true//是否需要发送欢迎

    private val mGoodsList: ArrayList<LiveGoods> = ArrayList()//商品列表
    /**
     * Queue of goods waiting to be shown. Insertion order decides display order; recommendSort
     * only decides membership, which needs a value above zero.
     */
    private val mRecommendGoods = CopyOnWriteArrayList<LiveGoods>()//商品弹出队列
    /**
     * A Handler built without an explicit Looper binds to the constructing thread's looper, so the
     * ViewModel must be created on a thread that has one; these callbacks then run there, which is
     * why they assign LiveData through value.
     */
    private val mHandler = Handler(Handler.Callback {
        when (it.what) {
            WHAT_DELAY_INIT -> {//初始化ws和评论
                loadComment()
                initWs()
            }
            WHAT_REQUEST_ONLINE_HEART -> {//在线心跳
                heartOnLine()
            }

            WHAT_SHOW_RECOMMEND -> {
                // Example: queue [A, B] shows A now and B 5000 ms later; after another 5000 ms the
                // queue is empty and null is emitted.
                if (mRecommendGoods.isNotEmpty()) {
                    mShowRecommendGoods.value = mRecommendGoods.removeAt(0)
                    nextRecommendGoods()
                } else {
                    // Null tells observers to hide the card. Nothing is re-armed, so rotation
                    // restarts only when getGoods or a saveGoods action sends a new message.
                    mShowRecommendGoods.value = null
                }
            }
            WHAT_ANSWER_TIMEOUT -> {
                // No reply within 40000 ms counts as a refusal: status returns to IDLE and the
                // same tip as an explicit refusal is shown.
                mRtcStatus = RTCRoomStatus.IDLE
                mShowTips.value = "主播拒绝连麦"
            }
            WHAT_REQUEST_ONLINE_LIST -> {
                getLineUser()
            }
        }
        true
    })

    /**
     * Called only after an accept reply. An empty token or a failed request puts the status back
     * to IDLE and emits null; a non-empty token marks the call ACCEPTED and emits it.
     */
    private fun getQnRoomToken() {
        val disposable = SaasApi.getService()
                .getQnRoomToken(mRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (TextUtils.isEmpty(it.data)) {
                        mRtcStatus = RTCRoomStatus.IDLE
                        mQnRoomToken.value = null
                    } else {
                        mRtcStatus = RTCRoomStatus.ACCEPTED
                        mQnRoomToken.value = it.data
                    }
                }, {
                    it.printStackTrace()
                    mRtcStatus = RTCRoomStatus.IDLE
                    mQnRoomToken.value = null
                })
        disposable.add(mCompositeDisposable)
    }

    //初始化开始 获取前的初始化
    fun initEnv(roomId: Long, matrixId: Long, isShowOnline: Boolean, haveGoods: Boolean) {
        // Assigned first because getLineUser, heartOnLine, loadComment and the socket binds all
        // read this field rather than a parameter.
        mRoomId = roomId
        mHaveGoods = haveGoods
        mMatrixId = matrixId
        // getMyInfo starts the heartbeat loop on either outcome.
        getMyInfo()
        if (isShowOnline) {//是否显示在线用户列表
            // This is the only place the online-list loop starts; with isShowOnline false it never
            // runs.
            getLineUser()
        }
        if (haveGoods) {
            getGoods(roomId)
        }
        // Calling initEnv again would queue a second delayed init and a second set of connect
        // calls.
        mHandler.sendEmptyMessageDelayed(WHAT_DELAY_INIT, DELAY_INIT_TIME)
    }

    private fun initWs() {
        // Both clients use the same URL; they differ only in the bind data each sends when it
        // receives its own bind message.
        mWsClient.connect(ELiveConstant.WS_URL)
        mWsClient.setOnMessageListener {
            handleWsMessage(it)
        }
        mWsClient.setOnStatusChangeListener {
            LogUtils.d(TAG, "ws status $it")
        }
        mImgWsClient.connect(ELiveConstant.WS_URL)
        mImgWsClient.setOnMessageListener {
            handleWsImgMessage(it)
        }
        mImgWsClient.setOnStatusChangeListener {
            LogUtils.d(TAG, "mgWs status $it")
        }
    }

    /**
     * 申请连麦，直播间开启连麦功能
     */
    fun applyForRtc() {
        // Status becomes WAIT_ACCEPT before the request goes out; the 40 s timeout is cancelled by
        // an accept, busy or refuse reply addressed to this user.
        mRtcStatus = RTCRoomStatus.WAIT_ACCEPT
        sendCustomMsg("startVoiceChat")
        mHandler.sendEmptyMessageDelayed(WHAT_ANSWER_TIMEOUT, DELAY_ANSWER_TIMEOUT)
    }


    //获取商品列表后 判断哪些商品需要在视频上层显示推荐信息
    private fun getGoods(liveId: Long) {
        val disposable = SaasApi.getService().getLiveGoods(liveId, 1, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // mGoodsList is replaced with the new page, while goods with recommendSort
                    // above zero are appended to the recommend queue.
                    mGoodsList.clear()
                    val list = it.data?.data
                    if (list != null) {
                        list.forEach { goods ->
                            if (goods.recommendSort != null && goods.recommendSort!! > 0) {
                                mRecommendGoods.add(goods)
                            }
                        }
                        // Removing the pending rotation and sending a fresh message shows the
                        // first queued item at once instead of after a running 5 s delay.
                        mHandler.removeMessages(WHAT_SHOW_RECOMMEND)
                        mGoodsList.addAll(list)
                        mHandler.sendEmptyMessage(WHAT_SHOW_RECOMMEND)
                    }
                }, {
                    it.printStackTrace()
                })
        disposable.add(mCompositeDisposable)
    }

    private fun nextRecommendGoods() {
        mHandler.sendEmptyMessageDelayed(WHAT_SHOW_RECOMMEND, DELAY_SHOW_RECOMMEND_TIME)
    }

    //获取在线用户列表和人数 定时刷新
    private fun getLineUser() {
        val disposable = SaasApi.getService()
                .getLineUser(mRoomId, 50, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Re-armed after 20000 ms on success and on error, so the list keeps
                    // refreshing until onCleared clears the Handler.
                    mOnlineUserWrap.value = it.data
                    mHandler.sendEmptyMessageDelayed(WHAT_REQUEST_ONLINE_LIST, DELAY_REQUEST_TIME)
                }, {
                    it.printStackTrace()
                    mHandler.sendEmptyMessageDelayed(WHAT_REQUEST_ONLINE_LIST, DELAY_REQUEST_TIME)
                })
        disposable.add(mCompositeDisposable)
    }

    //心跳上传 更新在线人数
    private fun heartOnLine() {
        val ctx = getApplication<Application>().applicationContext
        // First beat chains device UUID, request id and onlineHeart with flatMap and caches the
        // id. If the server returns no id the field stays empty, so the next beat asks again.
        val request = if (TextUtils.isEmpty(mHeartRequestId)) {
            Observable
                    .create(ObservableOnSubscribe<String> {
                        it.onNext(UUIDUtils.getDeviceUUID(ctx))
                    })
                    .flatMap {
                        SaasApi.getService().getRequestId(it, mRoomId)
                    }.flatMap {
                        mHeartRequestId = it.data?.requestId
                        SaasApi.getService().onlineHeart(mRoomId, mHeartRequestId, UUIDUtils.getDeviceUUID(ctx), mSendGxd)
                    }
        } else {
            SaasApi.getService().onlineHeart(mRoomId, mHeartRequestId, UUIDUtils.getDeviceUUID(ctx), mSendGxd)
        }
        val disposable = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Success and error both schedule the next beat 40000 ms later; mSendGxd is
                    // read fresh each time.
                    mHandler.sendEmptyMessageDelayed(WHAT_REQUEST_ONLINE_HEART, DELAY_ONLINE_HEART)
                }, {
                    mHandler.sendEmptyMessageDelayed(WHAT_REQUEST_ONLINE_HEART, DELAY_ONLINE_HEART)
                })
        disposable.add(mCompositeDisposable)
    }

    //获取共享点数
    private fun getMyInfo() {
        val disposable = SaasApi.getService()
                .getMyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Falls back to 0 when data is missing; the heartbeat starts whether or not
                    // this request succeeds.
                    mSendGxd = it.data?.sendGxd ?: 0
                    heartOnLine()
                }, {
                    it.printStackTrace()
                    heartOnLine()
                })
        disposable.add(mCompositeDisposable)
    }

    /**
     * Errors are swallowed and mCommentList keeps its value; later comments arrive one at a time
     * through mAddComment.
     */
    private fun loadComment() {
        val disposable = SaasApi.getService()
                .getComment(mRoomId, "up", 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mCommentList.value = it.data?.data
                }, {

                })
        disposable.add(mCompositeDisposable)
    }


    override fun onCleared() {
        // Messages are removed first so no loop fires after the sockets close, and leave is sent
        // before mWsClient is closed.
        mHandler.removeCallbacksAndMessages(null)
        sendCustomMsg("leave")
        mWsClient.close()
        mImgWsClient.close()
        super.onCleared()

    }

    /**
     * Each message is a JSON object with a type: bind triggers the bind reply with member id,
     * client id and room; bind_done allows the one-time welcome; unit_broadcast carries
     * URL-encoded JSON in data whose own type selects the event. Any parse failure is caught and
     * logged, so a bad message is dropped.
     */
    private fun handleWsMessage(message: String) {
        LogUtils.d(TAG, "ws $message")
        try {
            val jsonO = mGson.fromJson(message, JsonObject::class.java)
            val type = if (jsonO.has("type")) jsonO.get("type")?.asString else null
            when (type) {
                "bind" -> {
                    val clientId = jsonO.get("client_id")?.asString
                    LogUtils.d(TAG, "client id $clientId")
                    val bindModel = mWsClient.createBindData(getUser()?.member_id, clientId, mRoomId)
                    val str = mGson.toJson(bindModel)
                    mWsClient.sendByBase64(str)
                }
                "bind_done" -> {//绑定完成 才可以发送欢迎消息
                    if (mNeedWelcome) {
                        sendCustomMsg("welcome")
                        mNeedWelcome = false
                    }
                }
                "unit_broadcast" -> {
                    val message = jsonO.get("data")?.asString
                    val decodeStr = URLDecoder.decode(message, "UTF-8")
                    val dataJson = mGson.fromJson(decodeStr, JsonObject::class.java)
                    val dataType = dataJson.get("type")?.asString
                    val action = dataJson.get("action")?.asString
                    // Purchase notices are dropped when the room has no goods bound.
                    if (dataType == "gobuy") {
                        if (!mHaveGoods) {
                            return
                        }
                        val pojo = mGson.fromJson(decodeStr, BuyPojo::class.java)
                        mUserBuy.postValue(pojo.userName)
                    } else if (dataType == "sendGift") {
                        val wsGift = mGson.fromJson(decodeStr, WsGift::class.java)
                        val gift = GiftEntity()
                        gift.num = wsGift.num
                        gift.giftImg = wsGift.img
                        gift.fromUserId = wsGift.userId
                        gift.formUserName = wsGift.userName
                        gift.formUserPortrait = wsGift.userPortrait
                        mGift.postValue(gift)
                        // Every gift updates mGift; only SPECIALLY gifts also emit their svga
                        // value.
                        if (wsGift.giftType == "SPECIALLY") {//高级礼物播放svga,普通礼物播放动画
                            mSvgaGift.postValue(wsGift.svga)
                        }
                    } else if (dataType == "welcome") {
                        val pojo = mGson.fromJson(decodeStr, WsCustomPojo::class.java)
                        mUserWelcome.postValue(LineUser().apply {
                            userHead = pojo.userHead
                            userId = pojo.userId
                            userName = pojo.userName
                        })
                    } else if (dataType == "leave") {//有人离开 不处理
                    } else if (dataType == "like") {
                        mLikeHeart.postValue(true)
                    } else if (dataType == "acceptVoiceChat") {
                        //检查点对点消息
                        val fromUserId = mGson.fromJson(decodeStr, WsCustomPojo::class.java).toId
                        // Call replies are broadcast to the whole room; only those whose toId
                        // matches this user's member id are acted on and cancel its timeout.
                        if (!isToMeMsg(fromUserId)) {
                            return
                        }
                        // After an accept, status stays WAIT_ACCEPT until getQnRoomToken sets
                        // ACCEPTED or IDLE.
                        mHandler.removeMessages(WHAT_ANSWER_TIMEOUT)
                        mShowTips.postValue("主播已接受,开始连麦")
                        getQnRoomToken()
                    } else if (dataType == "busyVoiceChat") {//点对点 主播忙
                        //检查点对点消息
                        val fromUserId = mGson.fromJson(decodeStr, WsCustomPojo::class.java).toId
                        // Same addressing check as accept; busy and refuse both cancel the timeout
                        // and reset the status to IDLE.
                        if (!isToMeMsg(fromUserId)) {
                            return
                        }
                        mHandler.removeMessages(WHAT_ANSWER_TIMEOUT)
                        mRtcStatus = RTCRoomStatus.IDLE
                        mShowTips.postValue("主播忙线")
                    } else if (dataType == "refuseVoiceChat") {//点对点 主播拒绝连麦
                        //检查点对点消息
                        val fromUserId = mGson.fromJson(decodeStr, WsCustomPojo::class.java).toId
                        if (!isToMeMsg(fromUserId)) {
                            return
                        }
                        mHandler.removeMessages(WHAT_ANSWER_TIMEOUT)
                        mRtcStatus = RTCRoomStatus.IDLE
                        mShowTips.postValue("主播拒绝连麦")
                    } else {
                        // Messages with no type are comment traffic: action del carries the id to
                        // remove; otherwise the payload is a Comment, emitted only when its status
                        // is 1.
                        if (dataType == null && action == "del") {
                            val idStr = dataJson.get("id")?.asString ?: null
                            mDeleteComment.postValue(idStr)
                        } else {//刷新评论
                            if (dataType == null) {
                                val comment = mGson.fromJson(decodeStr, Comment::class.java)
                                if (comment != null && comment.status == 1) {//验证通过了
                                    mAddComment.postValue(comment)
                                }
                            }
                        }
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getUser(): TMUser? {
        // Reloads the stored user while none is cached or member_id is 0, so a guest is re-read on
        // every call and a later login is picked up. A stored user with id 0 gets a fixed guest
        // display name.
        if (mUser == null || mUser?.member_id == 0) {
            mUser = TMSharedPUtil.getTMUser(getApplication<Application>().applicationContext)
            if (mUser != null && mUser?.member_id == 0) {
                mUser?.member_name = "游客"
            }
        }
        return mUser
    }

    private fun sendCustomMsg(type: String) {
        // Welcome, like, leave and startVoiceChat all use this envelope of name, id, avatar and
        // type, sent over mWsClient with the room id.
        val user = getUser()
        val msg = WsCustomPojo().apply {
            userName = user?.member_name
            userId = user?.member_id?.toLong()
            this.type = type
            userHead = user?.head_pic
        }
        val dataStr = mWsClient.createSendModel(msg, user?.member_id, mRoomId)
        mWsClient.sendByBase64(dataStr)
    }

    /**
     * 是否是 toId 发送给我的消息
     */
    private fun isToMeMsg(toId: Long?): Boolean {
        // Example: member id 42 with toId 42 gives true; toId null, 0 or 7 gives false. A guest
        // with member id 0 never matches, because toId 0 is rejected first.
        val uId = getUser()?.member_id
        if (toId == null || toId == 0L || toId != uId?.toLong()) {
            return false
        }
        return true
    }

    /**
     * Only the action inside data matters. Insert, update, delete and changeStatus just ask the
     * picture-text area to reload. Goods actions apply only when mHaveGoods is true, and a missing
     * data or action ends handling.
     */
    private fun handleWsImgMessage(message: String) {
        LogUtils.d(TAG, "imgWs $message")
        try {
            val jsonO = mGson.fromJson(message, JsonObject::class.java)
            val type = jsonO.get("type")?.asString
            when (type) {
                "bind" -> {
                    val clientId = jsonO.get("client_id")?.asString
                    LogUtils.d(TAG, "client id $clientId")
                    val bindModel = mImgWsClient.createImgTxtBindData(getUser()?.member_id, clientId, mRoomId)
                    val str = mGson.toJson(bindModel)
                    mImgWsClient.sendByBase64(str)
                }
                "unit_broadcast" -> {
                    val dataResult = jsonO.get("data")?.asString ?: return
                    val data = mGson.fromJson(dataResult, JsonObject::class.java)
                    val action = data.get("action")?.asString
                    when (action ?: return) {
                        "insert" -> mRefreshImgTxt.postValue(true)
                        "update" -> mRefreshImgTxt.postValue(true)
                        "delete" -> mRefreshImgTxt.postValue(true)
                        "changeStatus" -> mRefreshImgTxt.postValue(true)
                        "saveGoods" -> {//新添加商品
                            if (mHaveGoods) {
                                val goods = mGson.fromJson(dataResult, AddGoods::class.java)
                                // Only the first dataList entry is used; it joins mGoodsList and,
                                // when recommendSort is above zero, is queued and shown at once as
                                // in getGoods.
                                if (goods.dataList.isNullOrEmpty()) {
                                    return
                                }
                                goods.dataList?.get(0)?.apply {
                                    mGoodsList.add(this)
                                    if (this.recommendSort != null && this.recommendSort!! > 0) {
                                        mHandler.removeMessages(WHAT_SHOW_RECOMMEND)
                                        mRecommendGoods.add(this)
                                        mHandler.sendEmptyMessage(WHAT_SHOW_RECOMMEND)
                                    }
                                }
                            }
                        }
                        "goods_delete" -> {//删除商品，
                            if (mHaveGoods) {
                                val goodsId = getGoodsActionId(dataResult)
                                // The return inside the lambda leaves handleWsImgMessage entirely
                                // when the id is null, so nothing is searched.
                                val goods = mGoodsList.firstOrNull {
                                    if (goodsId == null) {
                                        return
                                    }
                                    it.id == goodsId
                                }
                                if (goods != null) {
                                    // Removed from both lists, but an item already emitted through
                                    // mShowRecommendGoods stays on screen until the next rotation.
                                    mGoodsList.remove(goods)
                                    mRecommendGoods.remove(goods)
                                }
                            }
                        }
                        "start_narrate" -> {//开始解说商品
                            if (mHaveGoods) {
                                val goodsId = getGoodsActionId(dataResult)
                                val goods = mGoodsList.firstOrNull {
                                    if (goodsId == null) {
                                        return
                                    }
                                    it.id == goodsId
                                }
                                if (goods != null) {
                                    // Narration for goods not found in mGoodsList is ignored.
                                    mNarrateGoods.postValue(goods)
                                }
                            }
                        }
                        "end_narrate", "cancel_narrate" -> {//取消解说商品
                            if (mHaveGoods) {
                                val goodsId = getGoodsActionId(dataResult)
                                // The id is posted even when it is null or not in mGoodsList;
                                // observers decide what to cancel.
                                mCancelNarrateGoods.postValue(goodsId)
                            }
                        }
                        "setHot" -> {

                        }
                        "setSort" -> {

                        }
                        "update_live_time" -> {//直播状态改变
                            // The whole data payload is parsed as LiveState.
                            val liveState = mGson.fromJson(dataResult, LiveState::class.java)
                            mLiveState.postValue(liveState)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getGoodsActionId(dataStr: String): Long? {
        // Returns the nested id.id value of the payload, or null when either level is missing.
        val wsGoodsId = mGson.fromJson(dataStr, WsAction::class.java)
        return wsGoodsId.id?.id
    }

    fun sendComment(content: String) {
        // The comment the server returns is forwarded over mWsClient. mSendComment is true only
        // when data came back, and false on null data or error.
        val disposable = SaasApi.getService()
                .addComment(mRoomId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.data != null) {
                        val sendText = mWsClient.createSendModel(it.data, getUser()?.member_id, mRoomId)
                        mWsClient.sendByBase64(sendText)
                    }
                    mSendComment.value = it.data != null
                }, {
                    mSendComment.value = false
                    it.printStackTrace()
                })
        disposable.add(mCompositeDisposable)
    }

    fun sendLike() {
        sendCustomMsg("like")
    }

    fun sendBuy() {
        // Purchase notices use BuyPojo carrying only name and id, not the WsCustomPojo envelope.
        val user = getUser()
        val msg = BuyPojo().apply {
            userName = user?.member_name
            userId = user?.member_id
        }
        val dataStr = mWsClient.createSendModel(msg, user?.member_id, mRoomId)
        mWsClient.sendByBase64(dataStr)
    }

    //送礼物
    fun sendGift(giftWrap: GiftWrap) {
        val gift = giftWrap.gift
        // The broadcast is sent only when gift details exist; the points update below runs
        // independently of it.
        if (gift != null) {
            val user = getUser()
            val msg = WsGift().apply {
                userName = user?.member_name
                userId = user?.member_id?.toLong()
                userPortrait = user?.head_pic
                giftType = gift.type
                img = gift.icon
                svga = gift.speciallyInfo?.svga
                num = gift.giftNum
                giftName = gift.name
            }
            val dataStr = mWsClient.createSendModel(msg, user?.member_id, mRoomId)
            mWsClient.sendByBase64(dataStr)
        }
        //赠送成功 这个是我的赠送
        val sendGift = giftWrap.sendGift
        if (sendGift != null) {
            // Example: mSendGxd 10 plus addGxd 5 gives 15, reported with the next heartbeat; a
            // null addGxd adds 0.
            val addGxd = sendGift.addGxd?.toInt() ?: 0
            mSendGxd += addGxd
        }
    }
}
