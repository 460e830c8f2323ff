/*
 * Retrofit service interface for the coupon endpoints: each method issues a GET to a path constant
 * from TMDiscountUrlConfig and returns an Observable of the raw ResponseBody, leaving parsing to
 * whoever subscribes. Arguments become query-string parameters through @Query; int parameters are
 * always sent, while Retrofit leaves a String parameter out of the URL when it is null.
 * TMDiscountModelImpl creates this interface through its TMApiManager and passes each Observable
 * on with a subscriber.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.server;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit API for the discount coupon endpoints.
 */
public interface TMDiscountAPIService {

    /**
     * 首页分类
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_CATEGORY)
    Observable<ResponseBody> getCategory();

    /**
     * 获取轮播图
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_BANNER)
    Observable<ResponseBody> getBanner();

    /**
     * 获取热门关键字
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_HOT_SEARCH)
    Observable<ResponseBody> getHotSearchWord();

    /**
     * 获取搜索关键字
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_SEARCH_INDEX)
    Observable<ResponseBody> getSearchIndex(@Query("keyword") String keyword);

    /**
     * 获取优惠券列表
     * @param page_size
     * @param page
     * @param keyword
     * @param category_id
     * @param order_type
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_COUPON_LIST)
    Observable<ResponseBody> getCouponList(@Query("page_size") int page_size,
                                           @Query("page") int page,
                                           @Query("keyword") String keyword,
                                           @Query("category_id") int category_id,
                                           @Query("order_type") int order_type);

    /**
     * Same path as the overload above but with no category_id parameter, so the query string
     * carries no category filter at all; for example (20, 1, "tea", 2) requests the path with
     * ?page_size=20&page=1&keyword=tea&order_type=2.
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_COUPON_LIST)
    Observable<ResponseBody> getCouponList(@Query("page_size") int page_size,
                                           @Query("page") int page,
                                           @Query("keyword") String keyword,
                                           @Query("order_type") int order_type);

    /**
     * 优惠券点击
     * @param sku_id
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_COUPON_CLICK)
    Observable<ResponseBody> discountCouponClick(@Query("sku_id") int sku_id);

}
