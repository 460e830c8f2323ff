/*
 * Gift message payload: sender, gift name and type, image and svga asset, with num defaulting to
 * 1.
 */
package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

class WsGift {

    @SerializedName("num")
    var num = 1

    @SerializedName("user_id")
    var userId: Long? = null

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("user_portrait")
    var userPortrait: String? = null

    @SerializedName("svga")
    var svga: String? = null

    @SerializedName("img")
    var img: String? = null

    @SerializedName("gift_name")
    var giftName: String? = null

    @SerializedName("gift_type")
    var giftType: String? = null

    /**
     * Defaults to WsCustomPojo.TYPE_GIFT, so a new gift message carries that type string.
     */
    @SerializedName("type")
    var type = WsCustomPojo.TYPE_GIFT


}
