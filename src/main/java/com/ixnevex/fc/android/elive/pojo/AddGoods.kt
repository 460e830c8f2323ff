package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * AddGoods
 * 新增商品
 */
class AddGoods {

    /**
     * action
     */
    @SerializedName("action")
    var action: String? = null

    /**
     * dataList
     */
    @SerializedName("data")
    var dataList: List<LiveGoods>? = null
}
