/*
 * Read-only holder of one banner's id, image and url; with no setters, nothing in the class
 * changes them.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.bean;

/**
 * 聚优惠轮播图
 */
public class DiscountBannerBean {

    private int id;
    private String img;
    private String url;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
