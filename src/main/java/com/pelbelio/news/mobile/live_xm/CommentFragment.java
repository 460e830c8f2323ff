/*
 * Lists a live event's comments in a SmartRefreshLayout with pull-to-refresh and load-more.
 * loadLazyData wires the adapter and listeners, then triggers the first refresh. getList fetches a
 * page on an io thread, replaces the list on refresh or appends on load-more, and passes the total
 * to an activity that implements LivePlayCallback. Each request's Disposable is kept in
 * disposables and cleared on detach.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.adapter.LiveCommentAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.LiveCommentRes;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends LazyFragment {

    private List<LiveCommentRes.Comment> mListData;
    private LiveCommentAdapter mAdapter;
    private Disposables disposables = new Disposables();
    private int mLiveId;
    /**
     * 1-based page to request next. Refresh and becoming visible reset it to 1.
     */
    private int mPage = 1;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The inflated root is itself the SmartRefreshLayout, hence the cast.
        mRefreshLayout = (SmartRefreshLayout) view;
        mRecyclerView = view.findViewById(R.id.cd_recycle_view);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPage = 1;
            getList(false);
        }
    }

    @Override
    protected void loadLazyData() {
        if (getArguments() != null) {
            // getInt returns 0 when "liveId" is absent.
            mLiveId = getArguments().getInt("liveId");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListData = new ArrayList<>();
        mAdapter = new LiveCommentAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnLoadMoreListener((refreshLayout) -> getList(true));
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            mPage = 1;
            getList(false);
        });
        // Starts the initial load through the refresh listener, which requests page 1.
        mRefreshLayout.autoRefresh();
    }

    private void getList(boolean isLoadMore) {
        // Stays null when no user is stored or the member id is 0.
        Integer userId = null;
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        if (user != null && user.getMember_id() != 0) {
            userId = user.getMember_id();
        }
        Disposable d = Api.getInstance().service.getCommentList(mLiveId, mPage, 999, userId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveCommentRes -> {
                    // A refresh clears the old rows before adding the new ones; a load-more only
                    // appends.
                    if (!isLoadMore) {
                        mListData.clear();
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    // The page advances only when the server reports at least one comment.
                    if (liveCommentRes.total > 0) mPage++;
                    mListData.addAll(liveCommentRes.commentList);
                    mAdapter.notifyDataSetChanged();
                    if (getActivity() instanceof LivePlayCallback) {
                        ((LivePlayCallback) getActivity()).showCommentNum(liveCommentRes.total);
                    }
                }, throwable -> {
                    // Closes the spinner with false to mark the refresh or load as failed.
                    throwable.printStackTrace();
                    if (isLoadMore) {
                        mRefreshLayout.finishLoadMore(false);
                    } else {
                        mRefreshLayout.finishRefresh(false);
                    }
                });
        disposables.add(d);
    }


    @Override
    public void onDetach() {
        // Clearing the subscriptions stops responses arriving after detach from touching the list
        // or views.
        disposables.clear();
        super.onDetach();
    }

    /**
     * Lets callers reload from page 1 through the same refresh listener.
     */
    public void refresh() {
        mRefreshLayout.autoRefresh();
    }
}
