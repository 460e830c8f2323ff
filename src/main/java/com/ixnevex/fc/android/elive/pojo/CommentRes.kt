package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * CommentRes描述
 *
 */
class CommentRes {
    /**
     * content
     */
    @SerializedName("content")
    var content: String? = null
    /**
     * create_time
     */
    @SerializedName("create_time")
    var createTime: String? = null
    /**
     * id
     */
    @SerializedName("id")
    var id: Long? = null
    /**
     * is_admin
     */
    @SerializedName("is_admin")
    var isAdmin: Int? = null
    /**
     * is_top
     */
    @SerializedName("is_top")
    var isTop: Int? = null
    /**
     * live_id
     */
    @SerializedName("live_id")
    var liveId: Long? = null
    /**
     * status
     */
    @SerializedName("status")
    var status: Int? = null
    /**
     * tenant_id
     */
    @SerializedName("tenant_id")
    var tenantId: Long? = null
    /**
     * user_name
     */
    @SerializedName("user_name")
    var userName: String? = null
    /**
     * user_portrait
     */
    @SerializedName("user_portrait")
    var userPortrait: String? = null
}
