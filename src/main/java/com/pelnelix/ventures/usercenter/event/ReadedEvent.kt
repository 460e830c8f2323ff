/*
 * Holds one shared, mutable position and event type for the whole process.
 */
package com.pelnelix.ventures.usercenter.event

/**
 * 已读事件
 */
object ReadedEvent {
    var position: Int = 0
    var eventType: Int = 0
}
