/*
 * Shows a paged list of recommendations in a pull-to-refresh layout, where both the refresh
 * gesture and the load-more gesture call loadData. The root view is kept across view recreation,
 * so setup runs only when it is first inflated. The shared state field tells the response handler
 * which gesture started the request. mPage picks the next page: each response advances or resets
 * it, and a login or logout also resets it.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixnevex.tmkit.dev.track2.Tracker;
import com.ixnevex.tmkit.dev.track2.model.UserInfo;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendInfo;
import com.pelnelix.ventures.tools.TMLoginManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TMNewsRecomentFragment extends LazyFragment {
    private Disposables disposables = new Disposables();
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Next page to request. It starts at 1, goes up after each successful response, and returns to
     * 1 when the last page has loaded or the login state changes.
     */
    private int mPage = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1 means pull-to-refresh and 2 means load-more. The response handler reads this field when
     * the response arrives, not when the request was made.
     */
    private int state = 1;
    /**
     * All recommendations loaded so far, in display order. The adapter's list is rebuilt from this
     * list on every response.
     */
    private List<RecommendInfo> infos = new ArrayList<>();
    private String userCode;
    private String mAppId, mDeviceUUID;
    private View rootView;
    /**
     * True only when onCreateView inflated a new root view. onViewCreated and loadLazyData use it
     * to tell a fresh view from a reused one.
     */
    private boolean needBuild;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and returned on later calls, so the list and its loaded items
        // survive the fragment's view being destroyed and recreated.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.tm_qing_news_fragment_page, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A reused root view already has its listeners and adapter. Running setup again would
        // rebuild them.
        if (!needBuild) {
            return;
        }
        // The layout's root element must be a SmartRefreshLayout for this cast to succeed.
        refreshLayout = (SmartRefreshLayout) view;
        recyclerView = view.findViewById(R.id.recycler_view);

        mAppId = Tracker.getInstance().getAppId();
        mDeviceUUID = Tracker.getInstance().getDeviceUUID();

        UserInfo userInfo = Tracker.getInstance().getUser();
        if (userInfo != null) {
            userCode = userInfo.userCode;
        }

        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);

        CommonUtils.registerRecommend(adapter);

        recyclerView.setAdapter(adapter);
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));

        refreshLayout.setFooterHeight(80f);
        // Load-more runs only through the footer gesture, never automatically at the end of the
        // list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                state = 1;
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            state = 2;
            loadData();
        });
    }

    /**
     * Requests page mPage and merges the result into infos. Example with totalPage 3: a first
     * refresh clears infos, shows page 1 and sets mPage to 2. A second refresh does not clear, so
     * page 2 goes in front of page 1 and mPage becomes 3. A load-more then appends page 3, and
     * since 3 >= 3 the footer shows no more data and mPage returns to 1.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service.recommendList("http://recommend.example/api/Recommend/recommendList", mAppId, "CFPredict", mDeviceUUID, userCode, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommendResp -> {

                    // The animation is stopped before the empty checks, so it ends even when the
                    // response carries no items.
                    if (state == 1) {
                        refreshLayout.finishRefresh();
                        // Only a refresh of the first page discards earlier items; refreshing a
                        // later page keeps them.
                        if (mPage == 1) {
                            infos.clear();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    if (recommendResp == null) {
                        return;
                    }

                    if (recommendResp.data.infos == null) {
                        return;
                    }

                    Items items = (Items) adapter.getItems();
                    items.clear();

                    if (state == 1) {
                        // New items are placed in front of the existing ones, using a temporary
                        // list so infos can be cleared and refilled in that order.
                        List<RecommendInfo> temp = new ArrayList<>();
                        temp.addAll(recommendResp.data.infos);
                        temp.addAll(infos);
                        infos.clear();
                        infos.addAll(temp);
                    } else {
                        infos.addAll(recommendResp.data.infos);
                    }

                    items.addAll(infos);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();

                    // Resetting mPage here means the next refresh starts again at page 1 and
                    // clears the list.
                    if (mPage >= recommendResp.data.totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        mPage = 1;
                    } else {
                        mPage++;
                    }
                }, throwable -> {
                    // Errors leave mPage and infos unchanged, so the next gesture asks for the
                    // same page again.
                    throwable.printStackTrace();
                    if (state == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        TMLoginManager.registerLoginChangeListener(onLoginListener);
    }

    @Override
    public void onDetach() {
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        // Cancels requests still running, so no callback touches the views after the fragment
        // leaves its activity.
        disposables.clear();
        super.onDetach();
    }

    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            // A login change only resets paging and the user code; it does not start a load by
            // itself.
            mPage = 1;
            userCode = String.valueOf(ServerConfig.getUserId(getContext()));
        }

        @Override
        public void onLogout() {
            mPage = 1;
            userCode = "0";
        }
    };

    @Override
    protected void loadLazyData() {
        // Refreshes when the view is newly built, or when a reused view still has an empty list.
        if ((needBuild || (adapter != null && adapter.getItemCount() <= 0))) {
            refreshLayout.autoRefresh();
        }
    }
}
