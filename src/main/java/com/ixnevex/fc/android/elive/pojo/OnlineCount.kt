package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * 观看直播
 *
 */
class OnlineCount  {

    /**
     * 在线人数
     */
    @SerializedName("online_num")
    var onLineNum: Int?=null
}
