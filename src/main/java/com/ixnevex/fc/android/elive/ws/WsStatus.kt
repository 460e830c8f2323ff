package com.ixnevex.fc.android.elive.ws

/**
 * 会话状态
 */
enum class WsStatus {
    /**
     * Set as soon as connect() is called, before the socket opens.
     */
    connecting,//连接中
    connected,//已连接
    /**
     * Also the starting state before any connect() call.
     */
    disConnect//未连接
}
