package com.pelnelix.ventures.usercenter.event;

/**
 * 客户端.
 * 注销完毕后发布
 **/
public class CancellationDoneEvent {
}
