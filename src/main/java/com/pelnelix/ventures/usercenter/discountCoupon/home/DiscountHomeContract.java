/*
 * Defines how the coupon home screen and its presenter talk. The presenter hands the view a title
 * adapter and a pager adapter. The view reports page changes back through setSelectTitlePosition,
 * and title clicks come in through TitleClickListener so the presenter can move the pager.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.home;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnelix.ventures.usercenter.discountCoupon.adapter.DiscountTitleAdapter;

/**
 * 聚优惠-主页内容
 */
public interface DiscountHomeContract {
    interface View {
        /**
         * 设置分类标题的adapter
         * @param adapter adapter
         */
        void setTitleAdapter(DiscountTitleAdapter adapter,
                             LinearLayoutManager linearLayoutManager);

        /**
         * 设置ViewPager的Adapter
         * @param adapter adapter
         */
        void setViewPagerAdapter(FragmentPagerAdapter adapter);

        /**
         * 设置ViewPager当前显示的item
         * @param position
         */
        void setPagerCurrentItem(int position);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        /**
         * Implementations push both adapters into the view at once, so the view must have its
         * widgets ready before this is called.
         */
        void start();

        /**
         * 划动ViewPager到用户选中的fragment后,设置选中标题
         * @param position
         */
        void setSelectTitlePosition(int position);
    }

    /**
     * 点击标题回调
     */
    interface TitleClickListener {
        /**
         * The position is the clicked title's index, which matches the pager page index because
         * both adapters get the same category list.
         */
        void onTitleClickListener(int position);
    }
}
