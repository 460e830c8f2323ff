/*
 * Wraps one OkHttp WebSocket at a time, tracks a connecting/connected/disconnected status, and
 * forwards non-empty text frames and status changes to optional listeners. connect() opens the
 * socket with a shared inner listener whose callbacks drive statusChange(), which also restarts a
 * 10-second keep-alive timer on a Handler. The create methods build signed payloads stamped with
 * Unix seconds, and each signature comes from sign(). close() cancels the timer and drops the
 * socket, after which ping() and the send methods do nothing.
 */
package com.ixnevex.fc.android.elive.ws

import android.os.Handler
import android.text.TextUtils

import com.google.gson.Gson
import com.ixnevex.fc.android.elive.ELiveConstant
import com.pelnelix.ventures.devkit.utils.LogUtils

import java.net.URLEncoder
import java.util.Locale

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

class WsClient {

    private val mTag = "WsClient"
    private val PING_TIME = 10 * 1000L
    private val mOkClient by lazy { OkHttpClient.Builder().build() }
    private val mWebHandler by lazy { WebSocketHandler() }
    private var mWebSocket: WebSocket? = null
    private var mStatus: WsStatus = WsStatus.disConnect
    /**
     * Created with the no-argument constructor, so ping posts run on the looper of the thread that
     * constructs this client, not on OkHttp's callback threads.
     */
    private val mHandler = Handler()
    private val mGson = Gson()
    /**
     * Set from the result of WebSocket.close() in close() and reset by connect(); onFailure passes
     * it to statusChange so the listener is not notified after a manual close.
     */
    private var mInitiativeClose = false

    private val mPingTask = Runnable { ping() }

    val status: WsStatus
        get() = mStatus

    /**
     * Any existing socket is closed first, so at most one socket is tracked; the returned socket
     * connects asynchronously and the status stays connecting until onOpen.
     */
    fun connect(ws: String): WebSocket {
        if (mWebSocket != null) {
            close()
        }
        mInitiativeClose = false
        mStatus = WsStatus.connecting
        val request = Request.Builder()
            .url(ws)
            .build()
        val webSocket = mOkClient.newWebSocket(request, mWebHandler)
        mWebSocket = webSocket
        return webSocket
    }

    fun close() {
        mHandler.removeCallbacks(mPingTask)
        mWebSocket?.also {
            // Code 1000 is a normal closure; OkHttp returns true only if this call started the
            // shutdown, and false if the socket was already closing, closed or canceled.
            mInitiativeClose = it.close(1000, "manual close")
            // Clearing the reference makes isStale() accept the old socket's later callbacks, so
            // its onClosing or onClosed still moves the status to disConnect.
            mWebSocket = null
        }
    }

    fun send(text: String) {
        mWebSocket?.also {
            // OkHttp only enqueues the frame here; false means the socket is closing or closed, or
            // its outgoing queue is full.
            val succeed = mWebSocket?.send(text)
            LogUtils.e(mTag, "send succeed $succeed")
        }
    }

    fun sendByBase64(text: String?) {
        mWebSocket?.also {
            val succeed = mWebSocket?.send(text.encode2String())
            LogUtils.e(mTag, "send succeed $succeed")
        }
    }

    fun ping() {
        LogUtils.e(mTag, "startPing")
        // Once the client is disconnected, this guard ends the keep-alive loop because no new ping
        // is posted.
        if (mWebSocket == null || status != WsStatus.connected) {
            return
        }
        // Whole Unix seconds, e.g. 1234567890123 ms becomes "1234567890".
        val tempTime = (System.currentTimeMillis() / 1000).toString()
        val tempSign = sign(tempTime)

        val model = PingModel().also {
            it.time = tempTime
            it.authorization = tempSign
        }
        val succeed = mWebSocket?.send(mGson.toJson(model).encode2String())
        LogUtils.e(mTag, "ping succeed $succeed")
        // The task reschedules itself. Any incoming message calls statusChange, which removes this
        // pending post and restarts the 10-second wait, so pings go out only after 10 seconds
        // without inbound traffic.
        mHandler.postDelayed(mPingTask, PING_TIME)
    }

