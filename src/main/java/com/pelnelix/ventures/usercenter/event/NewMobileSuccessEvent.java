package com.pelnelix.ventures.usercenter.event;

/**
 * 新手机号绑定成功
 */
public class NewMobileSuccessEvent {
}
