/*
 * Event carrying one boolean flag that defaults to false: the no-argument constructor delegates
 * with false, and the setter can change the flag after construction.
 */
package com.pelnelix.ventures.usercenter.event;

/**
 * 客户端.
 * 修改会员信息成功
 **/
public class ModifyMemberSuccessEvent {
    private boolean getMemberNewMessage = false;

    public ModifyMemberSuccessEvent() {
        this(false);
    }

    public ModifyMemberSuccessEvent(boolean getMemberNewMessage) {
        this.getMemberNewMessage = getMemberNewMessage;
    }

    public boolean isGetMemberNewMessage() {
        return getMemberNewMessage;
    }

    public void setGetMemberNewMessage(boolean getMemberNewMessage) {
        this.getMemberNewMessage = getMemberNewMessage;
    }
}