    fun createBindData(userId: Int?, clientId: String?, liveId: Long): BindModel {
        val time = (System.currentTimeMillis() / 1000).toString()
        val sign = sign(time)
        return BindModel().also {
            // A null user id is sent as "0", and liveId 42 yields the group "live_42".
            it.fromId = userId?.toString() ?: "0"
            it.clientId = clientId
            it.group = "live_$liveId"
            it.time = time
            it.authorization = sign
        }
    }

    fun createImgTxtBindData(userId: Int?, clientId: String?, liveId: Long): BindImgTxtModel {
        val time = (System.currentTimeMillis() / 1000).toString()
        val sign = sign(time)
        return BindImgTxtModel().also {
            it.fromId = userId?.toString() ?: "0"
            it.clientId = clientId
            // Same fields as createBindData but a distinct group, e.g. "live_imagetext_42" for
            // liveId 42.
            it.group = "live_imagetext_$liveId"
            it.time = time
            it.authorization = sign
        }
    }

    fun createSendModel(data: Any?, userId: Int?, liveId: Long): String? {
        return try {
            // The payload is turned into JSON and then URL-encoded as UTF-8, so spaces become '+';
            // null data leaves the data field null.
            val tempData = data?.let { URLEncoder.encode(mGson.toJson(it), "UTF-8") }
            val time = (System.currentTimeMillis() / 1000).toString()
            val sign = sign(time)
            mGson.toJson(SendModel().also {
                it.data = tempData
                it.authorization = sign
                it.fromId = userId?.toString() ?: "0"
                it.group = "live_$liveId"
                it.time = time
            })
        } catch (ex: Exception) {
            // Any exception while serializing, encoding or signing yields null instead of a
            // message.
            null
        }
    }

    private fun sign(time: String): String {
        // The signed text is the time placed in a fixed template and lowercased, e.g.
        // "router:||time:1234567890".
        val router = String.format("router:||time:%s", time).lowercase(Locale.CHINESE)
        val sign = HmacHelper.encryptHmacToString(
            HmacType.HMACS_HA1,
            router,
            ELiveConstant.WS_SECRET_KEY
        )
        // The result has the form "<app key>:<encoded signature>".
        return "${ELiveConstant.WS_APP_KEY}:${sign.encode2String()}"
    }

    private var mOnStatusChangeListener: ((status: WsStatus) -> Unit)? = null

    private var mOnMessageListener: ((msg: String) -> Unit)? = null

    //设置状态监听
    fun setOnStatusChangeListener(listener: (status: WsStatus) -> Unit) {
        this.mOnStatusChangeListener = listener
    }

    //设置消息监听
    fun setOnMessageListener(listener: (msg: String) -> Unit) {
        this.mOnMessageListener = listener
    }

    /**
     * Called from OkHttp listener callbacks, so the listener runs on whichever thread delivered
     * the socket event. It fires only on a real status change and not when initiativeClose is
     * true; the ping timer is always cancelled and re-armed only for connected.
     */
    private fun statusChange(newStatus: WsStatus, initiativeClose: Boolean = false) {
        mHandler.removeCallbacks(mPingTask)
        if (newStatus != mStatus) {
            mStatus = newStatus
            if (!initiativeClose) {
                mOnStatusChangeListener?.invoke(mStatus)
            }
        }
        if (newStatus == WsStatus.connected) {
            mHandler.postDelayed(mPingTask, PING_TIME)
        }
    }

    private inner class WebSocketHandler : WebSocketListener() {

        /**
         * A callback is ignored only when a different socket is current; with no current socket,
         * as after close(), the event is still applied. E.g. after connect(A) then connect(B), A's
         * onClosed is dropped.
         */
        private fun isStale(webSocket: WebSocket): Boolean {
            return mWebSocket != null && webSocket !== mWebSocket
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            statusChange(WsStatus.connected)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            t.printStackTrace()
            if (isStale(webSocket)) return
            // Passing mInitiativeClose updates the status without notifying the listener when the
            // failure follows a manual close.
            statusChange(WsStatus.disConnect, mInitiativeClose)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
            if (isStale(webSocket)) return
            statusChange(WsStatus.disConnect)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            // Every inbound frame confirms the connection and restarts the ping timer.
            statusChange(WsStatus.connected)
            if (!TextUtils.isEmpty(text)) {
                mOnMessageListener?.invoke(text)
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            statusChange(WsStatus.connected)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            if (isStale(webSocket)) return
            statusChange(WsStatus.disConnect)
        }

    }

}
