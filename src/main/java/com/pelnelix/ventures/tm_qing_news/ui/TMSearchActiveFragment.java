/*
 * Lists search results for the "keywords" argument, ten per request. The root view is inflated
 * once and kept, so when the view is created again needBuild is false and onViewCreated skips
 * setup, keeping the loaded list. loadLazyData starts a refresh on the first build or when the
 * list is empty; the refresh listener resets mPage to 1 and calls loadData, and load-more asks for
 * the next page. Requests are disposed in onDetach.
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
import com.pelnelix.ventures.tm_qing_news.adapter.SearchActiveAdapter;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class TMSearchActiveFragment extends LazyFragment {
    /**
     * Number of items asked for per search request.
     */
    private static int PAGE_SIZE = 10;

    private View rootView;
    /**
     * True only when onCreateView had to inflate a new root view.
     */
    private boolean needBuild;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private SearchActiveAdapter mAdapter;

    private String keyWords;
    private int mPage = 1; // 分页索引

    private Disposables mDisposables = new Disposables();

    @Override
    protected void loadLazyData() {
        // && binds tighter than ||, so this reads needBuild || (adapter exists and is empty): a
        // refresh starts on the first build or when earlier results were empty.
        if (needBuild || mAdapter!=null && mAdapter.getItemCount()<=0) refreshLayout.autoRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        needBuild=rootView==null;
        if (needBuild) rootView = inflater.inflate(R.layout.tm_qing_news_fragment_search, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused root already has its refresh layout and adapter; running setup again would
        // replace the adapter and lose the loaded rows.
        if (!needBuild) return;
        NewsUtils.initModule(getContext());
        refreshLayout = view.findViewById(R.id.search_refreshLayout);
        recyclerView = view.findViewById(R.id.search_res_rv);

        Bundle bundle = getArguments(); // 获取参数
        if (bundle != null) {
            keyWords = bundle.getString("keywords");

        }
        initRefreshAndRecycler(view.getContext());

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mAdapter=new SearchActiveAdapter();
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onDetach() {
        // Pending searches are disposed only when the fragment detaches, since the kept root view
        // stays in use until then.
        mDisposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * 初始化刷新组件和加载更多
     * @param context 上下文对象
     */
    private void initRefreshAndRecycler(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1; // 分页索引
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadData() {
        // Sends the ServerConfig header, the keywords, the fixed value 190, the current page and
        // the page size.
        Disposable disposable = Api.getInstance().service.searchActive(ServerConfig.getHeader(getContext()), keyWords, 190, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // A non-empty page finishes refresh or load-more, goes to the adapter with its
                    // page number, and advances mPage. An empty page 1 only ends the refresh; a
                    // later empty page marks no more data. For example, if pages 1 and 2 are full
                    // and page 3 is empty, mPage stays 3 and the footer shows no more data.
                    if (res.page!=null && res.page.datas!=null && !res.page.datas.isEmpty()){
                        if (mPage==1) refreshLayout.finishRefresh();
                        else refreshLayout.finishLoadMore();
                        mAdapter.addList(res.page.datas,mPage);
                        mPage++;
                    }else if (mPage==1) refreshLayout.finishRefresh();
                    else refreshLayout.finishLoadMoreWithNoMoreData();

                }, e->{
                    // On error mPage stays the same, so the next refresh or load-more asks for the
                    // same page again.
                    if (mPage==1) refreshLayout.finishRefresh();
                    else refreshLayout.finishLoadMore();
                    e.printStackTrace();
                });
        mDisposables.add(disposable);
    }

}
