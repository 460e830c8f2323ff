package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * LiveInfoConfig
 * 直播相关名称配置
 */
class LiveInfoConfig {

    /**
     * 贡献榜头部标题
     */
    @SerializedName("contribe_name")
    var contribeName: String? = null

    /**
     * 积分标题
     */
    @SerializedName("integral_name")
    var integralName: String? = null

    /**
     * 主播收益名称
     */
    @SerializedName("liver_income_name")
    var liverIncomeName: String? = null

    /**
     * 用户消费名称
     */
    @SerializedName("user_spend_name")
    var userSpendName: String? = null
}
