/*
 * Holds shared constants: the page size and the StatService event ids for title, banner and
 * product clicks.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.common;

public class DiscountCommon {
    public static final int DISCOUNT_PAGE_SIZE = 10;
    public static final String STAT_TITLE_CLICK = "title_click";
    public static final String STAT_BANNER_CLICK = "banner_click";
    public static final String STAT_PRODUCT_CLICK = "product_click";
}
