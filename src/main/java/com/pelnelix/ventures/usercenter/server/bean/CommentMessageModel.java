/*
 * Wraps one page of comment messages as a list of CommentMessageBean.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import java.util.List;

/**
 * 评论消息列表（分页）
 */
public class CommentMessageModel {

    private List<CommentMessageBean> list;

    public List<CommentMessageBean> getList() {
        return list;
    }
}
