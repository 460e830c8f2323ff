package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * 在线观众的整体
 *
 */
class LineUserWrap {

    /**
     * 在线人数
     */
    @SerializedName("online_num")
    var onlineNum: Int? = 0
    /**
     * userList
     */
    @SerializedName("list")
    var userList: List<LineUser>? = null
}
