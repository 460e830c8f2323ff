package com.ixnevex.fc.android.elive.ws

import com.google.gson.annotations.SerializedName

/** A message for everyone in the group; data is the URL-encoded JSON of the message. */
class SendModel {
    /**
     * The serialized names are the wire keys: Kotlin names may change, these strings may not. Gson
     * writes the fixed type.
     */
    @SerializedName("type")
    val type = "send"

    @SerializedName("data")
    var data: String? = null

    @SerializedName("from_id")
    var fromId: String? = null

    @SerializedName("group")
    var group: String? = null

    @SerializedName("time")
    var time: String? = null

    @SerializedName("authorization")
    var authorization: String? = null
}
