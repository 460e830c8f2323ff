package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/** A recommended room in the drawer. */
class LiveRoom {
    /**
     * Every field is nullable; the server may leave any out.
     */
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("live_cover")
    var liveCover: String? = null
}
