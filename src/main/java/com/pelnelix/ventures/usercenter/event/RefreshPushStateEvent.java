package com.pelnelix.ventures.usercenter.event;

/**
 * 客户端.
 * 消息推送打开时刷新
 **/
public class RefreshPushStateEvent {
}
