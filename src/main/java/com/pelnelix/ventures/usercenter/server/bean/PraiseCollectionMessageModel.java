/*
 * Wraps one page of like and favorite messages as a list of PraiseCollectionMessageBean, which has
 * no fields.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import java.util.List;

/**
 * 点赞收藏消息列表（分页）
 */
public class PraiseCollectionMessageModel {

    private List<PraiseCollectionMessageBean> list;

    public List<PraiseCollectionMessageBean> getList() {
        return list;
    }
}
