/*
 * Searches services by the keyword argument and shows them in a four-column grid with
 * pull-to-refresh and load-more. As in the goods search, the root view is inflated once and
 * reused, and needBuild limits setup and the first auto refresh to a fresh view or an empty
 * adapter. loadData fetches page mPage, passes the result and page number to SearchServiceAdapter,
 * and compares current_page with last_page to advance mPage or end load-more. Request
 * subscriptions are gathered in mDisposables and cleared in onDetach.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.SearchServiceAdapter;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/*
 * 搜索服务
 */
public class TMSearchServiceFragment extends LazyFragment {

    /**
     * Receives each loaded page together with its page number through setServiceInfos.
     */
    private SearchServiceAdapter serviceAdapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Disposables mDisposables = new Disposables();
    private static int PAGE_SIZE = 10;
    /**
     * Next page to request; reset to 1 on refresh and advanced only when the server reports later
     * pages.
     */
    private int mPage = 1;
    private String keyWords;
    /**
     * Kept across view recreation so results remain when the view is shown again.
     */
    private View rootView;
    private boolean needBuild;

    @Override
    protected void loadLazyData() {
        // Starts a refresh on a new view, or on any view while no services have been loaded.
        if (needBuild || (serviceAdapter != null && serviceAdapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // True only when the root view is inflated for the first time.
        needBuild = rootView == null;
        if (needBuild) {
            // Uses the same layout as the goods search, so the ids looked up below are
            // search_refreshLayout and search_res_rv.
            rootView = inflater.inflate(R.layout.tm_qing_news_fragment_search_goods, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips setup on a reused view, whose listeners and adapter are already in place.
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
        //布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        serviceAdapter = new SearchServiceAdapter();
        recyclerView.setAdapter(serviceAdapter);
    }

    @Override
    public void onDetach() {
        // Cancels in-flight requests so their callbacks cannot reach views after detach.
        mDisposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    private void initRefreshAndRecycler(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);//自动加载
        refreshLayout.setEnableScrollContentWhenLoaded(true);//加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);  //刷新时允许操作内容视图
        refreshLayout.setDisableContentWhenLoading(false); //加载时允许操作内容视图
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at the first page.
                mPage = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }


    private void loadData() {
        java.util.Map<String, String> header = ServerConfig.getHeader(getContext());
        Disposable subscribe = Api.getInstance().service.searchService(header, keyWords, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goodsPageRes -> {
                    // Empty or missing results finish a first-page refresh, or mark no more data
                    // on later pages.
                    if (goodsPageRes.data == null || goodsPageRes.data.data == null || goodsPageRes.data.data.isEmpty()) {
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        serviceAdapter.setServiceInfos(goodsPageRes.data.data, mPage);
                        // Unlike the goods search, the refresh animation is finished only for page
                        // 1 and the load-more animation only for later pages.
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Example: current_page 1 with last_page 3 moves mPage to 2; once
                        // current_page reaches last_page, the footer shows no more data and mPage
                        // stays where it is.
                        if(goodsPageRes.data.last_page > goodsPageRes.data.current_page)
                            mPage++;
                        else
                            refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Errors after the first page also mark no more data, which stops further auto
                    // load-more.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                });
        mDisposables.add(subscribe);
    }

}
