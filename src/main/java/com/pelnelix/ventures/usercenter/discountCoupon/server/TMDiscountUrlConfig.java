/*
 * Request paths for the coupon endpoints, used both as Retrofit @GET paths and as RxSubscriber
 * tags; with a leading slash, Retrofit resolves each path from the base URL's host root.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.server;

public class TMDiscountUrlConfig {

    public static final String DISCOUNT_GET_CATEGORY = "/cl01yhq_kusqs/category/index";

    public static final String DISCOUNT_GET_BANNER = "/cl01yhq_kusqs/banners/index";

    public static final String DISCOUNT_GET_HOT_SEARCH = "/cl01yhq_kusqs/search/hot";

    public static final String DISCOUNT_GET_SEARCH_INDEX = "/cl01yhq_kusqs/search/index";

    public static final String DISCOUNT_GET_COUPON_LIST = "/cl01yhq_kusqs/coupons/index";

    public static final String DISCOUNT_COUPON_CLICK = "/cl01yhq_kusqs/coupons/click";

}
