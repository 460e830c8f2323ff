package com.pelnelix.ventures.usercenter.event;

/**
 * 客户端.
 * 下载成功
 **/
public class DownloadEvent {
}
