/*
 * Shows a lazily loaded, paginated list for one plate, with a header image, pull-to-refresh and
 * load-more. The inflated root view is cached. onViewCreated sets up views, arguments and the
 * adapter only on the first inflation, and later re-creations reuse them. loadLazyData triggers a
 * refresh, which fetches page one through getIndexList; load-more then fetches later pages through
 * getInformationList. Both paths share mPage, the next page to request, and every request's
 * subscription is kept in disposables.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.PoliticalVoiceAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PoliticalVoiceFragment extends LazyFragment {

    private View rootView;
    private boolean needBuild;
    private SmartRefreshLayout refreshLayout;
    private ImageView imageHead;
    private RecyclerView mRecycler;
    private PoliticalVoiceAdapter adapter;
    private final Disposables disposables = new Disposables();
    private int plateId;
    private int userId;
    /**
     * Number of items requested by each load-more call.
     */
    private static int PAGE_SIZE = 10;
    /**
     * Next page for load-more. A successful refresh sets it to 2, so it is the page to fetch, not
     * the page last shown.
     */
    private int mPage = 1;

    @Override
    protected void loadLazyData() {
        // Refreshes on first build, or when a reused view's list is still empty, for example after
        // a failed first load. Otherwise the earlier content is kept.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // needBuild is true only when no view was cached.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.fragment_tm_qing_news_political_voice, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view already has its views bound and its adapter set.
        if (!needBuild) return;

        refreshLayout = view.findViewById(R.id.refreshLayout);
        imageHead = view.findViewById(R.id.image_head);
        mRecycler = view.findViewById(R.id.recycler);
        userId = ServerConfig.getUserId(view.getContext());
        Bundle arguments = getArguments();
        if (arguments != null) {
            plateId = arguments.getInt("plate_id");
            String icon = arguments.getString("icon");
            // The icon from the arguments is loaded with corners rounded to 8dp.
            Glide.with(view.getContext()).load(icon).apply(new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(view.getContext(), 8)))).into(imageHead);
        }
        initRefreshAndLoad(view.getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecycler.setNestedScrollingEnabled(false);
        adapter = new PoliticalVoiceAdapter();
        mRecycler.setAdapter(adapter);
    }


    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting first makes a refresh start over even after several load-more pages.
            mPage = 1;
            getFirstData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMore();
        });
    }

    private void getFirstData() {
        // A refresh asks for the plate index and shows only the first plate's service list. An
        // empty or missing plate list leaves the adapter unchanged but still ends the refresh as a
        // success.
        Disposable disposable = Api.getInstance().service.getIndexList(plateId, userId, null, 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(indexPlateList -> {
                    if (indexPlateList.plateList != null && !indexPlateList.plateList.isEmpty()) {
                        adapter.addList(indexPlateList.plateList.get(0).serviceLists, mPage);
                        // Page one came from the index call, so load-more continues from page 2.
                        mPage = 2;
                    }
                    refreshLayout.finishRefresh();
                }, throwable -> {
                    refreshLayout.finishRefresh(false);
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    private void loadMore() {
        Disposable disposable = Api.getInstance().service.getInformationList(plateId, mPage, userId
                , PAGE_SIZE, 1, null, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(informationRes -> {
                    // A missing list ends the load as failed and leaves mPage unchanged, so the
                    // next pull retries the same page.
                    if (informationRes.page.list == null) {
                        refreshLayout.finishLoadMore(false);
                        return;
                    }
                    adapter.addList(informationRes.page.list, mPage);
                    // Moves past the page just shown. With totalPage 3, loading page 3 makes mPage
                    // 4, which is past the total and stops further loading.
                    int currentPage = ++mPage;
                    if (currentPage > informationRes.page.totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // While more pages remain, loading ends after a 300 ms delay.
                        refreshLayout.finishLoadMore(300);
                    }
                }, throwable -> {
                    // On error mPage is untouched, so the same page is requested next time.
                    refreshLayout.finishLoadMore(false);
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }
}
