package com.pelnelix.ventures.usercenter.event;

/**
 * 客户端.
 * 通知数量变化
 **/
public class NoticeNumberChangeEvent {
}
