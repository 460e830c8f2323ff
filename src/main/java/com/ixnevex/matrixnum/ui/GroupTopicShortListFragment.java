/*
 * Lists short videos for one group or topic in a two-column staggered grid, paged from the server
 * and loaded lazily the first time the page becomes visible. The inflated view is cached across
 * view recreations, so the setup code runs only for the first view and later ones reuse the same
 * layout, adapter and list. Each successful page also pushes follow state and a join count to the
 * host ShortClassActivity, which therefore must host this fragment. Refresh resets the page
 * counter, while the old items are kept until a first page succeeds.
 */
package com.ixnevex.matrixnum.ui;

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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.VideoItem;
import com.ixnevex.matrixnum.binder.adapter.ShortWaterAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupTopicShortListFragment extends LazyFragment {
    private int type;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private ShortWaterAdapter shortWaterAdapter;
    private int clsType;
    private int id;
    private View rootView;
    /**
     * True only when onCreateView has just inflated a fresh rootView, and onViewCreated and
     * loadLazyData check it.
     */
    private boolean needBuild;
    private int mPage = 1;
    private Disposables disposables = new Disposables();
    private List<VideoItem> videoItemList = new ArrayList<>();
    private TMUser tmUser;
    private int memberId;
    private ShortClassActivity shortClassActivity;

    /**
     * Packs the class type, list type and target id into the arguments that onViewCreated reads
     * back.
     */
    public static GroupTopicShortListFragment newInstance(int cls, int type, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("cls", cls);
        bundle.putInt("type", type);
        bundle.putInt("id", id);
        GroupTopicShortListFragment fragment = new GroupTopicShortListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a second onCreateView returns the same view and
        // needBuild becomes false.
        needBuild = (rootView == null);
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_water_full_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view already has its adapter and listeners, so setup is skipped.
        if (!needBuild) {
            return;
        }

        mRecyclerView = view.findViewById(R.id.water_recycler);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The call fills the passed array with one position per span; after scrolling
                // stops, if either column's first fully visible item is position 1, the span
                // assignments are invalidated so the columns can be relaid.
                int[] lastPositions = new int[2];
                int[] firstVisibleItemPositions = layoutManager.findFirstCompletelyVisibleItemPositions(lastPositions);
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && ((firstVisibleItemPositions[0] == 1) || (lastPositions[1] == 1))) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            clsType = bundle.getInt("cls");
            type = bundle.getInt("type");
            id = bundle.getInt("id");
        }
        // Without a stored user the request is sent with member id 0.
        tmUser = TMSharedPUtil.getTMUser(getActivity());
        if (tmUser == null) {
            memberId = 0;
        } else {
            memberId = tmUser.getMember_id();
        }

        shortWaterAdapter = new ShortWaterAdapter(getContext(), videoItemList, clsType, type, id);
        mRecyclerView.setAdapter(shortWaterAdapter);
        // This cast throws if the host is any other activity, and loadData calls into the host on
        // every success.
        shortClassActivity = (ShortClassActivity) getActivity();
        initRefreshAndLoad(view.getContext());

    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Only the page is reset here; the list is cleared in the success handler, so a failed
        // refresh keeps the old items on screen.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> loadData());
    }

    private void loadData() {

        Disposable disposable = Api.getInstance().service.getShotVideoList(clsType, type, memberId, id, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                        videoItemList.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // The adapter receives the page just loaded, before mPage moves on.
                    shortWaterAdapter.setmPage(mPage);
                    shortClassActivity.follow(response.databean.getIs_follow());
                    // A class type of 1 shows the join count as a group, any other value as a
                    // topic.
                    if (clsType == 1) {
                        shortClassActivity.showGroup(response.databean.getJoin_num());
                    } else {
                        shortClassActivity.showTopic(response.databean.getJoin_num());
                    }
                    videoItemList.addAll(response.databean.getList());
                    shortWaterAdapter.notifyDataSetChanged();
                    // The page advances even when the returned list is empty.
                    mPage++;

                }, throwable -> {
                    throwable.printStackTrace();
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void loadLazyData() {
        // A reused view whose adapter already holds items keeps them; a fresh view, or a reused
        // one with an empty adapter, triggers an automatic refresh through the header.
        if (!needBuild && (shortWaterAdapter == null || shortWaterAdapter.getItemCount() > 0)) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests; the cached rootView and list remain for the next view.
        disposables.clear();
        super.onDestroyView();
    }
}
