/*
 * Shows a paged list of posts for one class type and id, loaded lazily and kept across view
 * recreation. The root view is inflated once and reused, so setup in onViewCreated runs only on
 * the first build. loadLazyData refreshes only when the view is new or the list is empty. Adapter
 * items and micInfosList are filled in step, so a position from the binder's comment callbacks
 * indexes micInfosList directly. Comment writing is done in EditInputActivity, whose result
 * replaces the comments of one post in place.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnCommentListener;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.EditInputActivity;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.bean.TMUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MicTopGroupFragment extends LazyFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Next page to request; 1 means the next response replaces the list.
     */
    private int mPage = 1;
    private int clsType, id_2;
    private Disposables disposables = new Disposables();
    /**
     * True when onCreateView inflated a new root view, and false when the cached one was reused.
     */
    private boolean needBuild;
    private TMUser tmUser;
    /**
     * Parallel copy of the adapter items, used to look up a post by position and to rebuild the
     * items after a comment edit.
     */
    private List<MicInfos> micInfosList = new ArrayList<>();
    private View rootView;

    public static Fragment newInstance(int clsType, int id) {
        MicTopGroupFragment fragment = new MicTopGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("class_type", clsType);
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadLazyData() {
        // On a reused view, the refresh is skipped when the adapter already holds posts or was
        // never created.
        if (!needBuild) {
            if (adapter == null)
                return;
            if (adapter.getItemCount() > 0)
                return;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept in rootView, so a recreated fragment view shows the same list without
        // reloading.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_community_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views, arguments and listeners are already set up on the cached root view.
        if (!needBuild)
            return;
        mRecyclerView = (RecyclerView) view.findViewById(R.id.community_recycler);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        Bundle bundle = getArguments();
        if (bundle != null) {
            clsType = bundle.getInt("class_type");
            id_2 = bundle.getInt("id");
        }
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        BinderUtils.registerCommunityBinder(adapter, new OnCommentListener() {
            @Override
            public void onComments(int position) {
                tmUser = UITools.toLogin(getActivity());
                if (tmUser == null) return;
                Intent intent = new Intent(getActivity(), EditInputActivity.class);
                // The whole post and its position are passed so the result can be matched back to
                // the same row.
                intent.putExtra("data", micInfosList.get(position));
                intent.putExtra("pid", 0);
                intent.putExtra("position", position);
                startActivityForResult(intent, 10201);
            }

            @Override
            public void onReplys(int pos, long pid, String name) {
                tmUser = UITools.toLogin(getActivity());
                if (tmUser == null) return;
                Intent intent = new Intent(getActivity(), EditInputActivity.class);
                intent.putExtra("data", micInfosList.get(pos));
                intent.putExtra("pid", pid);
                intent.putExtra("name", name);
                intent.putExtra("position", pos);
                startActivityForResult(intent, 10201);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> loadData());
    }

    /**
     * Sends the member id, page, class type and id. A response without data ends the refresh on
     * page 1 and marks no more data, without advancing mPage. An error finishes only the running
     * indicator, so the same page is fetched next time.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service.micInfoList(ServerConfig.getUserId(getActivity()), mPage, clsType, id_2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(microBlogResp -> {
                    if (microBlogResp.micData != null && microBlogResp.micData.micInfosList != null) {
                        Items items = (Items) adapter.getItems();
                        // Page 1 clears both lists together so positions in items and micInfosList
                        // stay aligned.
                        if (mPage == 1) {
                            items.clear();
                            micInfosList.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        items.addAll(microBlogResp.micData.micInfosList);
                        micInfosList.addAll(microBlogResp.micData.micInfosList);
                        adapter.notifyDataSetChanged();
                        mPage++;
                    } else {
                        if (mPage == 1) refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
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
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10102 for request 10201 carries the updated post under "datas" and its row under
        // "position", which defaults to 0.
        if (null != data && requestCode == 10201 && resultCode == 10102) {
            MicInfos bean = data.getParcelableExtra("datas");
            int pos = data.getIntExtra("position", 0);
            // The bounds check skips a result whose row no longer exists, e.g. after a refresh
            // shortened the list.
            if (pos < micInfosList.size()) {
                micInfosList.get(pos).commentsList.clear();
                micInfosList.get(pos).commentsList.addAll(bean.commentsList);
                Items items = (Items) adapter.getItems();
                // Items are rebuilt from micInfosList, yet only the changed row is redrawn.
                items.clear();
                items.addAll(micInfosList);
                adapter.notifyItemChanged(pos);
            }
        }
    }
}
