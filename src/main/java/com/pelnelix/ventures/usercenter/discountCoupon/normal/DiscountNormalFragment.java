/*
 * Shows one category's coupons as a paged list that can be sorted by default, sales, price
 * ascending or price descending. onViewCreated reads the category id and wires the list, the sort
 * tabs and the refresh layout, then loads page 1. A sort change or a pull-to-refresh resets page
 * to 1 and calls requestData. Load-more increments page before calling requestData. The callback
 * replaces the list on page 1, appends on later pages and syncs page to the server's current page,
 * while cancel and error roll page back. Card taps report the goods id and open the card's url.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.normal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discountCoupon.DiscountBaseFragment;
import com.pelnelix.ventures.usercenter.discountCoupon.DiscountGoodsActivity;
import com.pelnelix.ventures.usercenter.discountCoupon.adapter.DiscountCardAdapter;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountCouponBean;
import com.pelnelix.ventures.usercenter.discountCoupon.callback.RxDiscountCouponCallback;
import com.pelnelix.ventures.usercenter.discountCoupon.common.DiscountCommon;
import com.pelnelix.ventures.usercenter.discountCoupon.common.SortView;
import com.pelnelix.ventures.usercenter.discountCoupon.server.TMDiscountModel;
import com.pelnelix.ventures.usercenter.discountCoupon.server.TMDiscountModelImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 聚优惠分类页：综合 / 销量 / 价格排序的优惠券列表（args fragment_id 为分类 id）
 */
public class DiscountNormalFragment extends DiscountBaseFragment implements DiscountCardAdapter.OnCardItemClickListener {

    /**
     * These order codes go to getCouponList as orderType and also drive which sort tab is
     * highlighted in showOrder.
     */
    private static final int ORDER_DEFAULT = 1;
    private static final int ORDER_SALES = 2;
    private static final int ORDER_PRICE_ASC = 3;
    private static final int ORDER_PRICE_DESC = 4;

    private TMDiscountModel model;
    private DiscountCardAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView tvDefault;
    private TextView tvSales;
    private TextView tvPrice;
    private SortView sortView;
    private int categoryId;
    private int orderType = ORDER_DEFAULT;
    /**
     * Page is 1-based and shared by refresh, load-more, sort changes and the request callbacks; it
     * decides whether a response replaces or appends.
     */
    private int page = 1;

    public static DiscountNormalFragment newInstance(Bundle args) {
        DiscountNormalFragment fragment = new DiscountNormalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discount_normal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If arguments are missing, the category id is 0.
        categoryId = getArguments() == null ? 0 : getArguments().getInt("fragment_id");
        model = TMDiscountModelImpl.getInstance(getActivity());
        adapter = new DiscountCardAdapter(getActivity());
        adapter.setClickListener(this);
        RecyclerView rv = view.findViewById(R.id.discount_normal_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        rv.addItemDecoration(new DiscountCardAdapter.DiscountCardDecoration(4));
        tvDefault = view.findViewById(R.id.tv_sort_default);
        tvSales = view.findViewById(R.id.tv_sort_sales);
        tvPrice = view.findViewById(R.id.tv_sort_price);
        sortView = view.findViewById(R.id.sort_view_price);
        tvDefault.setOnClickListener(v -> changeOrder(ORDER_DEFAULT));
        tvSales.setOnClickListener(v -> changeOrder(ORDER_SALES));
        // Tapping the price tab while it is ascending switches to descending. From descending or
        // from any other order, the tap switches to ascending.
        view.findViewById(R.id.ll_sort_price).setOnClickListener(v ->
                changeOrder(orderType == ORDER_PRICE_ASC ? ORDER_PRICE_DESC : ORDER_PRICE_ASC));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            requestData();
        });
        // Page is raised before the request so that requestData fetches the next page; onCancel
        // and onError undo this.
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            requestData();
        });
        showOrder();
        requestData();
    }

    /**
     * Resetting page to 1 makes the new order's first response replace the list instead of
     * appending to the old order's rows.
     */
    private void changeOrder(int order) {
        orderType = order;
        page = 1;
        showOrder();
        requestData();
    }

    private void showOrder() {
        int selected = getResources().getColor(R.color.discount_sort_selected);
        int normal = getResources().getColor(R.color.text_gray);
        tvDefault.setTextColor(orderType == ORDER_DEFAULT ? selected : normal);
        tvSales.setTextColor(orderType == ORDER_SALES ? selected : normal);
        boolean byPrice = orderType == ORDER_PRICE_ASC || orderType == ORDER_PRICE_DESC;
        tvPrice.setTextColor(byPrice ? selected : normal);
        // SortView state is 2 for price ascending, 3 for price descending and 1 when the list is
        // not sorted by price.
        sortView.changeType(orderType == ORDER_PRICE_ASC ? 2 : orderType == ORDER_PRICE_DESC ? 3 : 1);
    }

    private void requestData() {
        model.getCouponList(DiscountCommon.DISCOUNT_PAGE_SIZE, page, null, categoryId, orderType, new RxDiscountCouponCallback<DiscountCouponBean>() {
            @Override
            public void onNext(Object tag, int code, String msg, DiscountCouponBean data) {
                // This check uses page as it was set before the request: page 1 replaces the
                // adapter data, and any later page appends to it.
                if (page == 1) {
                    adapter.setDataList(data.getBeans());
                } else {
                    adapter.addDataList(data.getBeans());
                }
                // Page takes whatever page the server reports, so the next load-more counts up
                // from the server's value.
                page = data.getCurrent_page();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // For example, current_page 3 with last_page 3 turns off further load-more.
                if (data.getCurrent_page() >= data.getLast_page()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onCancel(Object tag, Throwable t) {
                // This rolls back the increment made by load-more, so a failed load of page 3
                // returns page to 2; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Object tag, Throwable t) {
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * The click is reported for goodsId even when there is no url; the goods page opens only when
     * url is non-empty.
     */
    @Override
    public void onClick(String url, int goodsId) {
        model.discountCouponClick(goodsId, null);
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(getActivity(), DiscountGoodsActivity.class).putExtra("url", url));
        }
    }
}
