/*
 * Implements the coupon model as one shared instance over a single TMApiManager, built by the
 * private constructor with the server base URL, an RxJava2 call adapter, a Gson converter, a
 * logging interceptor and caching off. Each request method asks that manager for a
 * TMDiscountAPIService, builds the Observable for its endpoint, and passes it to the manager's
 * call inside an RxSubscriber that wraps the caller's callback and is tagged with the same path
 * constant as the request. getInstance must have run before any request, since the manager is
 * assigned only in the constructor.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.server;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountBannerBean;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountHotWordBean;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountTitleBean;
import com.pelnelix.ventures.usercenter.discountCoupon.callback.RxDiscountCouponCallback;
import com.pelnelix.ventures.usercenter.discountCoupon.callback.RxListCallback;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMDiscountModelImpl implements TMDiscountModel {

    /**
     * Volatile so that a thread reading a non-null value in the unlocked check of getInstance also
     * sees the fully built object.
     */
    private static volatile TMDiscountModelImpl instance;
    private TMDiscountModelImpl(Context context){
        // Keeps the application context rather than the one passed in, so a caller's Activity is
        // not held by this long-lived singleton.
        tmApiManager = new TMApiManager.Builder(context.getApplicationContext())
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new LogInterceptor())
                .addCache(false)
                .build();
    }

    /**
     * Static but written by the instance constructor; it is null until the first getInstance call
     * and is not reassigned afterwards, as the constructor runs only once.
     */
    private static TMApiManager tmApiManager;

    public static TMDiscountModelImpl getInstance(Context context) {
        // Unlocked fast path: once the instance exists, callers skip synchronization entirely.
        if (instance == null) {
            synchronized (TMDiscountModelImpl.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    // Only the first caller's context is used; the context passed on any later
                    // call is ignored.
                    instance = new TMDiscountModelImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void getCategory(RxListCallback<DiscountTitleBean> subscriber) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        tmApiManager.call(tmDiscountAPIService.getCategory(), new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_CATEGORY,subscriber));
    }

    @Override
    public void getBanner(RxListCallback<DiscountBannerBean> subscriber) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        tmApiManager.call(tmDiscountAPIService.getBanner(), new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_BANNER,subscriber));
    }

    @Override
    public void getHotSearchWord(RxListCallback<DiscountHotWordBean> subscriber) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        tmApiManager.call(tmDiscountAPIService.getHotSearchWord(), new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_HOT_SEARCH,subscriber));
    }

    @Override
    public void getSearchIndex(String keyword, RxStringCallback subscriber) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        tmApiManager.call(tmDiscountAPIService.getSearchIndex(keyword), new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_SEARCH_INDEX,subscriber));
    }

    @Override
    public void getCouponList(int page_size, int page, String keyword, int category_id, int order_type, RxDiscountCouponCallback subscriber) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        tmApiManager.call(tmDiscountAPIService.getCouponList(page_size,page,keyword,category_id,order_type), new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_COUPON_LIST,subscriber));
    }

    @Override
    public void getCouponList(int page_size, int page, String keyword, int order_type, RxDiscountCouponCallback subscriber) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        tmApiManager.call(tmDiscountAPIService.getCouponList(page_size,page,keyword,order_type), new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_COUPON_LIST,subscriber));
    }

    @Override
    public void discountCouponClick(int sku_id, RxStringCallback subscriber) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        tmApiManager.call(tmDiscountAPIService.discountCouponClick(sku_id), new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_COUPON_CLICK,subscriber));
    }
}
