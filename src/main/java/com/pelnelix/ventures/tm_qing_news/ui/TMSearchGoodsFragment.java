/*
 * Searches goods by the keyword argument and shows the results in a two-column staggered grid with
 * pull-to-refresh and load-more. The root view is inflated once and reused; needBuild, set in
 * onCreateView, limits widget setup and the first auto refresh to a freshly built view or an empty
 * adapter. loadData requests page mPage, hands the data and page number to SearchGoodsAdapter, and
 * uses the server's current_page and last_page to decide whether to advance mPage or close
 * load-more. Every request subscription is collected in mDisposables and cleared in onDetach.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.SearchGoodsAdapter;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/*
 * 搜索商品
 */
public class TMSearchGoodsFragment extends LazyFragment {

    /**
     * Receives each loaded page together with its page number through setGoodsInfos.
     */
    private SearchGoodsAdapter goodsAdapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private Disposables mDisposables = new Disposables();
    private static int PAGE_SIZE = 10;
    /**
     * Next page to request; a refresh resets it to 1, and it moves forward only when the server
     * reports pages after the current one.
     */
    private int mPage = 1;
    private String keyWords;
    /**
     * Kept across view recreation so the loaded goods remain when the view is shown again.
     */
    private View rootView;
    private boolean needBuild;

    @Override
    protected void loadLazyData() {
        // Refreshes a newly built view, or any view while no goods have been loaded yet.
        if (needBuild || (goodsAdapter != null && goodsAdapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // needBuild is true only when no root view has been inflated yet.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.tm_qing_news_fragment_search_goods, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view already has its listeners and adapter, so setup runs only once per root
        // view.
        if (!needBuild) {
            return;
        }
        NewsUtils.initModule(getContext());
        refreshLayout = view.findViewById(R.id.search_refreshLayout);
        mRecyclerView = view.findViewById(R.id.search_res_rv);
        Bundle args = getArguments();
        if (args != null) {
            keyWords = args.getString("keywords");
        }
        initRefreshAndRecycler(view.getContext());
        initRecyclerView();
    }

    private void initRecyclerView() {
        //布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the grid from moving items between columns on its own; the
        // scroll listener below triggers that explicitly instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are turned off and then the animator is removed entirely, so adapter
        // updates redraw items without any animation.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setItemAnimator(null);

        // 停止滚动且首个完全可见项为位置1时重新分配跨度
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // findFirstCompletelyVisibleItemPositions fills one slot per span, so the array
                // has two entries for the two columns.
                int[] first = new int[2];
                int[] firstItems = layoutManager.findFirstCompletelyVisibleItemPositions(first);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops and position 1 is the first fully visible item in
                    // either column, span assignments are recomputed so the top items are laid out
                    // again.
                    if (firstItems[0] == 1 || firstItems[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Declares that adapter changes do not alter the RecyclerView's own size, so item updates
        // need no relayout of its parent.
        mRecyclerView.setHasFixedSize(true);
        goodsAdapter = new SearchGoodsAdapter();
        mRecyclerView.setAdapter(goodsAdapter);
    }

    @Override
    public void onDetach() {
        // Cancels pending search requests so their callbacks cannot run against views after
        // detach.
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
                // A refresh always requests the first page again.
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
        Disposable subscribe = Api.getInstance().service.searchGoods(header, keyWords, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goodsPageRes -> {
                    // A missing or empty result finishes a refresh on page 1, or marks no more
                    // data on a later page.
                    if (goodsPageRes.data == null || goodsPageRes.data.data == null || goodsPageRes.data.data.isEmpty()) {
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // mPage is passed along with the data before it is advanced below.
                        goodsAdapter.setGoodsInfos(goodsPageRes.data.data, mPage);
                        // finishRefresh is called for every non-empty page, including pages loaded
                        // by load-more.
                        refreshLayout.finishRefresh();
                        // Example: current_page 2 with last_page 5 advances mPage to 3 and keeps
                        // load-more on; current_page 5 with last_page 5 leaves mPage at 5 and
                        // shows no more data.
                        if(goodsPageRes.data.last_page > goodsPageRes.data.current_page) {
                            mPage++;
                            refreshLayout.finishLoadMore();
                        } else
                            refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // An error on a later page also marks no more data, which stops further auto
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
