/*
 * Holds a live room's details as Gson maps them from JSON, with Config for the auth_config object
 * and Nav for each navigation tab. The top-level NAV_* constants are the values Nav.navType is
 * matched against. Fields keep their initial values when a key is absent.
 */
package com.ixnevex.fc.android.elive.pojo

import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName

const val NAV_INTRO = 1
const val NAV_IMG_TXT = 3
const val NAV_RECOMM = 4

/**
 * 直播间详情
 */

class RoomDetails {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("liver_name")
    var liverName: String? = ""

    @SerializedName("liver_img")
    var liverImg: String? = ""

    /**
     * Nullable with a default of 0, so an absent key reads as 0 while an explicit JSON null sets
     * null.
     */
    @SerializedName("matrixid")
    var matrixId: Long? = 0

    @SerializedName("playback_url")
    var playbackUrl: String? = null

    /**
     * Non-null Int, so Gson leaves 0 when the key is missing or null.
     */
    @SerializedName("view_count")
    var viewCount: Int = 0

    @SerializedName("favour_count")
    var favourCount: Int = 0

    @SerializedName("start_time")
    var startTime: String? = null

    @SerializedName("end_time")
    var endTime: String? = null

    @SerializedName("share_url")
    var shareUrl: String? = null

    @SerializedName("preview_url")
    var perviewUrl: String? = ""

    @SerializedName("liveStream")
    var liveStreamList: List<LiveStream>? = null

    @SerializedName("welcome_intro")
    var welcomeIntro: String? = null

    @SerializedName("auth_config")
    var config: Config? = null

    @SerializedName("live_cover")
    var liveCover: String? = null

    @SerializedName("status")
    var status: Int? = 0

    @SerializedName("liveNav")
    var navList: List<Nav>? = null

    @SerializedName("show_view")
    var isShowView: Int? = 0

    @SerializedName("show_online")
    var isShowOnline: Int? = 0

    @SerializedName("show_goods")
    var isShowGoods: Int? = 0

    @SerializedName("show_active")
    var isShowActive: Int? = 0

    class Config {
        /**
         * JsonPrimitive accepts a boolean, number or string from the server; callers must use the
         * accessor that matches what was sent.
         */
        @SerializedName("show_liver_connect")
        var showLiverConnect: JsonPrimitive? = null

        @SerializedName("show_presents")
        var showPresents: JsonPrimitive? = null
    }


    /**
     * One navigation tab; navType defaults to 0, which matches none of the NAV_* constants.
     */
    class Nav {
        /**
         * 导航类型：NAV_INTRO、NAV_IMG_TXT、NAV_RECOMM
         */

        @SerializedName("nav_type")
        var navType = 0

        @SerializedName("nav_desc")
        var navDesc = ""

        @SerializedName("nav_recomm")
        var navRecomm = ""

        @SerializedName("status")
        var status: Int? = 0

    }
}
