/*
 * Shows the user's followed matrices in a pull-to-refresh list with paging, mixing several block
 * styles from one response. The root view is inflated once and reused, so the setup in
 * onViewCreated runs only on the first build. Refresh, load-more, binder callbacks and EventBus
 * follow events each either reset or advance mPage and call loadData. loadData turns each response
 * into adapter items and records each matrix's follow state in map for getState. The first load
 * waits for LazyFragment to call loadLazyData.
 */
package com.ixnevex.matrixnum.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatixDataBean;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFragment extends LazyFragment implements BinderViewCallBack {

    private View rootView;
    /**
     * True only when onCreateView had to inflate; a later onCreateView on the cached rootView sets
     * it false, and onViewCreated then skips setup.
     */
    private boolean needBuild;
    private RecyclerView mRecycler;
    /**
     * Next page to request; refresh resets it to 1, and it advances only after a non-empty page.
     */
    private int mPage = 1;
    private RefreshLayout refreshLayout;
    private Disposables disposables = new Disposables();
    private MultiTypeAdapter adapter;
    private LinearLayout linear_no_attention;
    /**
     * Maps matrix_id to its follow value from loaded list items; entries build up across pages and
     * refreshes, and a repeated id keeps the latest value.
     */
    private Map<Integer, Integer> map = new HashMap<>();

    @Nullable
    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_layout_attention, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MatrixnumUtis.initModule(getContext());
        // Registration runs on every view creation, before the early return, because onDestroyView
        // unregisters every time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (!needBuild)
            return;

        // The inflated root view itself is cast, so the layout's root must implement
        // RefreshLayout.
        refreshLayout = (RefreshLayout) view;
        mRecycler = view.findViewById(R.id.recycler_view);
        linear_no_attention = view.findViewById(R.id.linear_no_attention);

        initRefreshAndLoad(view.getContext());

        initRecyclerView();

        view.findViewById(R.id.text_more_matrix).setOnClickListener(v -> {
            Intent intent = new Intent(new Intent(getActivity(), ConcerMoreActivity.class));
            intent.putExtra("view_type", 0);
            startActivity(intent);
        });
    }


    private void initRecyclerView() {
        adapter = new MultiTypeAdapter();
        Items mbean = new Items();
        adapter.setItems(mbean);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setNestedScrollingEnabled(false); // 禁止嵌套滚动
        // The attention and matrix binders are registered before the adapter is attached, so each
        // item type added later already has a binder.
        BinderUtils.attentionBinder(adapter);
        BinderUtils.matrixBinder(adapter, AttentionFragment.this, 0, 0);
        mRecycler.setAdapter(adapter);
        // The shared BinderUtils callback reloads from page 1; onDestroyView removes it with
        // distoryCallBck.
        BinderUtils.registerCallBck(new BinderUtils.UpDataBinder() {
            @Override
            public void updata() {
                mPage = 1;
                loadData();
            }
        });
    }

    private void initRefreshAndLoad(Context context) {

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80F);// 设置加载控件高度
        // Load-more fires only on an explicit pull-up, not when the list end is reached.
        refreshLayout.setEnableAutoLoadMore(false); // 关闭自动加载功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false); //是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false); //是否在加载的时候禁止列表的操作

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            mPage = 1;
            loadData();
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> loadData());
    }

    /**
     * Requests mPage for the current user; page 1 clears the list before adding, and later pages
     * append.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service
                .getFollowData(ServerConfig.getUserId(getActivity()), mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A missing or empty dateBeans list means no content: page 1 just ends the
                    // refresh, and later pages mark that there is no more data.
                    if (bean != null && bean.dateBeans != null && !bean.dateBeans.isEmpty()) {
                        Items items = (Items) adapter.getItems();
                        if (mPage == 1) {
                            items.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        boolean isRecommend = false;
                        for (int i = 0; i < bean.dateBeans.size(); i++) {
                            MatixDataBean dateBean = bean.dateBeans.get(i);
                            // Blocks are handled by template style; a block with any other style
                            // adds nothing.
                            if ("list".equals(dateBean.templateConf.style)) {
                                if (dateBean.matrix_list != null && !dateBean.matrix_list.isEmpty()) {
                                    for (int index = 0; index < dateBean.matrix_list.size(); index++) {
                                        // On page 1, a list block with more than three matrices
                                        // gets the response's last block inserted before its
                                        // fourth item. Example: five matrices give m0, m1, m2,
                                        // last block, m3, m4.
                                        if (dateBean.matrix_list.size() > 3 && index == 3 && mPage == 1) {
                                            items.add(bean.dateBeans.get(bean.dateBeans.size() - 1));//添加那个其他人都在关注的数据
                                            // Marks that the recommendation block was placed, so a
                                            // later "everyone" block is not added a second time.
                                            isRecommend = true;
                                        }
                                        items.add(dateBean.matrix_list.get(index));
                                        map.put(dateBean.matrix_list.get(index).matrix_id, dateBean.matrix_list.get(index).follow);
                                    }
                                }
                            } else if ("follow".equals(dateBean.templateConf.style)) {
                                if (dateBean.matrix_list != null && !dateBean.matrix_list.isEmpty()) {
                                    // The no-attention placeholder is hidden when the follow block
                                    // has entries and shown when it is empty.
                                    linear_no_attention.setVisibility(View.GONE);
                                    items.add(dateBean);
                                } else {
                                    linear_no_attention.setVisibility(View.VISIBLE);
                                }
                            } else if ("everyone".equals(dateBean.templateConf.style)) {
                                if (!isRecommend) {
                                    items.add(dateBean);
                                }
                            }

                        }

                        // mPage advances only here, after a non-empty page, so an empty or failed
                        // load retries the same page next time.
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        mPage++;
                    } else {
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, e -> {
                    // Errors end the running refresh or load in a failed state and leave mPage
                    // unchanged.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    protected void loadLazyData() {
        // Refreshes on the first build or when the adapter has no items, so returning to a cached
        // view that already has items does not reload.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0))
            refreshLayout.autoRefresh();
    }

    /**
     * Follow and unfollow events reload the list through autoRefresh; the null check covers events
     * that arrive before the view is built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAdd(EventAddAttention msg) {
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCancel(EventCancelAttention msg) {
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventRefresh msg) {
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        disposables.clear();
        // Removes the callback registered in initRecyclerView.
        BinderUtils.distoryCallBck();
        super.onDestroyView();
    }

    @Override
    public void onRefreshView(int position) {
        mPage = 1;
        loadData();
    }

    @Override
    public int getState(int matrixId) {
        return map.get(matrixId);
    }
}
