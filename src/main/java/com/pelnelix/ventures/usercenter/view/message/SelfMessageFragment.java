/*
 * Shows the signed-in member's remind messages as a paged list that grows with load-more and
 * restarts with pull-to-refresh. initView wires the refresh layout and recycler view and makes the
 * first request. initData fetches page pageIndex for the stored member id, parses the JSON reply
 * with Gson and appends its items to messageList, which is handed to the adapter after each page.
 * pageIndex and mTotalPage are shared by the refresh listener and the reply handler: a parsed page
 * moves pageIndex on and sets mTotalPage, and load-more stops once pageIndex passes it. A
 * read-state event of type 0 marks one row read in place.
 */
package com.pelnelix.ventures.usercenter.view.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.event.ReadedEventForFragment;
import com.pelnelix.ventures.usercenter.server.bean.SelfMessageData;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.widget.toast.TMToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description
 * 个人提醒消息fragment
 */
public class SelfMessageFragment extends TMFragment implements View.OnClickListener {

    /**
     * Page count from the last successful reply's total_page. It stays 0 until one arrives, so
     * after a failed first load the check 1 > 0 makes load-more do nothing.
     */
    private int mTotalPage;
    private SmartRefreshLayout mSwipe;
    /**
     * Next page to request, starting at 1. It only advances in onNext after a page is parsed, so a
     * failed or cancelled request leaves it on the same page for the next try.
     */
    private int pageIndex = 1;
    private SelfMessageAdapter mListAdapter;
    private TMUser tmUser;
    /**
     * Rows from every page loaded so far. It is cleared only when a page-1 reply arrives, so a
     * refresh keeps the old rows on screen until the new ones come in.
     */
    private final List<SelfMessageData> messageList = new ArrayList<>();


    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new SelfMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_system_message, container, false);
        // Registered on the first view creation only. It is unregistered only in onDestroy, behind an
        // isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read before initView because initView fires the first request, which needs
        // getMember_id().
        tmUser = TMSharedPUtil.getTMUser(requireActivity());
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mSwipe = rootView.findViewById(R.id.refreshLayout);

        mSwipe.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with total_page 3, pages 1 to 3 load and leave pageIndex at 4; the next
                // pull sees 4 > 3 and closes the footer without a request.
                if (pageIndex > mTotalPage) {
                    mSwipe.finishLoadMore();
                    TMLog.d("whlaaa", "onLoadMore: 加载更多");
                } else {
                    //加载更多接口调用,连接网络先
                    initData();
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新接口调用,连接网络先
                pageIndex = 1;
                // With pageIndex back at 1, the reply handler clears messageList before adding, so
                // the refresh replaces the rows instead of appending.
                initData();
            }
        });
        RecyclerView mRV = rootView.findViewById(R.id.rv_system_message);
        mRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListAdapter = new SelfMessageAdapter(getActivity());
        mRV.setHasFixedSize(true);
        mRV.setNestedScrollingEnabled(false);
        mRV.setAdapter(mListAdapter);
        initData();
    }

    private void initData() {

        TMLoginedUserAjaxModelImpl.getInstance(getActivity()).getRemindList(pageIndex, TMUCConstant.PAGE_SIZE,
                tmUser.getMember_id(), new RxStringCallback() {
                    @Override
                    public void onNext(@NonNull Object tag, String responeString) {
                        // Both spinners are stopped on any parsed response, whichever gesture
                        // started the request. onError does the same; onCancel only shows a toast.
                        mSwipe.finishRefresh();
                        mSwipe.finishLoadMore();
                        TMLog.d(TAG, "getRemindList: " + responeString);
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(responeString, JsonObject.class);
                        if (jsonObject != null && jsonObject.has("code")) {
                            int code = jsonObject.get("code").getAsInt();
                            if (200 == code) {
                                JsonObject data = jsonObject.get("data").getAsJsonObject();
                                if (data != null && data.has("total_page") && data.has("list")) {
                                    mTotalPage = data.get("total_page").getAsInt();
                                    // The clear happens before pageIndex moves on, so only the
                                    // reply to a page-1 request replaces the list; later pages
                                    // append.
                                    if (pageIndex == 1) {
                                        messageList.clear();
                                    }
                                    pageIndex++;
                                    JsonArray array = data.get("list").getAsJsonArray();
                                    if (array != null) {
                                        for (JsonElement info : array) {

                                            SelfMessageData responsedata = gson.fromJson(info, SelfMessageData.class);
                                            messageList.add(responsedata);
                                        }
                                        // The whole accumulated list is passed again and the
                                        // adapter is told to redraw everything, not just the new
                                        // range.
                                        mListAdapter.setData(messageList);
                                        mListAdapter.notifyDataSetChanged();

                                    }
                                }
                            } else if (code == 501) {
                                TMToast.show("用户信息过期，请重新登录");
                                TMSharedPUtil.clearTMUser(getActivity());
                                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                            } else {
                                TMToast.show(jsonObject.get("msg").getAsString());
                            }
                        } else {
                            TMToast.show("网络错误");
                        }
                    }

                    @Override
                    public void onError(@NonNull Object tag, Throwable exception) {
                        // pageIndex is left unchanged here, so the next pull asks for the same
                        // page again.
                        mSwipe.finishRefresh();
                        mSwipe.finishLoadMore();
                        TMToast.show("网络错误");

                    }

                    @Override
                    public void onCancel(@NonNull Object tag, Throwable exception) {
                        TMToast.show("请求取消");

                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isAdded()) {
            // The stored night flag is applied on each start before onThemeChanged, so a theme
            // switch made elsewhere shows when the fragment returns.
            TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(getActivity()) ?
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
        // Because the subscription lasts until onDestroy, not onDestroyView, a read event can
        // still reach mListAdapter while the fragment has no view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    //收到阅读状态的改变,更新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setReadedEvent(ReadedEventForFragment event) {
        // Type 0 events belong to this list; the system-message list takes type 1 from the same
        // bus. The position is used as an index into the adapter's data, and status 1 marks that
        // row read before only it is redrawn.
        if (event.getEventType() == 0) {
            mListAdapter.getData().get(event.getPosition()).setStatus(1);
            mListAdapter.notifyItemChanged(event.getPosition());
        }
    }


}
