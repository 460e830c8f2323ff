/*
 * Lists themes that match a keyword from the arguments, in a pull-to-refresh list with paged
 * loading. The root view is cached across view recreation. needBuild, set in onCreateView, tells
 * onViewCreated and loadLazyData whether setup and a first refresh are needed. Refresh resets the
 * page to 1, and both refresh and load-more go through loadData. loadData appends each page to the
 * adapter's Items list and moves mPage on only after a non-empty page.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ThemeLeftBinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TMThemeSearchFragment extends LazyFragment {
    private String keyWords;

    private RecyclerView recyclerView;

    /**
     * Kept after the view is destroyed, so a recreated view reuses the same layout, refresh state
     * and list.
     */
    private View rootView;

    /**
     * True only when onCreateView inflated a new root; false when it returned the cached one.
     */
    private boolean needBuild;

    private Disposables mDisposables = new Disposables();
    private static int PAGE_SIZE = 10;
    /**
     * Next page to request, counted from 1; refresh resets it, and each non-empty page moves it
     * on.
     */
    private int mPage = 1;
    private MultiTypeAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //rootView为空时才需要重新构建
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.tm_qing_news_fragment_search, container, false);
        }
        return rootView;
    }

    @Override
    protected void loadLazyData() {
        // Refreshes a newly built view, or a reused one whose list is empty; a reused list that
        // has items is kept as it is.
        if (needBuild || (mAdapter != null && mAdapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused root already has its listeners and adapter, and setting them up again would
        // replace the list.
        if (!needBuild) {
            return;
        }
        NewsUtils.initModule(getContext());
        refreshLayout = view.findViewById(R.id.search_refreshLayout);
        recyclerView = view.findViewById(R.id.search_res_rv);

        Bundle args = getArguments();
        if (args != null) {
            keyWords = args.getString("keywords");
        }

        initRefreshAndRecycler(view.getContext());
        initRecycler();
    }

    @Override
    public void onDetach() {
        // Pending requests are disposed on detach rather than in onDestroyView, so a reply can
        // still fill the cached list while the view is gone.
        mDisposables.clear();
        super.onDetach();
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mAdapter = new MultiTypeAdapter();
        Items items = new Items();
        mAdapter.setItems(items);
        // Only ThemeResp.ThemeList has a binder, so the list holds search results only.
        mAdapter.register(ThemeResp.ThemeList.class, new ThemeLeftBinder());
        recyclerView.setAdapter(mAdapter);
    }

    private void initRefreshAndRecycler(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Going back to page 1 makes the reply replace the list instead of adding to it.
        refreshLayout.setOnRefreshListener(refresh -> {
            // 刷新数据
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refresh -> {
            // 加载更多
            loadData();
        });
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.searchTheme(ServerConfig.getHeader(getContext()),keyWords, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // A page counts only when it has items; after a first refresh returns 10
                    // themes, mPage becomes 2 and the next load-more asks for page 2.
                    if (res.data != null && res.data.themeLists != null && !res.data.themeLists.isEmpty()) {
                        Items items = (Items) mAdapter.getItems();
                        if (mPage == 1) {
                            items.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        items.addAll(res.data.themeLists);
                        mAdapter.notifyDataSetChanged();
                        mPage++;
                    } else {
                        // An empty first page ends the refresh but leaves earlier items on screen;
                        // an empty later page marks the end, so load-more stops.
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, e -> {
                    // mPage is unchanged on error, so the next attempt asks for the same page.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    e.printStackTrace();
                });
        mDisposables.add(disposable);
    }
}
