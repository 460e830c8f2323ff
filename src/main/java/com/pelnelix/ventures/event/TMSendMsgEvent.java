/*
 * Pairs a mobile number with a TMFunctionUtil.MsgCallBack; both are plain fields with unchecked
 * setters, so either may be null when read.
 */
package com.pelnelix.ventures.event;

import com.pelnelix.ventures.tools.TMFunctionUtil;

public class TMSendMsgEvent {

    private String mobile;

    private TMFunctionUtil.MsgCallBack msgCallBack;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public TMFunctionUtil.MsgCallBack getMsgCallBack() {
        return msgCallBack;
    }

    public void setMsgCallBack(TMFunctionUtil.MsgCallBack msgCallBack) {
        this.msgCallBack = msgCallBack;
    }

}
