/*
 * Builds a two-column discover screen inside a pull-to-refresh layout. The left list shows plate
 * names and the right list shows the services of the selected plate. onActivityCreated wires both
 * lists and the refresh settings, then calls autoRefresh, whose listener runs getDiscoverList.
 * That request fetches the plates, stores them in _allDatas and fills the left list with their
 * names. Picking a left entry copies that plate's serviceLists into the right adapter. Request
 * subscriptions are collected in _disposables and cleared in onDetach.
 */
package com.pelnelix.ventures.tm_discover.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.adapter.MenuAdapter;
import com.pelnelix.ventures.tm_discover.adapter.SubMenuAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CountUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_discover.network.Api;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TMDiscoverMain2Fragment extends TMFragment {

    private RecyclerView _rvMenu, _rvSubMenu;
    private MenuAdapter _menuAdapter;
    private SubMenuAdapter _subMenuAdapter;
    /**
     * Index i matches the i-th title in _menuAdapter, because both come from the same plateList in
     * the same order; the selection listener relies on this.
     */
    private List<Plates.Plate> _allDatas;
    private RefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_discover_main2_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout's root view must itself be the refresh layout, otherwise this cast
        // throws.
        refreshLayout = (RefreshLayout) view;
        _rvMenu = view.findViewById(R.id.rv_menu);
        _rvSubMenu = view.findViewById(R.id.rv_sub_menu);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Devkit setup runs before this fragment makes any request.
        TmDevkit.init(getContext());
        // second menu init
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        _rvSubMenu.setLayoutManager(layoutManager);

        // second menu adapter init
        _subMenuAdapter = new SubMenuAdapter();
        _rvSubMenu.setAdapter(_subMenuAdapter);

        // first menu adapter init
        _menuAdapter = new MenuAdapter(getContext());
        _menuAdapter.setOnMenuSelectedChangeListener((oldPosition, position) -> {
            // Ignores selections made before the first load or past the plate count; for example,
            // position 4 with 3 plates leaves the right list unchanged.
            if (_allDatas != null && position < _allDatas.size()) {
                _subMenuAdapter.resetData(_allDatas.get(position).serviceLists);
                _subMenuAdapter.notifyDataSetChanged();
            }

        });

        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(getContext());
        menuLayoutManager.setOrientation(RecyclerView.VERTICAL);
        _rvMenu.setLayoutManager(menuLayoutManager);
        _rvMenu.setAdapter(_menuAdapter);

        // With change animations off, a row whose selected state changes is redrawn in place
        // without a cross-fade.
        if (_rvMenu.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) _rvMenu.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        initRefreshAndLoad(getContext());
        // Fires the refresh listener set in initRefreshAndLoad, so the first load goes through
        // getDiscoverList with the header visible.
        refreshLayout.autoRefresh();

        CountUtils.upload(getContext());
    }

    private void initRefreshAndLoad(Context context) {

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // Both lists stay scrollable and clickable while a refresh or load is running.
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Each pull-down repeats the full request and replaces the whole menu.
        refreshLayout.setOnRefreshListener((layout) -> getDiscoverList());
        // Load more is turned off last, so only the pull-down refresh fetches data and the footer
        // settings above are not used.
        refreshLayout.setEnableLoadMore(false);
    }

    private void getDiscoverList() {

        // Requests the index with argument 3 on the io scheduler and delivers the result on the
        // main thread, where the adapters and refresh layout may be touched.
        Disposable disposable = Api.getInstance().service.getIndex(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((plates) -> {
                    // Only a non-empty list replaces _allDatas and the titles. On null, empty or
                    // error, the previous lists stay and the header finishes as failed.
                    if (plates != null && plates.plateList != null && !plates.plateList.isEmpty()) {
                        _allDatas = plates.plateList;
                        List<String> titles = new ArrayList<>();
                        for (Plates.Plate plate : plates.plateList) {
                            titles.add(plate.plateName);
                        }
                        _menuAdapter.resetData(titles);
                        _menuAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh(true);
                    } else {
                        refreshLayout.finishRefresh(false);
                    }
                }, (throwable) -> {
                    throwable.printStackTrace();
                    refreshLayout.finishRefresh(false);
                });
        // Kept so onDetach can clear it, including responses still pending from earlier refreshes.
        _disposables.add(disposable);
    }

    private Disposables _disposables = new Disposables();

    @Override
    public void onDetach() {
        // Clears the collected subscriptions when the fragment detaches from its activity.
        _disposables.clear();
        super.onDetach();
    }
}
