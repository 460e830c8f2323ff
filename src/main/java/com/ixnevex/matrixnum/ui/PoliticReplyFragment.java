/*
 * Shows one paged list of political posts inside a parent pager, choosing the endpoint from the
 * type argument. The root view is inflated once and reused when the fragment's view is created
 * again, so the setup in onViewCreated runs only for a newly built view. LazyFragment calls
 * loadLazyData, which triggers a refresh when the view is new or the list is empty. A refresh
 * resets mPage to 1 and a pull-up loads the next page, both through loadData.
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
import com.ixnevex.matrixnum.bean.NewPolitic;
import com.ixnevex.matrixnum.binder.PoliticReply1Binder;
import com.ixnevex.matrixnum.binder.PoliticReply3Binder;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PoliticReplyFragment extends LazyFragment {

    private RefreshLayout refreshLayout;
    private RecyclerView mRecycler;
    private View rootView;
    /**
     * True when onCreateView inflated a fresh root view in this pass. It is false when the cached
     * rootView is returned, in which case the existing adapter, listeners and rows are kept.
     */
    private boolean needBuild;

    private MultiTypeAdapter adapter;
    private String type;

    private Disposables disposables = new Disposables();
    private int mPage = 1;

    /**
     * The type string is stored in the arguments and read back in onViewCreated. Only the value
     * new_reply selects getNewReply; any other value, or none, selects getLatestReply.
     */
    public static PoliticReplyFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        PoliticReplyFragment fragment = new PoliticReplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadLazyData() {
        // 新建的视图或已有但还没有数据的列表才自动刷新
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_person_item, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!needBuild) {
            return;
        }
        // The root element of the layout is the refresh layout itself, so the view is cast
        // directly rather than looked up by id.
        refreshLayout = (RefreshLayout) view;
        mRecycler = view.findViewById(R.id.recycler_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter();
        Items data = new Items();
        adapter.setItems(data);
        // NewPolitic items have two layouts, and the linker returns an index into the binders
        // passed to to(). A post with two or more images, for example img.size() == 3, gets 1 and
        // PoliticReply3Binder. Posts with a null, empty or single-image list get 0 and
        // PoliticReply1Binder.
        adapter.register(NewPolitic.class).to(new PoliticReply1Binder(), new PoliticReply3Binder()).withLinker((position, item) -> {
            if (item.img != null && item.img.size() > 1) {
                return 1;
            } else {
                return 0;
            }
        });
        mRecycler.setAdapter(adapter);
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80F);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void loadData() {
        // Requests ten items per page for mPage from the endpoint chosen by type.
        Disposable disposable = (TextUtils.equals(type, "new_reply")
                ? Api.getInstance().service.getNewReply(mPage, 10)
                : Api.getInstance().service.getLatestReply(mPage, 10))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newPoliticListResp -> {
                    Items data = (Items) adapter.getItems();
                    if (mPage == 1) {
                        data.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    data.addAll(newPoliticListResp.circleResp.getData);
                    adapter.notifyDataSetChanged();
                    // When the server reports the last page, for example current_page 3 with
                    // last_page 3, the footer switches to no-more-data. mPage still advances, to 4
                    // in that example.
                    if (newPoliticListResp.circleResp.current_page >= newPoliticListResp.circleResp.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    mPage++;
                }, throwable -> {
                    // On error the header or footer is simply closed and mPage is kept, so the
                    // next pull requests the same page again.
                    if (mPage == 1)
                        refreshLayout.finishRefresh();
                    else
                        refreshLayout.finishLoadMore();
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Subscriptions from loadData are cleared before super.onDestroyView, since their
        // callbacks touch adapter and refreshLayout.
        disposables.clear();
        super.onDestroyView();
    }
}
