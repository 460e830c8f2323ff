/*
 * Lists album search results for the "keywords" argument in a pull-to-refresh list, fetching pages
 * of ten from the album search API. onCreateView keeps the inflated root across view recreation.
 * needBuild limits the one-time setup in onViewCreated to a fresh root, and it also triggers the
 * first automatic refresh in loadLazyData. Refresh resets the page to 1 and replaces the results,
 * while load-more appends the next page. Both go through loadData, whose subscriptions are
 * cancelled in onDestroyView.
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
import com.pelbelio.news.mobile.live_xm.adapter.AlbumSearchAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.AlbumRes;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlbumSearchFragment extends LazyFragment {
    private static final int SPAN_COUNT = 6;
    private static int PAGE_SIZE = 10;

    private View rootView;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private String keyWords;

    private AlbumSearchAdapter searchAdapter;

    private Disposables mDisposables = new Disposables();
    /**
     * Next page to request. Refresh sets it to 1, and it advances only after a response that has a
     * list, so a failed page is requested again on the next load-more.
     */
    private int mPage = 1;

    /**
     * Shared by reference with AlbumSearchAdapter; loadData changes it in place and then notifies
     * the adapter.
     */
    private List<AlbumRes.AlbumListRes> albumListResList = new ArrayList<>();

    /**
     * True only when the latest onCreateView had to inflate a new root.
     */
    private boolean needBuild;

    @Override
    protected void loadLazyData() {
        // Refreshes on the first build, or later when the reused list is still empty.
        if (needBuild || (searchAdapter != null && searchAdapter.getItemCount() <= 0))
            mRefreshLayout.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a later onCreateView returns the same tree and skips
        // inflation and setup.
        needBuild = (rootView == null);
        if (needBuild)
            rootView = inflater.inflate(R.layout.fragement_list_video_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!needBuild)
            return;
        VideoUtils.initModule(getContext());
        // The inflated root itself must be a SmartRefreshLayout, or this cast throws.
        mRefreshLayout = ((SmartRefreshLayout) view);
        mRecyclerView = view.findViewById(R.id.recycle_view);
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
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        // Load-more keeps mPage as it is, so after a first successful refresh it requests page 2.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.
                searchAlbum(ServerConfig.getHeader(getContext()), keyWords,
                        mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(repse -> {
                    // A missing body or list ends the refresh or load-more state as a failure.
                    if (repse.data == null ||
                            repse.data.list == null) {
                        if (mPage == 1) {
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            mRefreshLayout.finishLoadMore(false);
                        }
                        return;
                    }
                    // Old results are cleared only once a page-1 response with a list arrives, so
                    // a failed refresh leaves earlier results on screen.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                        albumListResList.clear();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    albumListResList.addAll(repse.data.list);
                    searchAdapter.notifyDataSetChanged();
                    mPage++;
                }, throwable -> {
                    // Errors end the spinner without passing false, unlike the empty-body branch.
                    // mPage is left unchanged, so the same page is retried.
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
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide pauses its requests while the list moves and resumes them once it is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        searchAdapter = new AlbumSearchAdapter(albumListResList);
        mRecyclerView.setAdapter(searchAdapter);

    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests; rootView and the loaded results are kept for the next view.
        mDisposables.clear();
        super.onDestroyView();
    }
}
