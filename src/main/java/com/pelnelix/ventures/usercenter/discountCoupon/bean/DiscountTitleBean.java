/*
 * Read-only holder of a category's id and display name, exposed only through getters.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.bean;

/**
 * 聚优惠分类（id 0 为今日热卖）
 */
public class DiscountTitleBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
