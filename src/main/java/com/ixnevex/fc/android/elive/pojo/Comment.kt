package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * Comment描述
 *
 */
class Comment {
    /**
     * 评论id
     */
    @SerializedName("id")
    var commentId: String? = null
    /**
     * content
     */
    @SerializedName("content")
    var content: String? = null
    /**
     * status
     */
    @SerializedName("status")
    var status: Int? = null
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

    /**
     * 是否为 admin
     */
    @SerializedName("is_admin")
    var isAdmin: Int? = 0
}
