/*
 * Sets up a lazily shown list page: a vertical MultiTypeAdapter list with the media binders, under
 * a layout with pull to refresh and footer-triggered load more. The root view is inflated once and
 * reused, and needBuild, set in onCreateView, tells onViewCreated whether to bind the refresh
 * layout and list again. The plate type comes from the arguments. Both refresh listeners go
 * through loadData, with mPage as the page counter.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.Disposables;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SuperItemFragment extends LazyFragment {

    private View rootView;
    private boolean needBuild;
    private RefreshLayout refreshLayout;
    private Disposables disposables = new Disposables();
    private RecyclerView mRecycler;
    private MultiTypeAdapter adapter;
    private int mPage = 1;
    private String plateType;

    /**
     * The argument key "plate_rype" must match the one read in onCreateView, or plateType is left
     * null.
     */
    public static SuperItemFragment newInstance(String plate_type) {
        Bundle bundle = new Bundle();
        bundle.putString("plate_rype", plate_type);
        SuperItemFragment fragment = new SuperItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadLazyData() {
        if (!needBuild && adapter != null) {
            adapter.getItemCount();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when no root view is kept from an earlier call; a reused view skips
        // binding in onViewCreated.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_layout_matrix, container, false);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            plateType = bundle.getString("plate_rype");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!needBuild) {
            return;
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler_view);
        // The refresh layout is set up before the adapter is attached, and both steps run only on
        // the first build.
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    /**
     * Load more fires only from a footer pull, the content stays touchable during either action,
     * and refresh resets mPage to 1 before loading.
     */
    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> loadData());
    }

    private void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        // Binders are registered before the adapter is set on the list; the item list starts
        // empty.
        BinderUtils.matrixBinderMedia(adapter);
        mRecycler.setAdapter(adapter);
    }

    private void loadData() {
    }

}
