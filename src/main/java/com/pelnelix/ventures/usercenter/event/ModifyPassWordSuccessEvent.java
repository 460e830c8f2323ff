package com.pelnelix.ventures.usercenter.event;

/**
 * 修改密码成功
 */
public class ModifyPassWordSuccessEvent {
}
