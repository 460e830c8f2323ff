package com.quavovik.tm_own_find.event;

/**
 * 刷新主页
 */
public class IndexRefresh {
}
