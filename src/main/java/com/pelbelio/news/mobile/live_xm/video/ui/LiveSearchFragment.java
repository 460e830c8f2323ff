/*
 * Lists live-stream search results for the "keywords" argument in a pull-to-refresh list backed by
 * a MultiTypeAdapter, whose item binders come from VideoUtils.registerLive. A refresh first
 * fetches the app config through VideoUtils.initConfig while none is cached, and then searches.
 * Searches go to the Api2 live search with a header map that includes a domain entry. The root
 * view is inflated once and reused, needBuild limits setup to that first build, and pending
 * requests are cancelled in onDestroyView.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.LazyFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.utils.ConfigCallBack;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LiveSearchFragment extends LazyFragment {
    private static int PAGE_SIZE = 10;

    private View rootView;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private String keyWords;
    /**
     * Set only when loadV2Url succeeds. loadData does not read it, but while it is null every
     * refresh fetches the config before searching.
     */
    private AppConfig.Config mConfig;

    private MultiTypeAdapter mAdapter;

    private Disposables mDisposables = new Disposables();
    private int mPage = 1;

    /**
     * Filled in onViewCreated and sent unchanged with every search page.
     */
    private Map<String, String> header = new HashMap<>();
    private boolean needBuild;

    @Override
    protected void loadLazyData() {
        // Refreshes on the first build, or later when the reused adapter holds no items.
        if (needBuild || (mAdapter != null && mAdapter.getItemCount() <= 0))
            mRefreshLayout.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        needBuild = (rootView == null);
        if (needBuild)
            rootView = inflater.inflate(R.layout.fragment_list_live2_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!needBuild)
            return;
        VideoUtils.initModule(getContext());
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recycle_view);
        header = ServerConfig.getHeader(view.getContext());
        // The domain entry is written into the map that getHeader returned, which this fragment
        // then keeps for its requests.
        header.put("domain", TMServerConfig.BASE_URL);
        Bundle arguments = getArguments();
        if (arguments != null) {
            keyWords = arguments.getString("keywords");
        }

        initRefreshAndLoad(getContext());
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
        // Refresh always restarts at page 1. The search runs at once only when a config is already
        // cached; otherwise it runs after the config arrives.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            if (mConfig != null) {
                loadData();
            } else {
                loadV2Url();
            }
        });
        // Load-more skips the config check and searches directly with the current page.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadV2Url() {
        Disposable disposable = VideoUtils.initConfig(getContext(), new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                mConfig = config;
                loadData();
            }

            @Override
            public void onFailder() {
                // A config failure ends the refresh without any search and without changing the
                // list.
                mRefreshLayout.finishRefresh();
            }
        });
        mDisposables.add(disposable);
    }

    private void loadData() {
        Disposable disposable = Api2.getService().searchlive(
                header, keyWords,
                mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(repse -> {
                    // An empty or missing list on page 1 ends the refresh without clearing old
                    // items. On a later page it marks the list as having no more data, and mPage
                    // stays the same.
                    if (repse.data == null ||
                            repse.data.getData() == null || repse.data.getData().isEmpty()) {
                        if (mPage == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }
                    // The cast holds because initRecyclerView sets an Items instance on the
                    // adapter.
                    Items items = (Items) mAdapter.getItems();
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                        items.clear();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    items.addAll(repse.data.getData());
                    mAdapter.notifyDataSetChanged();
                    mPage++;
                }, throwable -> {
                    // Errors finish the spinner and leave mPage as it was, so the same page is
                    // requested again.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    throwable.printStackTrace();
                });
        mDisposables.add(disposable);
    }

    private void initRecyclerView() {
        // 滚动时暂停加载图片，停止滚动后恢复
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter starts with an empty Items list, which loadData fills in place.
        mAdapter = new MultiTypeAdapter();
        // 注册多类型Item Binder
        VideoUtils.registerLive(mAdapter);
        Items items = new Items();
        mAdapter.setItems(items);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        // Cancels pending config and search requests; the cached root and its items stay for the
        // next view.
        mDisposables.clear();
        super.onDestroyView();
    }
}
