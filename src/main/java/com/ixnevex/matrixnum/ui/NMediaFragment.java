/*
 * Shows the user's followed media accounts as a strip at the top of a pull-to-refresh list, with
 * paged content from those accounts below it. A refresh resets the page to 1 and runs firstLoad,
 * which combines the followed-accounts request with page 1 of the "followed" content list and
 * rebuilds the list. Pulling up runs loadData, which appends the next page. Both paths share
 * mPage, the adapter's Items list and the refresh layout, and their subscriptions are collected in
 * disposables until the view is destroyed.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AttentResp;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.NmMediaResp;
import com.ixnevex.matrixnum.binder.NmAttentBinder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.MediaChannelManagerActivity;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.pelnelix.ventures.base.TMFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class NMediaFragment extends TMFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler;
    private MultiTypeAdapter adapter;
    private FrameLayout frameNoAttention;
    private TextView textMoreMatrix;
    /**
     * Next page to request; 1 means the list starts over. Each successful load increments it, so
     * after a refresh it is 2, the first pull-up requests page 2, the next one page 3, and so on.
     * A failed request leaves it unchanged, so a retry asks for the same page again.
     */
    private int mPage = 1;

    private Disposables disposables = new Disposables();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nm_media_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MatrixnumUtis.initModule(getContext());
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recycler = view.findViewById(R.id.recycler);
        frameNoAttention = view.findViewById(R.id.frame_no_attention);
        textMoreMatrix = view.findViewById(R.id.text_more_matrix);
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
        textMoreMatrix.setOnClickListener(v -> {
            // Opens MediaChannelManagerActivity with the boolean extra show_all set to true; what
            // that extra changes is decided by the activity.
            Intent intent = new Intent(view.getContext(), MediaChannelManagerActivity.class);
            intent.putExtra("show_all", true);
            startActivity(intent);
        });
        // autoRefresh plays the header animation and fires the refresh listener set in
        // initRefreshAndLoad, so the first data always comes from firstLoad with mPage reset to 1.
        // The listeners must therefore be installed before this call.
        refreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        // Row 0 holds an AttentResp, the followed strip, drawn by NmAttentBinder. The loaders add
        // Matrixlist rows after it. MultiTypeAdapter fails on item classes it has no binder for,
        // so all binders must be registered before any rows are added.
        adapter.register(AttentResp.class, new NmAttentBinder());
        BinderUtils.matrixBinderMedia(adapter);
        recycler.setAdapter(adapter);
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80F);
        // Load-more fires only when the user pulls up past the end, not when the list merely
        // reaches it. The list stays scrollable and touchable while a refresh or load is running.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Every refresh goes through firstLoad, so the followed strip is fetched again as well;
        // load-more uses loadData with the current mPage.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            firstLoad();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    /**
     * Zip emits only after both requests succeed, pairing their results. If either request fails,
     * the error handler runs instead and the existing rows remain. The combiner copies the
     * followed accounts' datas into a new AttentResp and keeps the content lists only when they
     * are non-empty. subscribeOn applies to the whole chain wherever it sits, so both requests run
     * on the io scheduler and the result is handled on the main thread.
     */
    private void firstLoad() {
        // 第一次刷新要同时请求已关注的和列表的数据
        Disposable disposable = Observable.zip(
                Api.getInstance().service.getHongxinMatrixs(ServerConfig.getUserId(getActivity()), 2, ""),
                Api.getInstance().service.contentList(ServerConfig.getUserId(getActivity()), "followed", "", mPage),
                (attentResp, mediaList) -> {
            AttentResp attentResp1 = new AttentResp();
            attentResp1.matrixInfos = attentResp.datas;
            NmMediaResp mediaResp = new NmMediaResp();
            mediaResp.attentResp = attentResp1;
            if (mediaList.contentBean != null && mediaList.contentBean.contentLists != null
                    && mediaList.contentBean.contentLists.size() > 0) {
                mediaResp.contentLists = mediaList.contentBean.contentLists;
            }
            return mediaResp;
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(mp -> {
            refreshLayout.finishRefresh();
            if (mp.attentResp == null && (mp.contentLists == null || mp.contentLists.isEmpty())) {
                // 没有关注的媒体号
                frameNoAttention.setVisibility(View.VISIBLE);
            } else {
                frameNoAttention.setVisibility(View.GONE);
                // The list is rebuilt from scratch: it is cleared, then the followed strip goes in
                // at index 0, then page 1 of the content. mPage moves from 1 to 2 only when this
                // path succeeds.
                Items data = (Items) adapter.getItems();
                data.clear();
                data.add(mp.attentResp);
                // With no content, mp.contentLists is null here, so only the followed strip is
                // shown.
                if (mp.contentLists != null) {
                    data.addAll(mp.contentLists);
                }
                adapter.notifyDataSetChanged();
                mPage++;
            }
        }, throwable -> {
            refreshLayout.finishRefresh();
            // On failure the empty-state frame covers the list, while any rows from an earlier
            // load stay in the adapter.
            frameNoAttention.setVisibility(View.VISIBLE);
            throwable.printStackTrace();
        });
        disposables.add(disposable);
    }

    private void loadData() {
        // 非第一次刷新只请求列表数据
        Disposable disposable = Api.getInstance().service.contentList(ServerConfig.getUserId(getActivity()), "followed", "", mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentList -> {
                    // An empty page ends paging. On page 1 only the refresh header is closed. On
                    // later pages the footer switches to its no-more-data state, so further
                    // pull-ups stop loading. mPage is not advanced in either case.
                    if (contentList.contentBean == null || contentList.contentBean.contentLists.isEmpty()) {
                        if (mPage == 1)
                            refreshLayout.finishRefresh();
                        else
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    Items data = (Items) adapter.getItems();

                    // Page 1 replaces all rows; any later page is appended after the rows already
                    // shown.
                    if (mPage == 1) {
                        data.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    for (Matrixlist list : contentList.contentBean.contentLists) {
                        data.add(list);
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    mPage++;
                }, throwable -> {
                    // The false argument closes the header or footer in a failed state. mPage is
                    // untouched, so the next attempt requests the same page.
                    if (mPage == 1)
                        refreshLayout.finishRefresh(false);
                    else
                        refreshLayout.finishLoadMore(false);
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // The subscriptions gathered by both loaders are cleared here, before super.onDestroyView.
        // Their callbacks write to refreshLayout, adapter and frameNoAttention, which all belong
        // to this view.
        disposables.clear();
        super.onDestroyView();
    }
}
