/*
 * Grouped-services page: a pull-to-refresh list whose presenter loads data on the lazy first load
 * and on each pull. The presenter hands the list its adapter and calls refresh to end the spinner.
 * The presenter is created in onViewCreated and detached in onDestroyView.
 */
package com.quavovik.tm_own_find.view.discover_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.tm_own_find.Adapter.DiscoverSpecialAdapter;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.view.base.FindLazyFragment;

/**
 * 发现页（分组服务列表），下拉刷新
 */
public class DiscoverSpecialFragment extends FindLazyFragment implements DiscoverSpecialContract.View {
    private DiscoverSpecialPresenter presenter;
    private SmartRefreshLayout srlSpecial;
    private RecyclerView rvSpecial;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_special, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srlSpecial = view.findViewById(R.id.srlSpecial);
        rvSpecial = view.findViewById(R.id.rvSpecial);
        rvSpecial.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh only; loading more is turned off.
        srlSpecial.setEnableLoadMore(false);
        // The lambda reads the presenter field when the pull happens, so assigning it on the next
        // line is in time.
        srlSpecial.setOnRefreshListener(refreshLayout -> presenter.getData());
        // The presenter must exist before loadLazyData runs, because that method calls it without
        // a check.
        presenter = new DiscoverSpecialPresenter(this, getContext());
        presenter.start();
    }

    @Override
    protected void loadLazyData() {
        presenter.getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches after the view is destroyed, so the presenter stops reporting to views that are
        // gone.
        presenter.detachView();
    }

    @Override
    public void setAdapter(DiscoverSpecialAdapter adapter) {
        rvSpecial.setAdapter(adapter);
    }

    @Override
    public void refresh() {
        srlSpecial.finishRefresh();
    }
}
