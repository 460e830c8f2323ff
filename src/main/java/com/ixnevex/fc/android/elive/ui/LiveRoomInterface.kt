/*
 * Contract that the live-room activity implements, so its fragments can control playback, camera
 * positions, the RTC room, gifts, tips and the visibility of other panels. Fragments reach it
 * through a safe cast of their activity, so calls from a fragment hosted elsewhere are skipped.
 * haveIntroFunction and haveImgTxtFunction decide whether LiveInfoFragment shows only the intro,
 * fetches the image-text feed, or shows nothing.
 */
package com.ixnevex.fc.android.elive.ui

import androidx.fragment.app.Fragment

import com.ixnevex.fc.android.elive.pojo.GiftWrap
import com.ixnevex.fc.android.elive.pojo.LiveState
import com.ixnevex.fc.android.elive.pojo.LiveStream
import com.ixnevex.fc.android.elive.pojo.RoomDetails

/**
 * 直播间界面交互
 */
interface LiveRoomInterface {

    fun onBuyNow()

    /**
     * 打开svga礼物
     */
    fun showSvga(svga: String?)

    /**
     * 切换机位
     */
    fun switchCameraPosition(liveStream: LiveStream?)

    /**
     * 切换解说
     */
    fun switchExplanation(url: String?)

    /**
     * 打开界面
     */
    fun startFragment(fragment: Fragment)

    /**
     * 隐藏所有界面
     */
    fun hideAll()

    /**
     * 显示所有界面
     */
    fun showAll()

    fun backPlayUrl()

    /**
     * 刷新图文列表
     */
    fun refreshImgTxt()


    /**
     * 获取直播详细信息
     */
    fun getRoomDetails(): RoomDetails?

    /**
     * 加入rtc房间
     */
    fun enterRtcRoom(roomToken: String)

    /**
     * 显示机位
     */
    fun showCameraPosition()

    fun onRTCShowComplete()

    /**
     * 关注账号
     */
    fun followTrigger()

    /**
     * 退出rtc房间
     */
    fun exitRtcRoom()

    /**
     * 提示
     */
    fun showTips(tips: String?)

    /**
     * 发送礼物
     */
    fun sendGift(gift: GiftWrap)

    /**
     * 更新直播状态
     */
    fun updateLiveState(state: LiveState)

    /**
     * 该直播是否有直播简介
     */
    fun haveIntroFunction(): Boolean

    /**
     * 该直播是否有图文
     */
    fun haveImgTxtFunction(): Boolean

}
