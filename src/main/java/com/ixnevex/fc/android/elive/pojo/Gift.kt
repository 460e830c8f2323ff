package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

class Gift {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("price")
    var price: Int? = null

    /** "SPECIALLY" gifts also play their svga animation. */
    @SerializedName("type")
    var type: String? = null

    @SerializedName("specially_info")
    var speciallyInfo: SpeciallyInfo? = null

    /** How many to send; chosen in the gift panel. */
    @Transient
    var giftNum: Int = 1

    class SpeciallyInfo {
        @SerializedName("svga")
        var svga: String? = null
    }
}
