/*
 * Holds one gift event: sender id, name and portrait source, the gift image source, and a count
 * that defaults to 1.
 */
package com.ixnevex.fc.android.elive.view.gift

/**
 * <pre>
 *     @desc   : 礼物模型
 * </pre>
 */
class GiftEntity {
    var fromUserId:Long?=null
    var formUserName:String?=null
    var formUserPortrait:String?=null
    var giftImg:String?=null
    var num:Int=1
}
