/*
 * Shows paged media search results for a keyword in a pull-to-refresh list. The keyword comes from
 * the arguments bundle built by newInstance, or later from setkeyWords, and either path calls
 * loadData. loadData requests the current page of searchMedia on an IO thread and handles the
 * reply on the main thread. Page 1 clears the adapter's Items before adding results, later pages
 * append, and each non-empty reply advances mPage. Pull-down resets the page and pull-up asks for
 * the next one, while each request's subscription is collected in disposables and cleared when the
 * view is destroyed.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.pelnelix.ventures.base.TMFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MediaSearchFragment extends TMFragment {

    private RefreshLayout refreshLayout;
    private RecyclerView mRecycler;
    private MultiTypeAdapter adapter;
    private String keywords;
    private Disposables disposables = new Disposables();
    /**
     * Page counter starts at 1; refresh resets it to 1, and each non-empty response moves it
     * forward. It is the page requested, and page 1 replaces the results while later pages append.
     */
    private int mPage = 1;
    /**
     * Search type sent to searchMedia along with the keywords; it stays 1 until setkeyWords
     * supplies another value.
     */
    private int type = 1;

    /**
     * The keywords travel in the arguments bundle so onViewCreated can read them back, including
     * after the framework recreates the fragment.
     */
    public static MediaSearchFragment newInstance(String keywords) {
        Bundle bundle = new Bundle();
        bundle.putString("keywords", keywords);
        MediaSearchFragment fragment = new MediaSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_layout_concer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MatrixnumUtis.initModule(getContext());
        // The inflated root is cast to RefreshLayout, so the layout's root view must implement it
        // or this cast throws ClassCastException.
        refreshLayout = (RefreshLayout) view;
        mRecycler = view.findViewById(R.id.recycler_view);

        // The listeners are installed before the adapter exists; they only fire on user gestures,
        // which come after onViewCreated has finished.
        initRefreshAndLoad(view.getContext());

        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        // Binders are registered before any items are shown, because MultiTypeAdapter needs a
        // binder for each item class it displays.
        BinderUtils.matrixBinderMedia(adapter);
        //适配器绑定
        mRecycler.setAdapter(adapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            keywords = bundle.getString("keywords");
        }
        // An empty or absent keyword skips the first request, so results appear only after
        // setkeyWords is called.
        if (!TextUtils.isEmpty(keywords))
            loadData();
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        // With auto load-more off, the next page is requested only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Pull-down restarts at page 1 so the reply replaces the list instead of being appended.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadData() {
        // keywords, type and mPage are read when the call is made. mPage advances only after a
        // non-empty reply, so after a failed or empty request a retry asks for the same page.
        Disposable disposable = Api.getInstance().service.searchMedia(keywords,type,mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Example: with mPage 2 and 10 results, the 10 items are appended after the
                    // existing ones, load-more finishes and mPage becomes 3.
                    if (info.contentBean != null && !info.contentBean.contentLists.isEmpty()) {
                        Items items = (Items) adapter.getItems();
                        if (mPage == 1) {
                            items.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        for (Matrixlist contentlistbean : info.contentBean.contentLists) {
                            items.add(contentlistbean);
                        }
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
                    // Passing false ends the matching indicator as failed; mPage is left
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
    public void onDestroyView() {
        // Clears the subscriptions collected by loadData before the views they update are
        // released.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Resets mPage, so a new search replaces the old results.
     */
    public void setkeyWords(String keyWords,int type) {
        this.keywords = keyWords;
        this.type = type;
        mPage = 1;
        loadData();
    }
}
