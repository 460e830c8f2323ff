/*
 * Shows the news list for one class id as a paged, pull-to-refresh list. newInstance stores the id
 * in the arguments, and onViewCreated reads it and wires up the refresh layout and adapter.
 * loadLazyData starts the first refresh. Refresh resets mPage to 1. Each successful reply appends
 * its items, moves mPage on and compares it with the server's total page count to decide whether
 * load-more stays open.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.widget.NewsRectBannerSpace;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TagFragment extends LazyFragment {
    private static final int PAGE_SIZE = 10;
    /**
     * Read from the class_id argument; stays 0 if there are no arguments.
     */
    private long mClassId;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private Disposables mDisposables = new Disposables();
    /**
     * Next page to request, counted from 1.
     */
    private int mPage = 1;

    /**
     * The id travels in the arguments bundle, so it is restored when the system recreates the
     * fragment.
     */
    public static TagFragment newInstance(long classId) {
        TagFragment fragment = new TagFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("class_id", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mClassId = getArguments().getLong("class_id");
        }
        // The layout's root view must itself implement RefreshLayout, or this cast fails.
        mRefreshLayout = (RefreshLayout) view;
        mRecyclerView = view.findViewById(R.id.recycler_view);
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        // Resetting to page 1 makes the reply clear the list before adding to it.
        mRefreshLayout.setOnRefreshListener(refresh -> {
            // 刷新数据
            mPage = 1;
            loadData();
        });
        mRefreshLayout.setOnLoadMoreListener(load -> {
            loadData();
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MultiTypeAdapter();
        Items items = new Items();
        mAdapter.setItems(items);
        // The list can show only the item types registered here through CommonUtils.
        CommonUtils.registerTitle(mAdapter);
        CommonUtils.registerDecoration(mAdapter);
        CommonUtils.registerInformationNoTag(mAdapter, false);
        CommonUtils.registerPlates(mAdapter, null);
        CommonUtils.registerDiscoverTitle(mAdapter);
        //装饰
        mRecyclerView.addItemDecoration(new NewsRectBannerSpace(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        int userId = ServerConfig.getUserId(getContext());
        // Requests mPage for the current user, with a fixed 10 items per page.
        Disposable disposable = Api.getInstance().service.getInformationListByClass(mClassId,mPage,userId,10,1,null,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    Items items = (Items) mAdapter.getItems();
                    // Items from a non-empty page are appended; on page 1 the old items are
                    // cleared first, so a refresh replaces the list.
                    if (res.page.list != null && !res.page.list.isEmpty()) {
                        if (mPage == 1) {
                            items.clear();
                            mRefreshLayout.finishRefresh();
                        }
                        items.addAll(res.page.list);
                    } else if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                    }
                    // mPage moves on after every successful reply, even an empty one; with
                    // totalPage 3, loading page 3 makes mPage 4, which is above 3 and closes
                    // load-more.
                    mPage++;
                    if (mPage > res.page.totalPage) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // Pages remain, so load-more finishes after a 300 ms delay and stays open.
                        mRefreshLayout.finishLoadMore(300);
                    }
                    mAdapter.notifyDataSetChanged();
                }, e -> {
                    // Failures mark the refresh or load-more as unsuccessful and leave mPage as it
                    // was, ready for a retry.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh(false);
                    } else {
                        mRefreshLayout.finishLoadMore(false);
                    }
                    e.printStackTrace();
                });
        mDisposables.add(disposable);
    }

    @Override
    protected void loadLazyData() {
        // autoRefresh runs the refresh listener, which resets mPage and loads page 1.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Disposing here drops replies that would otherwise update views this fragment no longer
        // has.
        mDisposables.clear();
        super.onDestroyView();
    }
}
