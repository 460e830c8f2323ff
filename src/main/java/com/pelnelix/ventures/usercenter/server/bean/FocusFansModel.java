/*
 * Wraps one page of following or follower entries as a FocusFansBean list.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import java.util.List;

/**
 * 关注 / 粉丝列表（分页）
 */
public class FocusFansModel {

    private List<FocusFansBean> list;

    public List<FocusFansBean> getList() {
        return list;
    }
}
