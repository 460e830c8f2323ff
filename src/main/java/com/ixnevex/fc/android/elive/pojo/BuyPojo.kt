/*
 * Gson gives this a type field fixed to WsCustomPojo.TYPE_GO_BUY, plus the buyer's name and id.
 */
package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/** Room message: a viewer is buying. */
class BuyPojo {
    @SerializedName("type")
    val type = WsCustomPojo.TYPE_GO_BUY

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("user_id")
    var userId: Int? = null
}
