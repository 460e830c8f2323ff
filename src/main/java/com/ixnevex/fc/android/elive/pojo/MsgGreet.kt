package com.ixnevex.fc.android.elive.pojo

/**
 * 欢迎消息
 *
 */
class MsgGreet(val content: String?)
