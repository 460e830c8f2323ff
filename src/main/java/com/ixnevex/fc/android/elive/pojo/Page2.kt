package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * Page描述
 *
 */
class Page2<T>() {

    /**
     * total
     */
    @SerializedName("total")
    var total: Int? = 0
    /**
     * data
     */
    @SerializedName("data")
    var data: List<out T>? = null
}
