/*
 * Holds a second shared, mutable position and event type for the whole process.
 */
package com.pelnelix.ventures.usercenter.event

/**
 * Fragment 使用的已读事件
 */
object ReadedEventForFragment {
    var position: Int = 0
    var eventType: Int = 0
}
