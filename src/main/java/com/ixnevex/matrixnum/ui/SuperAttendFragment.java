/*
 * Shows a strip of followed accounts above a paged content feed. When the user follows nobody, it
 * shows a three-column grid of recommendations instead, with a next control that steps through
 * recommendation pages. The root view is inflated once and reused, and needBuild tells
 * onViewCreated whether the views must be bound again. On the lazy load, loadAtten asks for the
 * follow list, and its answer picks the layout through initRecyclerView before starting either
 * loadData or loadRecommend. Every request runs on the io scheduler, delivers on the main thread
 * and is kept in disposables, which onDestroyView clears.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.SuperGridAdapter;
import com.ixnevex.matrixnum.binder.adapter.SuperHorizAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;
import com.ixnevex.matrixnum.ui.activity.MediaChannelManagerActivity;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.SuperAttItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SuperAttendFragment extends LazyFragment {
    private View rootView;
    /**
     * True only when onCreateView had to inflate a new root view; onViewCreated skips all binding
     * when this is false.
     */
    private boolean needBuild;
    /**
     * Set when a follow-list response arrives; it stays false after a network error, so the next
     * lazy load tries again.
     */
    private boolean attenLoaded;
    /**
     * Channel code read from the arguments and passed to contentList on every page request.
     */
    private String code;
    private SuperHorizAdapter horizAdapter;
    private RefreshLayout refreshLayout;
    private RecyclerView mRecycler;
    private MultiTypeAdapter adapter;
    private Disposables disposables = new Disposables();

    private RecyclerView recyclerAttent;
    private TextView tvAllAttent,tvAllRecom;
    private SuperGridAdapter superGridAdapter;

    private LinearLayout linearRecomendTitle;
    private ImageView ivNext;
    private TextView tvNext;
    /**
     * mPage is the next content page to request and only advances after a non-empty page;
     * recomendPage is the recommendation page being shown, starting at 1.
     */
    private int  mPage = 1,recomendPage=1;

    /**
     * Stores code under the "code" key, which onCreateView reads back into the code field.
     */
    public static SuperAttendFragment newInstance(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        SuperAttendFragment fragment = new SuperAttendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadLazyData() {
        // Loads for a freshly built view, or for a reused one whose follow list never arrived.
        if (needBuild || !attenLoaded) {
            loadAtten();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView lives as long as this fragment instance, so later calls return the view already
        // built instead of inflating a new one.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.fragment_super_attent, container, false);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            code = bundle.getString("code");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!needBuild) {
            return;
        }

        linearRecomendTitle = view.findViewById(R.id.linear_recomend_title);
        ivNext = view.findViewById(R.id.iv_next);
        tvNext = view.findViewById(R.id.tv_next);

        recyclerAttent =  view.findViewById(R.id.recycler_attent);
        tvAllRecom = view.findViewById(R.id.tv_all_recom);
        tvAllAttent = view.findViewById(R.id.tv_all_attent);

        // Tints the next-page icon and label with the theme color from ServerConfig.
        ivNext.setColorFilter(ServerConfig.getThemeColor(view.getContext()));
        tvNext.setTextColor(ServerConfig.getThemeColor(view.getContext()));

        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler);
        initRefreshAndLoad(view.getContext());

        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        // Registers the item binders on the adapter before it is attached; the items start empty
        // and are filled by loadData.
        BinderUtils.matrixBinderMedia(adapter);
        mRecycler.setAdapter(adapter);
    }

    private void loadAtten(){
        Disposable disposable = Api.getInstance().service.getHrFollowList(ServerConfig.getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp->{
                    attenLoaded = true;
                    // A non-empty follow list chooses the horizontal strip plus the content feed.
                    // A null or empty one chooses the recommendation grid with refresh and load
                    // more turned off, because that layout never loads the feed.
                    if(resp.circleResp!=null &&resp.circleResp.getData!=null && !resp.circleResp.getData.isEmpty()){
                        initRecyclerView(false);
                        loadData();
                        // horizAdapter only exists after initRecyclerView(false), so this call
                        // must come after it; the content request started by loadData is
                        // asynchronous and fills mRecycler later.
                        horizAdapter.addList(resp.circleResp.getData);
                    } else {
                        initRecyclerView(true);
                        loadRecommend();
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);
                    }

                },e->{
                    // On failure attenLoaded stays false and no layout is chosen.
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    private void loadRecommend(){
        Disposable disposable = Api.getInstance().service.getHrRecommends(ServerConfig.getUserId(getContext()),recomendPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp->{
                    if(resp.circleResp!=null){
                        // Example: at recomendPage 3, an empty page resets the page to 1 and
                        // requests again; an empty page 1 ends here, so the wraparound cannot
                        // loop.
                        if(!resp.circleResp.getData.isEmpty()){
                            superGridAdapter.addList(resp.circleResp.getData);
                        } else if (recomendPage != 1) {
                            // past the last page: wrap around to the first one
                            recomendPage = 1;
                            loadRecommend();
                        }
                    }
                },e->{
                    e.printStackTrace();
                });

        disposables.add(disposable);
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.contentList(ServerConfig.getUserId(getActivity()), code, null, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Example: the first load requests page 1, replaces the items, finishes the
                    // refresh and moves mPage to 2; load more then asks for page 2 and appends. An
                    // empty page leaves mPage as it is, and after page 1 it marks the footer as
                    // having no more data.
                    if ((bean.contentBean != null && !bean.contentBean.contentLists.isEmpty())) {
                        Items items = (Items) adapter.getItems();
                        if (mPage == 1) {
                            items.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        items.addAll(bean.contentBean.contentLists);
                        adapter.notifyDataSetChanged();
                        mPage++;

                    } else {
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, e -> {
                    // Errors finish the running refresh or load more as failed without touching
                    // mPage, so the same page is requested next time.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * Load more runs only when the user pulls the footer, because auto load is off; the list stays
     * touchable while a refresh or load is running.
     */
    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Pull to refresh restarts at page 1, so loadData clears the list before adding.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> loadData());
    }

    /**
     * isGone false builds the horizontal follow strip and shows the content list; true builds the
     * three-column recommendation grid with its title and next controls. Each branch creates the
     * adapter that the matching load method writes into.
     */
    private void initRecyclerView(boolean isGone){
        if(!isGone){
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerAttent.setLayoutManager(manager);
            recyclerAttent.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mRecycler.setVisibility(View.VISIBLE);
            horizAdapter = new SuperHorizAdapter();
            recyclerAttent.setAdapter(horizAdapter);
            tvAllAttent.setVisibility(View.VISIBLE);
            // The fragment itself handles these clicks in onClick.
            tvAllAttent.setOnClickListener(this);
        } else {
            linearRecomendTitle.setVisibility(View.VISIBLE);
            tvAllRecom.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(getContext(),3);
            recyclerAttent.setLayoutManager(manager);
            recyclerAttent.setBackgroundColor(Color.parseColor("#EFF0F2"));
            recyclerAttent.addItemDecoration(new SuperAttItemDecoration());
            superGridAdapter = new SuperGridAdapter();
            recyclerAttent.setAdapter(superGridAdapter);

            tvAllRecom.setOnClickListener(this);
            ivNext.setOnClickListener(this);
            tvNext.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_all_attent || id == R.id.tv_all_recom) {
            // Both "see all" links open the same target, chosen by ServerConfig.recommendSecend:
            // ConcerMoreActivity with view_type 0 when it is 0, and MediaChannelManagerActivity
            // otherwise.
            if(ServerConfig.recommendSecend==0){
                Intent intent = new Intent(getContext(), ConcerMoreActivity.class);
                intent.putExtra("view_type",0);
                startActivity(intent);
            } else {
                startActivity(new Intent(getContext(), MediaChannelManagerActivity.class));
            }
        } else if (id == R.id.iv_next || id == R.id.tv_next) {
            // The next icon and label step to the following recommendation page; loadRecommend
            // wraps back to page 1 if that page comes back empty.
            recomendPage++;
            loadRecommend();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the subscriptions gathered in disposables as the view is torn down.
        disposables.clear();
        super.onDestroyView();
    }
}
