package com.pelnelix.ventures.usercenter.event;

/**
 * 收货地址变化
 */
public class AddressSettingEvent {
}
