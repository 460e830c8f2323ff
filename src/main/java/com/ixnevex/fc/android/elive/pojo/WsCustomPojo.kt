/*
 * Carries a custom message whose type string picks one of the TYPE_* events, with the sender's id,
 * name and portrait plus optional content. A new instance is tagged TYPE_COME with status 1 until
 * type is changed.
 */
package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

class WsCustomPojo {

    @SerializedName("status")
    val status = 1

    //    消息类型
    @SerializedName("type")
    var type = TYPE_COME

    @SerializedName("audience_id")
    var toId: Long? = null

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("user_portrait")
    var userHead: String? = null

    @SerializedName("user_id")
    var userId: Long? = null

    @SerializedName("content")
    var content: String? = null

    companion object {


        /**
         * These strings are written to and matched from the type field; WsGift reuses TYPE_GIFT.
         */
        const val TYPE_COME = "welcome"
        const val TYPE_LEAVE = "leave"
        const val TYPE_LIKE = "like"
        const val TYPE_GO_BUY = "gobuy"
        const val TYPE_GIFT = "sendGift"
        const val TYPE_CHAT_REQUEST = "startVoiceChat"
        const val TYPE_CHAT_ACCEPT = "acceptVoiceChat"
        const val TYPE_CHAT_REFUSE = "refuseVoiceChat"
        const val TYPE_CHAT_BUSY = "busyVoiceChat"
        const val ACTION_DEL_COMMENT = "del"

    }

}
