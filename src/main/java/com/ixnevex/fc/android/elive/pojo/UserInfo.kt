/*
 * Gson holder for a user's profile and account figures: nickname and head_pic map to name and
 * portrait. Every field is nullable with a null default, so absent keys stay null. isFollow is an
 * Int rather than a Boolean.
 */
package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

class UserInfo  {

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("nickname")
    var name: String? = null

    @SerializedName("head_pic")
    var portrait: String? = null

    @SerializedName("fans_num")
    var fansNum: Int? = null

    @SerializedName("is_follow")
    var isFollow: Int? = null

    @SerializedName("balance")
    var balance: Double? = null

    @SerializedName("send_gxd")
    var sendGxd: Int? = null

    @SerializedName("get_gxd")
    var getGxd: Int? = null

    @SerializedName("matrixid")
    var matrixId: Long? = null

    @SerializedName("user_level")
    var userLevel: Int? = null

    @SerializedName("liver_level")
    var liverLevel: Int? = null



}
