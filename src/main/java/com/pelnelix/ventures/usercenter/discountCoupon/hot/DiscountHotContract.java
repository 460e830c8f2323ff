/*
 * Defines how the hot-sales screen and its presenter talk: the presenter fills the view's banner,
 * hands it the card list adapter and calls stopRefresh when a list request ends.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.hot;

import com.pelnelix.ventures.usercenter.discountCoupon.adapter.DiscountCardAdapter;
import com.youth.banner.Banner;

public interface DiscountHotContract {
    interface View{
        Banner getBanner();

        void setAdapter(DiscountCardAdapter adapter);

        void stopRefresh();
    }

    interface Presenter{
        void attachView(View view);
        void detachView();

        /**
         * 启动
         */
        void start();

        /**
         * 下拉刷新
         */
        void refresh();

        /**
         * 加载更多
         */
        void loadMore();
    }
}
