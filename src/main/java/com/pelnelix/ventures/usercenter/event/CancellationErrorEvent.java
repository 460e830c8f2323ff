package com.pelnelix.ventures.usercenter.event;

/**
 * 客户端.
 * 注销错误时提示
 **/
public class CancellationErrorEvent {
}
