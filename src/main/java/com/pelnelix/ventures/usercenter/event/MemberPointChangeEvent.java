package com.pelnelix.ventures.usercenter.event;

/**
 * 会员积分变化
 */
public class MemberPointChangeEvent {
}
