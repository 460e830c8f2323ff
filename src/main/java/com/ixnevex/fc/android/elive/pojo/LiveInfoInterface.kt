package com.ixnevex.fc.android.elive.pojo

/**
 * LiveInfo
 * 首页Panel
 *
 */
 interface LiveInfoInterface {

}
