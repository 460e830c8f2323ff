/*
 * Coupon search screen that shows hot words and saved history in three-column grids, and swaps
 * that index panel for a result list once a search returns. The search button, hot-word taps and
 * history taps all go through onSearchIndexClick. That method checks the keyword, moves it to the
 * front of the stored history and requests one page of results in default order. Hot words load
 * once in onCreate. Tapping a result card reports the goods id and opens its url.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.discountCoupon.DiscountGoodsActivity;
import com.pelnelix.ventures.usercenter.discountCoupon.adapter.DiscountCardAdapter;
import com.pelnelix.ventures.usercenter.discountCoupon.adapter.DiscountSearchIndexAdapter;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountCouponBean;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountHotWordBean;
import com.pelnelix.ventures.usercenter.discountCoupon.callback.RxDiscountCouponCallback;
import com.pelnelix.ventures.usercenter.discountCoupon.callback.RxListCallback;
import com.pelnelix.ventures.usercenter.discountCoupon.common.DiscountCommon;
import com.pelnelix.ventures.usercenter.discountCoupon.common.DiscountShared;
import com.pelnelix.ventures.usercenter.discountCoupon.server.TMDiscountModel;
import com.pelnelix.ventures.usercenter.discountCoupon.server.TMDiscountModelImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚优惠搜索：热门词、搜索历史，搜索结果为优惠券列表
 */
public class DiscountSearchActivity extends UCBaseActivity implements DiscountSearchIndexAdapter.SearchIndexClickListener,
        DiscountCardAdapter.OnCardItemClickListener {

    /**
     * Every search uses only this default order, and only the first page is fetched.
     */
    private static final int ORDER_DEFAULT = 1;
    private TMDiscountModel model;
    private EditText etSearch;
    private View llSearchIndex;
    private RecyclerView rvResult;
    private DiscountSearchIndexAdapter historyAdapter;
    private DiscountCardAdapter resultAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_search);
        setPageTitle("搜索");
        model = TMDiscountModelImpl.getInstance(this);
        etSearch = findViewById(R.id.et_search);
        llSearchIndex = findViewById(R.id.ll_search_index);
        // The input is trimmed, so text that is only whitespace reaches the empty-keyword toast.
        findViewById(R.id.tv_search).setOnClickListener(v -> onSearchIndexClick(etSearch.getText().toString().trim()));

        // The hot-word adapter is local and is filled only by the getHotSearchWord callback below.
        DiscountSearchIndexAdapter hotAdapter = new DiscountSearchIndexAdapter(this);
        hotAdapter.setListener(this);
        RecyclerView rvHot = findViewById(R.id.rv_hot_word);
        rvHot.setLayoutManager(new GridLayoutManager(this, 3));
        rvHot.setAdapter(hotAdapter);

        historyAdapter = new DiscountSearchIndexAdapter(this);
        historyAdapter.setListener(this);
        RecyclerView rvHistory = findViewById(R.id.rv_history);
        rvHistory.setLayoutManager(new GridLayoutManager(this, 3));
        rvHistory.setAdapter(historyAdapter);
        historyAdapter.setData(DiscountShared.getDiscountHistoryList(this));
        // Clearing history stores null through DiscountShared and empties the grid with a new
        // list.
        findViewById(R.id.tv_clear_history).setOnClickListener(v -> {
            DiscountShared.setDataList(this, null);
            historyAdapter.setData(new ArrayList<>());
        });

        resultAdapter = new DiscountCardAdapter(this);
        resultAdapter.setClickListener(this);
        rvResult = findViewById(R.id.rv_result);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(resultAdapter);

        // If the hot-word request fails or is cancelled, nothing happens and the hot-word grid
        // stays empty.
        model.getHotSearchWord(new RxListCallback<DiscountHotWordBean>() {
            @Override
            public void onNext(Object tag, int code, String msg, List<DiscountHotWordBean> response) {
                List<String> words = new ArrayList<>();
                for (DiscountHotWordBean bean : response) {
                    words.add(bean.getKeyword());
                }
                hotAdapter.setData(words);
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
    public void onSearchIndexClick(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入搜索内容");
            return;
        }
        // Writing the keyword into the box makes a tapped hot word or history item show up as the
        // current query.
        etSearch.setText(keyword);
        List<String> history = DiscountShared.getDiscountHistoryList(this);
        // Removing the keyword and then inserting it at index 0 keeps each keyword only once:
        // history [a, b, c] searched with b becomes [b, a, c], and a new keyword is simply put
        // first.
        history.remove(keyword);
        history.add(0, keyword);
        DiscountShared.setDataList(this, history);
        historyAdapter.setData(history);
        model.getCouponList(DiscountCommon.DISCOUNT_PAGE_SIZE, 1, keyword, ORDER_DEFAULT, new RxDiscountCouponCallback<DiscountCouponBean>() {
            @Override
            public void onNext(Object tag, int code, String msg, DiscountCouponBean data) {
                // Results replace any earlier results. The index panel is hidden and the result
                // list is shown even when nothing is found; in that case a toast also appears.
                resultAdapter.setDataList(data.getBeans());
                llSearchIndex.setVisibility(View.GONE);
                rvResult.setVisibility(View.VISIBLE);
                if (data.getBeans().isEmpty()) {
                    showToast("没有找到相关优惠");
                }
            }

            @Override
            public void onCancel(Object tag, Throwable t) {
            }

            // On error only a toast appears, and the index panel stays visible. A cancelled
            // request shows nothing.
            @Override
            public void onError(Object tag, Throwable t) {
                showToast("网络错误");
            }
        });
    }

    @Override
    public void onClick(String url, int goodsId) {
        model.discountCouponClick(goodsId, null);
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(this, DiscountGoodsActivity.class).putExtra("url", url));
        }
    }
}
