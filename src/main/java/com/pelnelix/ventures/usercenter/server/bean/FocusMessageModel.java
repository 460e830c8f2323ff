/*
 * Wraps one page of follow notification messages as a FocusMessageBean list.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import java.util.List;

/**
 * 关注消息列表（分页）
 */
public class FocusMessageModel {

    private List<FocusMessageBean> list;

    public List<FocusMessageBean> getList() {
        return list;
    }
}
