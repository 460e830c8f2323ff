package com.pelnelix.ventures.usercenter.event;

/**
 * 客户端.
 * 刷新未读消息数量统计
 **/
public class RefreshNoticeNumberEvent {
}
