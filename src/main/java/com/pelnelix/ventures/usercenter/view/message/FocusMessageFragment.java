/*
 * Shows a paged, pull-to-refresh list of follow messages fetched with query type 4. onViewCreated
 * connects the adapter to messageList, the refresh and load-more listener and the view model's
 * focus list LiveData, then loads page 1. loadData sends each request, and getMessageListCallback
 * takes each reply, appending it or replacing the list and deciding whether more pages remain.
 * refreshData sets pageIndex back to 1 and restores the list view before it reloads, so pageIndex
 * is the state that links requests and replies.
 */
package com.pelnelix.ventures.usercenter.view.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.databinding.FragmentFocusMessageBinding;
import com.pelnelix.ventures.usercenter.server.bean.FocusMessageBean;
import com.pelnelix.ventures.usercenter.view.adapter.FocusMessageAdapter;
import com.pelnelix.ventures.usercenter.viewModel.MessageListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusMessageFragment extends TMFragment {

    private FragmentFocusMessageBinding binding;
    private MessageListViewModel viewModel;
    private List<FocusMessageBean> messageList;
    private FocusMessageAdapter adapter;
    /**
     * The page length requested, and also the threshold below which a reply is treated as the last
     * page.
     */
    private final int pageSize = 10;
    /**
     * The next page to request, starting at 1. It is incremented only after a full page.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_focus_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = DataBindingUtil.bind(view);
        // The factory's create makes a fresh view model here instead of reusing one tied to the
        // activity.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()).create(MessageListViewModel.class);
        messageList = new ArrayList<>();
        // The adapter shares messageList, which the callback changes in place before calling
        // notifyDataSetChanged.
        adapter = new FocusMessageAdapter(requireContext(), messageList);
        binding.rvMessage.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        binding.rvMessage.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        // All replies to getFocusMsgList are delivered to getMessageListCallback through this
        // observer.
        viewModel.focusMessageListLiveData.observeForever(list -> getMessageListCallback(list));
        // Hidden in getMessageListCallback once the first reply arrives.
        showLoadingDialog();
        loadData();
    }

    private void getMessageListCallback(List<FocusMessageBean> list) {
        // Ends both the refresh and the load-more animation, whichever one started this load.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        hideLoadingDialog();
        // An empty reply counts as "no data" when nothing is shown yet or on page 1; an empty later
        // page falls through and stops load-more.
        if (list.isEmpty() && (messageList.isEmpty() || pageIndex == 1)) {
            showNoData();
            return;
        }
        // A page-1 reply replaces the shown items instead of adding to them.
        if (pageIndex == 1) {
            messageList.clear();
        }
        // With a full reply of 10, pageIndex goes from 1 to 2. With a short reply of 4, the layout
        // is told there is no more data and pageIndex is left unchanged.
        if (list.size() < pageSize) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageIndex++;
        }
        messageList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void showNoData() {
        binding.llEmptyView.setVisibility(View.VISIBLE);
        binding.rvMessage.setVisibility(View.GONE);
        // Load-more stays disabled here until refreshData re-enables it.
        binding.refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Clears the no-more-data flag, re-enables load-more and shows the list again before fetching
     * page 1.
     */
    private void refreshData() {
        binding.refreshLayout.resetNoMoreData();
        binding.refreshLayout.setEnableLoadMore(true);
        pageIndex = 1;
        binding.llEmptyView.setVisibility(View.GONE);
        binding.rvMessage.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Each call sends the current pageIndex, so load-more fetches whichever page the last full
     * reply advanced to.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 4);
        map.put("page", pageIndex);
        map.put("size", pageSize);
        map.put("get_all", 0);
        viewModel.getFocusMsgList(requireActivity(), map);
    }
}
