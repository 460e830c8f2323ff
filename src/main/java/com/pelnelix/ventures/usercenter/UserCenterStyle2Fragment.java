/*
 * Renders a user-center screen with three parts. The header has a background image, an optional
 * title and a four-column shortcut grid, all taken from the first header entry. Below it sits a
 * vertical list of the remaining function groups, and a member area holds the avatar, login
 * button, personal-data shortcut and collection/history counters. onViewCreated registers with
 * EventBus, binds views through initView and wires throttled clicks, and showView fills the header
 * and list from the inherited bean lists. Member state is redrawn by showMemberInfo, and when
 * logged in the counts arrive through collectionAndHistoryCallback.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.NewFunctionBean;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;
import com.pelnelix.ventures.usercenter.view.adapter.NewFunctionAdapter;
import com.pelnelix.ventures.usercenter.view.adapter.NewFunctionChildAdapter;
import com.pelnelix.ventures.usercenter.view.setting.SystemSettingsV2Activity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterStyle2Fragment extends UserCenterStyleBaseFragment {
    private ImageView ivUcBackground;
    private LinearLayout llPersonalData, llCollection, llHistory, llTopStatistics;
    private TextView btnLogin, tvHeaderTitle, tvHistory, tvCollection;
    private TextView tvSign;
    private ImageView ivAvatar, ivPersonalData, btnSettings;
    private RecyclerView rvHeaderFunction, rvFunction;

    private NewFunctionChildAdapter headerFunctionChildAdapter;
    /**
     * Both adapters are replaced by new instances on every showView call, so refreshNoticeNumber
     * notifies whichever pair was built last.
     */
    private NewFunctionAdapter functionAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center_style_2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check lets onViewCreated run again on a recreated view without
        // registering twice, which EventBus rejects for a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        // Views wired with false act without a login check and decide by themselves what to do.
        // Those wired with true send a logged-out user to login first.
        setListener(btnLogin, false);
        setListener(ivAvatar, false);
        setListener(ivPersonalData, true);
        setListener(llPersonalData, true);
        setListener(llCollection, true);
        setListener(llHistory, true);
        setListener(btnSettings, false);
    }

    @Override
    void showView() {
        // A null header list is swapped for an empty one so the header block is skipped rather
        // than failing. Only element 0 of the list is ever read.
        if (headerNewFunctionBeans == null) {
            headerNewFunctionBeans = new ArrayList<>();
        }
        if (!headerNewFunctionBeans.isEmpty()) {
            NewFunctionBean headerBean = headerNewFunctionBeans.get(0);
            if (TextUtils.isEmpty(headerBean.getTitle())) {
                tvHeaderTitle.setVisibility(View.GONE);
            } else {
                tvHeaderTitle.setVisibility(View.VISIBLE);
                tvHeaderTitle.setText(headerBean.getTitle());
            }
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.bg_user_center_style_2)
                    .placeholder(R.drawable.bg_user_center_style_2);
            Glide.with(context)
                    .load(UrlUtil.formatUrl(headerBean.getImg_src()))
                    .apply(requestOptions)
                    .into(ivUcBackground);

            // The header entry's items fill a four-column grid, so 6 items give one row of 4 and a
            // second row of 2.
            headerFunctionChildAdapter = new NewFunctionChildAdapter(context, this, headerBean.getData(), NewFunctionChildAdapter.VIEW_TYPE_GRID_STYLE_1);
            rvHeaderFunction.setLayoutManager(new GridLayoutManager(context, 4));
            // With nested scrolling off, this list does not start nested scrolls of its own, and
            // scrolling is left to its parent.
            rvHeaderFunction.setNestedScrollingEnabled(false);
            rvHeaderFunction.setAdapter(headerFunctionChildAdapter);
        }


        functionAdapter = new NewFunctionAdapter(context, this, otherNewFunctionBeans, 1);
        rvFunction.setLayoutManager(new LinearLayoutManager(context));
        rvFunction.setNestedScrollingEnabled(false);
        rvFunction.setAdapter(functionAdapter);

        showMemberInfo(tvSign, btnLogin, ivAvatar);
    }

    @Override
    void refreshNoticeNumber() {
        // headerFunctionChildAdapter is only created when the header list is non-empty, so it is
        // skipped when there is no header data.
        if (headerFunctionChildAdapter != null) {
            headerFunctionChildAdapter.notifyDataSetChanged();
        }
        if (functionAdapter != null) {
            functionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isActivityCreated) {
            showMemberInfo(tvSign, btnLogin, ivAvatar);
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with the register in onViewCreated, so events stop reaching the fragment once
        // its views are destroyed.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so the views can be updated directly whenever a
     * ModifyMemberSuccessEvent is posted while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMemberInfo(ModifyMemberSuccessEvent event) {
        showMemberInfo(tvSign, btnLogin, ivAvatar);
    }

    @Override
    protected void initView(View view) {
        LinearLayout llSettings = view.findViewById(R.id.ll_settings);
        ivUcBackground = view.findViewById(R.id.uc_background_iv);
        rvFunction = view.findViewById(R.id.rv_function);
        rvHeaderFunction = view.findViewById(R.id.rv_header_function);
        tvHeaderTitle = view.findViewById(R.id.tv_header_title);
        llCollection = view.findViewById(R.id.ll_collection);
        llHistory = view.findViewById(R.id.ll_history);
        tvCollection = view.findViewById(R.id.tv_collection);
        tvHistory = view.findViewById(R.id.tv_history);
        llTopStatistics = view.findViewById(R.id.ll_top_statistics);
        ivPersonalData = view.findViewById(R.id.iv_personal_data);
        llPersonalData = view.findViewById(R.id.ll_personal_data);
        btnSettings = view.findViewById(R.id.btn_settings);

        tvSign = view.findViewById(R.id.tv_sign);
        btnLogin = view.findViewById(R.id.btn_login);
        ivAvatar = view.findViewById(R.id.iv_avatar);
        //按状态栏高度调整背景高度和设置布局的上边距
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivUcBackground.getLayoutParams();
        layoutParams.height = TMDensity.dipToPx(context, 120) + TMStatusBarUtil.getStatusBarHeight(context);

        LinearLayout.LayoutParams backLayoutParams = (LinearLayout.LayoutParams) llSettings.getLayoutParams();
        backLayoutParams.topMargin = TMStatusBarUtil.getStatusBarHeight(context);
        ivPersonalData.setColorFilter(getResources().getColor(R.color.color_n4));
    }

    private void setListener(View view) {
        setListener(view, true);
    }

    private void setListener(View view, boolean isNeedLogin) {
        // throttleFirst lets the first tap through and drops the others in the following second,
        // so taps at 0.0 s, 0.4 s and 1.2 s act at 0.0 s and 1.2 s.
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // When login is required and the user is logged out, only goToLogin runs and
                    // the view's own action is skipped.
                    if (isNeedLogin && !isLogin()) {
                        goToLogin();
                        return;
                    }

                    // One handler serves every wired view by switching on its id. The login button
                    // and avatar pick personal data or login from the current state.
                    if (view.getId() == R.id.btn_login || view.getId() == R.id.iv_avatar) {
                        if (isLogin()) {
                            goToPersonalData();
                        } else {
                            goToLogin();
                        }
                    } else if (view.getId() == R.id.ll_personal_data || view.getId() == R.id.iv_personal_data) {
                        goToPersonalData();
                    } else if (view.getId() == R.id.ll_collection) {
                        goToUserCollectionActivity();
                    } else if (view.getId() == R.id.ll_history) {
                        goToPcUserHistoryActivity();
                    } else if (view.getId() == R.id.btn_settings) {
                        // Settings opens even when logged out, because btnSettings is wired with
                        // false.
                        Intent intent = new Intent(context, SystemSettingsV2Activity.class);
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void showMemberInfo(TextView tvSign, TextView btnLogin, ImageView ivAvatar) {
        // When logged in, the callback shows the personal-data icon and the statistics row and
        // requests the counts with this fragment as receiver. When logged out, it hides both and
        // sets the default avatar.
        super.showMemberInfo(tvSign, btnLogin, ivAvatar, () -> {
            tvSign.setVisibility(View.GONE);
            if (isLogin()) {
                ivPersonalData.setVisibility(View.VISIBLE);
                llTopStatistics.setVisibility(View.VISIBLE);
                requestCollectionAndHistory(this);
            } else {
                ivPersonalData.setVisibility(View.GONE);
                llTopStatistics.setVisibility(View.GONE);
                ivAvatar.setImageResource(R.drawable.ic_user_center_default_avatar_style_1);
            }
        });
        // tvSign is hidden again after the base call, so whatever the base method does outside the
        // callback, this layout leaves it gone.
        tvSign.setVisibility(View.GONE);
    }

    @Override
    public void collectionAndHistoryCallback(JsonObject data) {
        if (data != null) {
            tvCollection.setText(data.get("starNum").getAsString());
            tvHistory.setText(data.get("footprintNum").getAsString());
        }
    }
}
