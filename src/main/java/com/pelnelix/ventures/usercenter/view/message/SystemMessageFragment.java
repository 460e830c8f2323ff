/*
 * Shows the member's system notices as a paged list with pull-to-refresh and load-more, on the
 * same layout as the remind list but reached through a data binding. onViewCreated binds the view,
 * registers on the event bus, reads the stored member and calls initView, which wires the refresh
 * layout and adapter and makes the first request. Here pageIndex names the page being fetched:
 * load-more advances it before the request, and onError and onCancel step it back. Each reply
 * replaces or extends systemMessageList, marks the end of data on a short page and switches
 * between the list and an empty view by the total page count. A read-state event of type 1 marks
 * one row read.
 */
package com.pelnelix.ventures.usercenter.view.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.databinding.FragmentSystemMessageBinding;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.event.ReadedEventForFragment;
import com.pelnelix.ventures.usercenter.server.bean.UcMessageListData;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.SystemMessageAdapter;
import com.pelnelix.ventures.widget.toast.TMToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description
 * 系统消息fragment
 */
public class SystemMessageFragment extends TMFragment implements View.OnClickListener {

    /**
     * Set in onViewCreated from the inflated root; the reply callbacks reach the refresh layout,
     * the list and the empty view through it.
     */
    private FragmentSystemMessageBinding binding;
    /**
     * Captured in onViewCreated; onStart runs after that, so the night-mode lookup there sees it
     * set.
     */
    private Context context;
    private SystemMessageAdapter systemMessageAdapter;
    private final List<UcMessageListData> systemMessageList = new ArrayList<>();
    //总页数
    private int sizeTotal = 0;
    //当前页，现为1
    private int pageIndex = 1;
    private TMUser tmUser;


    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new SystemMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = requireContext();
        binding = DataBindingUtil.bind(view);
        // This runs on every view creation, but the isRegistered check keeps it to one
        // subscription until onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read before initView because the first request made there needs the member id.
        tmUser = TMSharedPUtil.getTMUser(context);
        initView(view);
    }

    private void initView(View rootView) {

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is refused once pageIndex has passed sizeTotal; otherwise pageIndex is
                // advanced first so initData asks for the next page. With sizeTotal still 0 after
                // a failed first load, 1 > 0 stops it.
                if (pageIndex > sizeTotal) {
                    binding.refreshLayout.finishLoadMore();
                } else {
                    //加载更多接口调用,连接网络先
                    pageIndex++;
                    initData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新接口调用,连接网络先
                pageIndex = 1;
                // Clears the no-more-data state that a short page sets, so load-more works again
                // after a refresh.
                binding.refreshLayout.resetNoMoreData();
                initData();
            }
        });


        RecyclerView rvSystemMessage = rootView.findViewById(R.id.rv_system_message);
        // systemMessageList is passed in here once; later loads change that same list and only
        // call notify methods, never handing over a new one.
        systemMessageAdapter = new SystemMessageAdapter(context, systemMessageList);
        rvSystemMessage.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvSystemMessage.setAdapter(systemMessageAdapter);
        initData();
    }

    private void initData() {

        // Fetches page pageIndex of TMUCConstant.PAGE_SIZE items for the stored member; the
        // callbacks update the views through binding.
        TMLoginedUserAjaxModelImpl.getInstance(getActivity()).getNoticeList(pageIndex, TMUCConstant.PAGE_SIZE,
                tmUser.getMember_id(), new RxStringCallback() {
                    @Override
                    public void onNext(@NonNull Object tag, String responeString) {
                        // Both spinners stop on any parsed response and in onError. onCancel
                        // leaves them as they are.
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();
                        TMLog.d(TAG, "getNoticeList: " + responeString);

                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(responeString, JsonObject.class);
                        if (jsonObject != null && jsonObject.has("code")) {
                            int code = jsonObject.get("code").getAsInt();
                            if (200 == code) {
                                JsonObject data = jsonObject.get("data").getAsJsonObject();
                                if (data != null && data.has("total_page") && data.has("list")) {
                                    sizeTotal = data.get("total_page").getAsInt();
                                    // Only a reply for page 1 clears the list, so a refresh keeps
                                    // the old rows until new ones arrive; other pages append.
                                    if (pageIndex == 1) {
                                        systemMessageList.clear();
                                    }
                                    JsonArray array = data.get("list").getAsJsonArray();
                                    if (array != null) {
                                        for (JsonElement info : array) {
                                            UcMessageListData updateVersionBean = gson.fromJson(info, UcMessageListData.class);
                                            systemMessageList.add(updateVersionBean);
                                        }
                                        systemMessageAdapter.notifyDataSetChanged();
                                        // A page shorter than PAGE_SIZE is taken as the last one:
                                        // load-more switches to no-more-data until the next
                                        // refresh calls resetNoMoreData.
                                        if (array.size() < TMUCConstant.PAGE_SIZE) {
                                            binding.refreshLayout.finishLoadMoreWithNoMoreData();
                                        }
                                    }
                                }
                            } else if (code == 501) {
                                TMToast.show("用户信息过期，请重新登录");
                                TMSharedPUtil.clearTMUser(context);
                                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                            } else {
                                TMToast.show(jsonObject.get("msg").getAsString());
                            }
                            // Runs for every reply that has a code, 200 or not, using sizeTotal as
                            // it stands; a non-200 reply keeps the earlier value. Example: a first
                            // reply with total_page 0 hides the list and shows the empty view.
                            if (sizeTotal > 0) {
                                binding.llEmptyView.setVisibility(View.GONE);
                                binding.rvSystemMessage.setVisibility(View.VISIBLE);
                            } else {
                                binding.llEmptyView.setVisibility(View.VISIBLE);
                                binding.rvSystemMessage.setVisibility(View.GONE);
                            }
                        } else {
                            TMToast.show("网络错误");
                        }
                    }

                    @Override
                    public void onError(@NonNull Object tag, Throwable exception) {
                        // Undoes the advance that load-more made, so the failed page is asked for
                        // again. Example: at pageIndex 2, load-more sets 3, the error brings it
                        // back to 2, and the next pull requests 3 again. A failed refresh stays at
                        // 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();
                        TMToast.show("网络错误");

                    }

                    @Override
                    public void onCancel(@NonNull Object tag, Throwable exception) {
                        // Same step-back as onError, so a cancelled load-more retries that page on
                        // the next pull.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        TMToast.show("请求取消");

                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        if (isAdded()) {
            // The stored night flag is applied on each start before onThemeChanged, so a theme
            // change made elsewhere shows when the fragment returns.
            TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(context) ?
                    TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
            onThemeChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription outlives the view, so a read event arriving between onDestroyView and
        // onDestroy still reaches systemMessageAdapter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    //收到阅读状态的改变,更新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setReadEvent(ReadedEventForFragment event) {
        // Only type 1 events are for this list; the remind list takes type 0. The position indexes
        // systemMessageList directly, status 1 marks that row read, and only that row is redrawn.
        if (event.getEventType() == 1) {
            systemMessageList.get(event.getPosition()).setStatus(1);
            systemMessageAdapter.notifyItemChanged(event.getPosition());
        }
    }


}
