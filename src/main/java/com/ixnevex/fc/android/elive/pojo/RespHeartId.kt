package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * RespHeartId
 */
class RespHeartId {

    /**
     * request_id
     */
    @SerializedName("request_id")
    var requestId: String?=null
}
