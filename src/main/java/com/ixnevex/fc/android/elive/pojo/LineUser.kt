package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * LineUser描述
 *
 */
class LineUser {
    /**
     * 贡献（送礼物消耗的积分）
     */
    @SerializedName("spend_gxd")
    var sendGxd: Int? = null
    /**
     * userHead
     */
    @SerializedName("user_portrait")
    var userHead: String? = null
    /**
     * userId
     */
    @SerializedName("uid")
    var userId: Long? = null
    /**
     * userName
     */
    @SerializedName("name")
    var userName: String? = null
}
