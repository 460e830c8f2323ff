/*
 * Shows one paged list of the user's manuscripts for a fixed status and state pair, with
 * pull-to-refresh, footer-driven load-more, and delete after a confirmation dialog. Refresh,
 * load-more, delete and EventManusRefresh all end in loadData, which shares mPage. mPage is reset
 * to 1 before a first-page request and advanced only after a non-empty page. The inflated root
 * view is cached in a field, so when the view is recreated, inflation and widget setup are
 * skipped. Request subscriptions are gathered in disposables and cleared in onDestroyView.
 */
package com.ixnevex.matrixnum.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnItemListener;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManuscriptOtherFragment extends LazyFragment implements OnItemListener {

    /**
     * Kept after onDestroyView, so later onCreateView calls return this same view instead of
     * inflating again.
     */
    private View rootView;
    /**
     * True only on the onCreateView pass that inflated rootView; onViewCreated uses it to decide
     * whether to wire the widgets.
     */
    private boolean needBuild;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private MultiTypeAdapter adapter;
    /**
     * Read from the arguments and sent to myContentList together with state and mPage.
     */
    private int status;
    private int state;
    /**
     * Next page to request. It is reset to 1 for a refresh and moved forward only after a page
     * with items arrives.
     */
    private int mPage = 1;
    private Disposables disposables = new Disposables();

    /**
     * Puts only "status" in the arguments, so onViewCreated reads state as 0, since Bundle.getInt
     * returns 0 for a missing key.
     */
    public static Fragment newInstance(int type) {
        ManuscriptOtherFragment fragment = new ManuscriptOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstance(int status, int state) {
        ManuscriptOtherFragment fragment = new ManuscriptOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadLazyData() {
        // autoRefresh fires the refresh listener set in initRefreshAndLoad, so this first load
        // starts from page 1.
        mRefreshLayout.autoRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_manuscript_other_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView unregistered this subscriber, so a reused view registers again; it is
        // already wired, so nothing else is rebuilt.
        EventBus.getDefault().register(this);
        // A reused view already has its refresh layout, adapter and arguments in place.
        if (!needBuild) {
            return;
        }
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.manus_recycler);
        Bundle bundle = getArguments();
        // Without arguments, status and state keep their default of 0.
        if (bundle != null) {
            status = bundle.getInt("status");
            state = bundle.getInt("state");
        }
        initRefreshAndLoad(view.getContext());
        initRecyclerView(view.getContext());
    }

    private void initRecyclerView(Context context) {
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        // This fragment is passed in as the OnItemListener, which is how onItemDeletListener is
        // reached from the rows.
        BinderUtils.matrixBinderManuscript(adapter, this);
        mRecycler.setAdapter(adapter);
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        // With auto load-more off, the next page loads only when the user pulls the footer.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        // mPage is not changed here because a successful load already moved it past the last page
        // shown.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service
                .myContentList(ServerConfig.getUserId(getContext()), status, state, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // The cast holds because initRecyclerView gave the adapter an Items list.
                    Items items = (Items) adapter.getItems();
                    // An empty first page clears the list, so a refresh can show an empty state.
                    // An empty later page marks the footer as having no more data and leaves mPage
                    // unchanged.
                    if (resp.manusData == null || resp.manusData.manusItemsList.isEmpty()) {
                        if (mPage == 1) {
                            mRefreshLayout.finishRefresh();
                            items.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (mPage == 1) {
                            // The old rows are cleared only once new ones have arrived, so the
                            // list stays filled while a refresh runs.
                            items.clear();
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        items.addAll(resp.manusData.manusItemsList);
                        adapter.notifyDataSetChanged();
                        // For example, a refresh loads page 1 and sets mPage to 2, so the next
                        // load-more asks for page 2.
                        mPage++;
                    }
                }, e -> {
                    e.printStackTrace();
                    // Only the indicator that is running is stopped. mPage is unchanged, so a
                    // retry asks for the same page.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }


    @Override
    public void onDestroyView() {
        // Clears the subscriptions gathered by loadData and delete before the view is torn down.
        disposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onItemDeletListener(int id, int status) {
        // delete runs only from the positive button. The negative button just closes the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("您确定要删除改稿件吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(id, status);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * On success the server's message is shown and autoRefresh reloads from page 1. On failure the
     * exception message is shown and the list is left as it is.
     */
    private void delete(int id, int status) {
        Disposable disposable = Api.getInstance().service.deleteContent(id, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    UITools.toastShowLong(getContext(), result.message);
                    mRefreshLayout.autoRefresh();
                }, e -> {
                    e.printStackTrace();
                    UITools.toastShowLong(getContext(), e.getMessage());
                });
        disposables.add(disposable);
    }

    /**
     * Runs on the main thread and loads page 1 directly, so unlike autoRefresh it does not show
     * the refresh header first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventManusRefresh event) {
        mPage = 1;
        loadData();
    }
}
