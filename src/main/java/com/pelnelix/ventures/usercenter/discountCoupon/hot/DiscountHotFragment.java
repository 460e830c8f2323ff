/*
 * Shows the hot-sales tab: an image banner on top and a card list inside a pull-to-refresh layout
 * that supports both refresh and load-more. onViewCreated creates the presenter, sets up banner
 * image loading and the refresh listeners, then calls presenter.start(). start() installs the card
 * adapter and begins the first loads. Refresh and load-more gestures are forwarded to the
 * presenter, which calls stopRefresh to close both indicators once a request ends.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.hot;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discountCoupon.DiscountBaseFragment;
import com.pelnelix.ventures.usercenter.discountCoupon.adapter.DiscountCardAdapter;
import com.pelnelix.ventures.usercenter.utils.GlideRoundTransform;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * 聚优惠-今日热卖内容
 */
public class DiscountHotFragment extends DiscountBaseFragment implements DiscountHotContract.View {
    private DiscountHotContract.Presenter presenter;
    private Banner banner;
    private RecyclerView contentRv;
    private SmartRefreshLayout springView;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discount_hot, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new DiscountHotPresenter(this, getActivity());
        banner = (Banner) view.findViewById(R.id.discount_hot_banner);
        // Integer paths load as drawable resources, which is how the presenter's local error image
        // arrives. Any other path is cast to String, so banner image lists must hold only Integer
        // or String values.
        banner.setImageLoader(new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                // The banner drawable shows while loading and on failure, and GlideRoundTransform
                // is applied with 10.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.banner).error(R.drawable.banner)
                        .transform(new GlideRoundTransform(context, 10));
                if (path instanceof Integer) {
                    Glide.with(context).load((int) path).apply(options).into((ImageView) imageView);
                } else {
                    Glide.with(context).load((String) path).apply(options).into((ImageView) imageView);
                }
            }

            @Override
            public View createImageView(Context context) {
                return null;
            }
        });
        contentRv = view.findViewById(R.id.discount_hot_rv);
        //禁止RecyclerView的滑动事件
        contentRv.setNestedScrollingEnabled(false);

        springView = view.findViewById(R.id.springview);
        springView = view.findViewById(R.id.springview);
        springView.setRefreshHeader(new ClassicsHeader(getActivity()));
        springView.setRefreshFooter(new ClassicsFooter(getActivity()));
        springView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more goes to the presenter, which raises its page counter before
                // requesting.
                if (null != presenter) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (null != presenter) {
                    presenter.refresh();
                }
            }
        });

        // Runs last so the banner loader and refresh layout are ready before the presenter's
        // callbacks use them.
        presenter.start();
    }

    @Override
    public Banner getBanner() {
        return banner;
    }

    @Override
    public void setAdapter(DiscountCardAdapter adapter) {
        // Each call adds another decoration, so repeated calls would stack spacing. The presenter
        // calls this only from start().
        contentRv.setAdapter(adapter);
        contentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        DiscountCardAdapter.DiscountCardDecoration decoration = new DiscountCardAdapter.DiscountCardDecoration(4);
        // The first item gets its own space value of 6, while the others use the 4 given to the
        // decoration.
        decoration.setFirstSpace(6);
        contentRv.addItemDecoration(decoration);
    }


    @Override
    public void stopRefresh() {
        // Both are finished because one callback ends refresh and load-more requests alike, and
        // the view does not track which one is running.
        springView.finishRefresh();
        springView.finishLoadMore();
    }
}
