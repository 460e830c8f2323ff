package com.pelnelix.ventures.usercenter.event;

/**
 * 客户端.
 * 清理缓存
 **/
public class ClearCacheEvent {
}
