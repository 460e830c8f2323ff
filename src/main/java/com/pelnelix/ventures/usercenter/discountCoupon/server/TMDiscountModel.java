/*
 * Callback-based contract for the coupon requests: each method starts a request and returns
 * nothing, delivering the result to the callback passed as its last argument. The list endpoints
 * take an RxListCallback typed with their bean, the coupon list takes an RxDiscountCouponCallback,
 * and the search-index and click calls take a plain RxStringCallback.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.server;

import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountBannerBean;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountHotWordBean;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountTitleBean;
import com.pelnelix.ventures.usercenter.discountCoupon.callback.RxDiscountCouponCallback;
import com.pelnelix.ventures.usercenter.discountCoupon.callback.RxListCallback;

public interface TMDiscountModel {

    /**
     * 获取首页分类
     * @param subscriber
     */
    void getCategory(RxListCallback<DiscountTitleBean> subscriber);

    /**
     * 获取轮播图
     * @param subscriber
     */
    void getBanner(RxListCallback<DiscountBannerBean> subscriber);

    /**
     * 获取热门关键字
     * @param subscriber
     */
    void getHotSearchWord(RxListCallback<DiscountHotWordBean> subscriber);

    /**
     * 获取搜索关键字
     * @param subscriber
     */
    void getSearchIndex(String keyword, RxStringCallback subscriber);

    /**
     * 获取搜索商品列表
     * @param page_size
     * @param page
     * @param keyword
     * @param category_id
     * @param order_type
     */
    void getCouponList(int page_size, int page, String keyword, int category_id, int order_type, RxDiscountCouponCallback subscriber);

    /**
     * Variant without a category id; the implementation routes it to the service overload that
     * omits category_id from the query rather than sending a value for it.
     */
    void getCouponList(int page_size, int page, String keyword, int order_type, RxDiscountCouponCallback subscriber);

    /**
     * 优惠券点击
     * @param sku_id
     */
    void discountCouponClick(int sku_id, RxStringCallback subscriber);

}
