@file:JvmName("ImgTxtContentKt")

package com.ixnevex.fc.android.elive.pojo

/**
 * ImgTxtContent
 * content type，1 富文本  2 图片  4 视频
 */
//content type，1 富文本  2 图片  4 视频
const val TYPE_TXT = 1

/**
 * Values are powers of two, matching the server's type codes.
 */
const val TYPE_IMG = 2

const val TYPE_VIDEO = 4
