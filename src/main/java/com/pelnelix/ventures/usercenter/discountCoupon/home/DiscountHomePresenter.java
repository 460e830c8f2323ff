/*
 * Owns the title-strip and category-pager adapters for the home screen and keeps them in step.
 * start() first gives both adapters to the view, then asks the model for the category list and
 * feeds that same list to both, so title index and page index line up. Title clicks move the
 * pager, and page changes move the title highlight and scroll the strip.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.home;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnelix.ventures.usercenter.discountCoupon.adapter.DiscountFragmentPagerAdapter;
import com.pelnelix.ventures.usercenter.discountCoupon.adapter.DiscountTitleAdapter;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountTitleBean;
import com.pelnelix.ventures.usercenter.discountCoupon.callback.RxListCallback;
import com.pelnelix.ventures.usercenter.discountCoupon.server.TMDiscountModel;
import com.pelnelix.ventures.usercenter.discountCoupon.server.TMDiscountModelImpl;

import java.util.List;

public class DiscountHomePresenter
        implements DiscountHomeContract.Presenter,
        DiscountHomeContract.TitleClickListener {
    private DiscountHomeContract.View mView;
    private TMDiscountModel tmDiscountModel;
    private Context context;
    private DiscountTitleAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private DiscountFragmentPagerAdapter mPagerAdapter;

    public DiscountHomePresenter(DiscountHomeContract.View mView,
                                 Context context, Fragment fragment) {
        this.mView = mView;
        this.context = context;
        tmDiscountModel = TMDiscountModelImpl.getInstance(context);
        mAdapter = new DiscountTitleAdapter(context);
        // The presenter receives title clicks itself and forwards them to the view in
        // onTitleClickListener.
        mAdapter.setClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        // Category pages are created under the fragment's child fragment manager, so they belong
        // to the hosting fragment rather than the activity.
        mPagerAdapter = new DiscountFragmentPagerAdapter(fragment.getChildFragmentManager());

    }

    @Override
    public void attachView(DiscountHomeContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public void start() {
        mView.setTitleAdapter(mAdapter, mLinearLayoutManager);
        mView.setViewPagerAdapter(mPagerAdapter);
        // Cancel and error do nothing, so on failure both adapters keep whatever data they held,
        // which is none on the first start.
        tmDiscountModel.getCategory(new RxListCallback<DiscountTitleBean>() {
            @Override
            public void onNext(Object tag, int code, String msg, List<DiscountTitleBean> beans) {
                mAdapter.setData(beans);
                mPagerAdapter.setData(beans);
            }

            @Override
            public void onCancel(Object tag, Throwable t) {

            }

            @Override
            public void onError(Object tag, Throwable t) {

            }
        });
    }

    @Override
    public void onTitleClickListener(int position) {
        // Only moves the pager; the title highlight follows when the fragment's onPageSelected
        // calls setSelectTitlePosition.
        mView.setPagerCurrentItem(position);
    }

    @Override
    public void setSelectTitlePosition(int position) {
        mAdapter.setSelectPosition(position);
        // Scrolls the horizontal strip just enough to bring the selected title into view.
        mLinearLayoutManager.scrollToPosition(position);
    }
}
