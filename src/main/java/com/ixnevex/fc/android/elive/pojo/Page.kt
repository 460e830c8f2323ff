package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * Page描述
 *
 */
class Page<T>() {
    /**
     * totalPage
     */
    @SerializedName("total")
    var totalPage: Int? = 0
    /**
     * data
     */
    @SerializedName("data")
    var data: List<out T>? = null
}
