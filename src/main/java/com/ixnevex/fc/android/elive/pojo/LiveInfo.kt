package com.ixnevex.fc.android.elive.pojo

/**
 * LiveInfo
 * 首页Panel
 *
 */
 class LiveInfo : LiveInfoInterface {

    /**
     * 富文本
     */
    var richText : String?=null
}
