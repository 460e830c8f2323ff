/*
 * Read-only holder of a single keyword string.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.bean;

/**
 * 聚优惠热门搜索词
 */
public class DiscountHotWordBean {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
