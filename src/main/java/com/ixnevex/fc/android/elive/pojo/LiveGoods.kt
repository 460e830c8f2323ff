/*
 * Describes one goods item that Gson decodes from snake_case keys, plus a local num count that
 * @Transient keeps out of serialization. cloneGoods builds a new LiveGoods and copies the
 * serialized fields across one by one.
 */
package com.ixnevex.fc.android.elive.pojo

import com.google.gson.annotations.SerializedName

/**
 * LiveGoods
 * 商品服务
 */

class LiveGoods {

    /**
     * 数量，不参与序列化
     */
    @Transient
    var num: Int = 0
    /**
     * id
     */
    @SerializedName("id")
    var id: Long? = 0L
    /**
     * live_id
     */
    @SerializedName("live_id")
    var liveId: Long? = 0L
    /**
     * 关联商城 Id
     */
    @SerializedName("goods_id")
    var goodsId: Long? = 0L
    /**
     * 商品名称
     */
    @SerializedName("goods_name")
    var goodsName: String? = null

    /**
     * goods descript
     */
    @SerializedName("goods_dec")
    var goodsDec: String? = null
    /**
     * price
     */
    @SerializedName("price")
    var price: String? = null
    /**
     * originPrice 原价
     */
    @SerializedName("origin_price")
    var originPrice: String? = null
    /**
     * goods_img
     */
    @SerializedName("goods_img")
    var goodsImg: String? = null
    /**
     * 商品外链跳转
     */
    @SerializedName("goods_external_url")
    var goodsExternalUrl: String? = null
    /**
     * 讲解状态
     */
    @SerializedName("interpret_status")
    var interpretStatus: Int? = null
    /**
     * 讲解视频
     */
    @SerializedName("interpret_url")
    var interpretUrl: String? = null

    /**
     * 是否是热卖商品
     */
    @SerializedName("is_hot")
    var isHot: Int? = 0

    /**
     * 推荐排序
     */
    @SerializedName("recommend_sort")
    var recommendSort: Int? = 0

    /**
     * cloneGoods
     * @return LiveGoods
     */
    fun cloneGoods(): LiveGoods {
        // The copy starts from a fresh instance, so num is not carried over and resets to 0.
        val goods = LiveGoods()
        // Assignment copies references, but the Strings and boxed numbers are immutable, so later
        // edits to one object's fields do not change the other.
        goods.id = this.id
        goods.liveId = this.liveId
        goods.goodsId = this.goodsId
        goods.goodsName = this.goodsName
        goods.goodsDec = this.goodsDec
        goods.price = this.price
        goods.originPrice = this.originPrice
        goods.goodsImg = this.goodsImg
        goods.goodsExternalUrl = this.goodsExternalUrl
        goods.interpretStatus = this.interpretStatus
        goods.interpretUrl = this.interpretUrl
        goods.isHot = this.isHot
        // Any new serialized field must also be added here, or the clone keeps that field's
        // default value.
        goods.recommendSort = this.recommendSort
        return goods
    }
}
