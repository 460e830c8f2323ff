/*
 * Has the same Gson fields as BindImgTxtModel, with type set to "bind"; the caller fills in the
 * ids, group, time and authorization.
 */
package com.ixnevex.fc.android.elive.ws

import com.google.gson.annotations.SerializedName

/** Joins this connection (client_id) to the room's chat group. */
class BindModel {
    @SerializedName("type")
    val type = "bind"

    @SerializedName("from_id")
    var fromId: String? = null

    @SerializedName("client_id")
    var clientId: String? = null

    @SerializedName("group")
    var group: String? = null

    @SerializedName("time")
    var time: String? = null

    @SerializedName("authorization")
    var authorization: String? = null
}
