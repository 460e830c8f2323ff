/*
 * Shows a paged list of coin records for one matrix id, with no month filter and no total. The
 * layout is inflated once and reused; only a new view gets the adapter and the refresh and
 * load-more listeners. loadData requests page mPage from getCoinList on an io thread and handles
 * the response on the main thread. On page 1 it replaces goldCoinList, on later pages it appends,
 * and after any successful response it advances mPage.
 */
package com.ixnevex.matrixnum.ui;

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
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.CoinResp;
import com.ixnevex.matrixnum.binder.adapter.GoldRecordAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币记录
 */
public class GoldRecordFragment extends LazyFragment {
    private View rootView;
    /**
     * True when onCreateView had to inflate a new root view; guards setup in onViewCreated and the
     * first load in loadLazyData.
     */
    private boolean needBuild;

    private int matrixId;

    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Next page to request; reset to 1 by a pull and raised by one after each successful response.
     */
    private int mPage = 1;
    /**
     * Shared with the adapter by reference; loadData changes it and then notifies the adapter.
     */
    private List<CoinResp.GoldCoin> goldCoinList = new ArrayList<>();
    private GoldRecordAdapter recordAdapter;

    private Disposables disposables = new Disposables();

    public static GoldRecordFragment newInstance(int matrixId) {

        final Bundle arguments = new Bundle();
        arguments.putInt("matrix_id", matrixId);

        final GoldRecordFragment fragment = new GoldRecordFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        needBuild = rootView == null;
        // The kept rootView makes later calls return the already built view instead of inflating
        // again.
        if (needBuild) rootView = inflater.inflate(R.layout.layout_gold_record, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A reused view already carries its adapter and listeners.
        if (!needBuild) return;

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler_gold);

        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordAdapter = new GoldRecordAdapter(goldCoinList);
        mRecycler.setAdapter(recordAdapter);

        initRefreshAndLoad(view.getContext());

        // matrixId is read after the listeners are attached; no load starts until loadLazyData or
        // a pull triggers one, so the id is set in time.
        Bundle arguments = getArguments();
        if (arguments != null) {
            matrixId = arguments.getInt("matrix_id");
        }
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Starting again from page 1 makes the response replace the list.
            mPage = 1;
            loadData();
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void loadData() {
        final Disposable disposable = Api.getInstance().service.getCoinList(matrixId, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Page 1 here means a refresh, so its indicator stops and the old records are
                    // dropped before the new ones are added.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                        goldCoinList.clear();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    // A response without a coin list adds nothing.
                    if (resp.goldCoin != null) goldCoinList.addAll(resp.goldCoin);
                    // Runs even when nothing was added, and mPage advances in both cases, so a
                    // response without coins still moves paging forward by one.
                    recordAdapter.notifyDataSetChanged();
                    mPage += 1;
                }, e -> {
                    // A failure leaves mPage and the list unchanged, so the same page is asked for
                    // again next time.
                    e.printStackTrace();
                    if (mPage == 1) mRefreshLayout.finishRefresh();
                    else mRefreshLayout.finishLoadMore();
                });
        disposables.add(disposable);
    }

    @Override
    protected void loadLazyData() {
        // Loads when the view is newly built or a reused view still has no records.
        if (needBuild || (recordAdapter != null && recordAdapter.getItemCount() <= 0))
            mRefreshLayout.autoRefresh();
    }
}
