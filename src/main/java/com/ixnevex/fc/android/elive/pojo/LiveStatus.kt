package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * LiveStatus
 * 直播状态
 */

class LiveStatus {
    /**
     * status
     */
    @SerializedName("status")
    var status: Int? = null

}
