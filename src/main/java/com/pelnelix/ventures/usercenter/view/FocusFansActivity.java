/*
 * Shows the paged following or followers list chosen by the focusType extra. load sends type, page
 * and size to FocusFansViewModel, and each result reaches showList through focusListLiveData.
 * showList clears the list on page 1, appends the result, and moves page forward only when a full
 * page came back; load-more depends on that. The list is shared with the adapter, so it is changed
 * in place and then notified.
 */
package com.pelnelix.ventures.usercenter.view;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.databinding.FragmentFocusFansBinding;
import com.pelnelix.ventures.usercenter.server.bean.FocusFansBean;
import com.pelnelix.ventures.usercenter.view.adapter.FocusFansAdapter;
import com.pelnelix.ventures.usercenter.viewModel.FocusFansViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注（focusType 1）/ 粉丝（focusType 2）列表
 */
public class FocusFansActivity extends UCBaseActivity {

    private static final int PAGE_SIZE = 20;
    private FragmentFocusFansBinding binding;
    private FocusFansViewModel viewModel;
    /**
     * This list is the adapter's data source, so it must only be cleared or added to, never
     * replaced.
     */
    private final List<FocusFansBean> list = new ArrayList<>();
    private FocusFansAdapter adapter;
    private int focusType;
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_fans);
        // A missing extra means 1. Any value other than 1 gets the followers title and empty-state
        // text.
        focusType = getIntent().getIntExtra("focusType", 1);
        setPageTitle(focusType == 1 ? "我的关注" : "我的粉丝");
        binding = DataBindingUtil.bind(findViewById(R.id.fl_focus_fans));
        adapter = new FocusFansAdapter(this, list, focusType);
        binding.rvMessage.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMessage.setAdapter(adapter);
        binding.tvNoDataTips.setText(focusType == 1 ? "还没有关注任何人" : "还没有粉丝");
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            // Refresh clears the no-more-data state so that load-more works again after the list
            // had reached its end.
            binding.refreshLayout.resetNoMoreData();
            load();
        });
        // Load-more leaves page alone because showList already moved it forward after the last
        // full page.
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> load());
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(FocusFansViewModel.class);
        viewModel.focusListLiveData.observe(this, this::showList);
        load();
    }

    private void load() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", focusType);
        params.put("page", page);
        params.put("size", PAGE_SIZE);
        viewModel.getFocusFansList(this, params);
    }

    private void showList(List<FocusFansBean> result) {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // Clearing only on page 1 makes a refresh replace the rows, while later pages append to
        // them.
        if (page == 1) {
            list.clear();
        }
        list.addAll(result);
        // A short page ends paging: 20 items move page to 2 for the next load, while 13 items mark
        // no more data and leave page unchanged.
        if (result.size() < PAGE_SIZE) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            page++;
        }
        adapter.notifyDataSetChanged();
        // The empty view and the list swap visibility based on the merged list, not just the
        // latest page.
        binding.llEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        binding.rvMessage.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
