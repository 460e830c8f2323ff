package com.pelnelix.ventures.usercenter.server.bean;

/**
 * 点赞收藏消息（列表项暂不展示字段）
 */
public class PraiseCollectionMessageBean {
}
