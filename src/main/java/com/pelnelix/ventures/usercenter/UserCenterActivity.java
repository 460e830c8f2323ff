package com.pelnelix.ventures.usercenter;

/**
 * 会员中心（.usercenter.UCMain）：登录失效后也回到这里
 */
public class UserCenterActivity extends UserCenterActivityBK {
}
