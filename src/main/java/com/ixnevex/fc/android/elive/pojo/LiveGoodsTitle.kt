/*
 * Holds a title type; the companion defines hot and normal values.
 */
package com.ixnevex.fc.android.elive.pojo

/**
 * LiveGoodsTitle
 * 标题类型
 * @property type
 */
 class LiveGoodsTitle(val type: Int) {

    companion object {

        const val TYPE_HOT = 1

        const val TYPE_NORMAL = 2
    }
}
