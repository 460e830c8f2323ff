/*
 * Gson-serialized keep-alive message with fixed system and type fields, plus a time and
 * authorization set by the caller.
 */
package com.ixnevex.fc.android.elive.ws

import com.google.gson.annotations.SerializedName

class PingModel {
    @SerializedName("system")
    val system = "ReviewSystem"

    @SerializedName("type")
    val type = "ping"

    @SerializedName("time")
    var time: String? = null

    @SerializedName("authorization")
    var authorization: String? = null

}
