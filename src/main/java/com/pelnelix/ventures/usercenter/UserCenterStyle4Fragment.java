/*
 * Builds one layout of the user center: a header banner with a four-column grid of header
 * functions, a vertical list of the other functions, and the member area with collection, history,
 * following and follower counts. onViewCreated registers with EventBus, binds every view in
 * initView and attaches throttled click handlers. The showView override builds both adapters from
 * the function lists held by the base class. Member info is redrawn in showView, when the page
 * becomes visible and on ModifyMemberSuccessEvent; when logged in, the counts are requested and
 * then written in collectionAndHistoryCallback. initView must run before any of these, since they
 * all use the views it binds.
 */
package com.pelnelix.ventures.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.pelnelix.ventures.usercenter.utils.NumberUtil;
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

public class UserCenterStyle4Fragment extends UserCenterStyleBaseFragment {

    private ImageView ucBackgroundIv;
    private RecyclerView rvFunction;
    private RecyclerView rvHeaderFunction;
    /**
     * Stays null until showView runs, which is why refreshNoticeNumber checks it first.
     */
    private NewFunctionAdapter functionAdapter;
    /**
     * Created only when the header list has at least one entry, so it can stay null for the life
     * of the view.
     */
    private NewFunctionChildAdapter headerFunctionChildAdapter;
    private LinearLayout llHistory;
    private LinearLayout llCollection;
    private TextView tvCollection;
    private TextView tvHistory;
    private LinearLayout llFocus;
    private LinearLayout llFans;
    private TextView tvFocusCount;
    private TextView tvFansCount;
    private TextView tvSign;
    private ImageView btnSettings;
    private TextView btnLogin;
    private ImageView ivAvatar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center_style_4,container,false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView(view);
        // The second argument marks views whose click first needs a logged-in user; login, avatar
        // and settings pass false.
        setListener(btnLogin,false);
        setListener(ivAvatar,false);
        setListener(tvSign,true);
        setListener(llCollection,true);
        setListener(llHistory,true);
        setListener(llFocus,true);
        setListener(llFans,true);
        setListener(btnSettings,false);
    }

    @Override
    void showView() {
        // A null header list is replaced with an empty one, so the isEmpty check below cannot
        // fail.
        if (headerNewFunctionBeans == null){
            headerNewFunctionBeans = new ArrayList<>();
        }
        if (!headerNewFunctionBeans.isEmpty()){
            // Only the first header entry is used: its image becomes the banner and its data fills
            // the grid.
            NewFunctionBean bean = headerNewFunctionBeans.get(0);
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.bg_user_center_style_3)
                    .placeholder(R.drawable.bg_user_center_style_3);
            // The same drawable serves as placeholder while loading and as fallback when the load
            // fails.
            Glide.with(context)
                    .load(UrlUtil.formatUrl(bean.getImg_src()))
                    .apply(options)
                    .into(ucBackgroundIv);
            headerFunctionChildAdapter = new NewFunctionChildAdapter(context,this,bean.getData(),NewFunctionChildAdapter.VIEW_TYPE_GRID_STYLE_1);
            rvHeaderFunction.setLayoutManager(new GridLayoutManager(context,4));
            // With nested scrolling off, the list moves with the enclosing scroll container rather
            // than scrolling on its own.
            rvHeaderFunction.setNestedScrollingEnabled(false);
            rvHeaderFunction.setAdapter(headerFunctionChildAdapter);
        }
        // The other functions are always shown, even when the header list is empty.
        functionAdapter = new NewFunctionAdapter(context,this,otherNewFunctionBeans,1);
        rvFunction.setLayoutManager(new LinearLayoutManager(context));
        rvFunction.setNestedScrollingEnabled(false);
        rvFunction.setAdapter(functionAdapter);
        showMemberInfo(tvSign,btnLogin,ivAvatar);
    }

    @Override
    void refreshNoticeNumber() {
        // the header adapter only exists when there are header functions
        if (headerFunctionChildAdapter != null) {
            headerFunctionChildAdapter.notifyDataSetChanged();
        }
        // functionAdapter is only created in showView, so it is skipped before showView has run.
        if (functionAdapter != null) {
            functionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the activity exists the views may not be bound yet, so member info is only
        // redrawn once isActivityCreated is set.
        if (isVisibleToUser && isActivityCreated){
            showMemberInfo(tvSign,btnLogin,ivAvatar);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with registering in onViewCreated, so events reach
        // refreshMemberInfo only while this view exists.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMemberInfo(ModifyMemberSuccessEvent event){
        showMemberInfo(tvSign,btnLogin,ivAvatar);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(View view) {
        LinearLayout llSettings = view.findViewById(R.id.ll_settings);
        ucBackgroundIv = view.findViewById(R.id.uc_background_iv);
        rvFunction = view.findViewById(R.id.rv_function);
        rvHeaderFunction = view.findViewById(R.id.rv_header_function);
        llCollection = view.findViewById(R.id.ll_collection);
        llHistory = view.findViewById(R.id.ll_history);
        llFocus = view.findViewById(R.id.llFocus);
        llFans = view.findViewById(R.id.llFans);
        tvCollection = view.findViewById(R.id.tv_collection);
        tvHistory = view.findViewById(R.id.tv_history);
        tvFocusCount = view.findViewById(R.id.tv_focus_count);
        tvFansCount = view.findViewById(R.id.tv_fans_count);
        tvSign = view.findViewById(R.id.tv_sign);
        btnSettings = view.findViewById(R.id.btn_settings);
        btnLogin = view.findViewById(R.id.btn_login);
        ivAvatar = view.findViewById(R.id.iv_avatar);

        // The casts require the banner to sit in a FrameLayout and the settings row in a
        // LinearLayout, or they throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ucBackgroundIv.getLayoutParams();
        // The banner grows by the status bar height so it reaches the top of the screen; if
        // dipToPx gives 350 and the status bar is 48 pixels tall, the height becomes 398 pixels.
        layoutParams.height = TMDensity.dipToPx(context, 175)+ TMStatusBarUtil.getStatusBarHeight(context);
        ((LinearLayout.LayoutParams)llSettings.getLayoutParams()).topMargin = TMStatusBarUtil.getStatusBarHeight(context);

        btnSettings.setColorFilter(getResources().getColor(R.color.color_n6));
        btnSettings.setOnClickListener(view1 -> {
            startActivity(new Intent(context, SystemSettingsV2Activity.class));
        });

    }

    @SuppressLint("CheckResult")
    private void setListener(View view, boolean isNeedLogin){
        // throttleFirst passes the first click and drops any further clicks in the next second, so
        // a double tap opens one screen.
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Views that need a login send a logged-out user to login and stop, so none of
                    // the branches below run.
                    if (isNeedLogin && !isLogin()){
                        goToLogin();
                        return;
                    }
                    // Login button and avatar lead to the profile when logged in and to login
                    // otherwise, which is why they pass false above.
                    if (view.getId() == R.id.btn_login || view.getId() == R.id.iv_avatar){
                        if (isLogin()){
                            goToPersonalData();
                        } else {
                            goToLogin();
                        }
                    } else if (view.getId() == R.id.btn_sign){
                        startActivity(new Intent(context,MemberSignInActivity.class));
                    } else if (view.getId() == R.id.ll_collection){
                        goToUserCollectionActivity();
                    } else if (view.getId() == R.id.llFocus){
                        // The argument picks the list to open: 1 for the followed users, 2 for the
                        // fans.
                        goToFocusFansActivity(1);
                    } else if (view.getId() == R.id.llFans){
                        goToFocusFansActivity(2);
                    } else if (view.getId() == R.id.ll_history){
                        goToPcUserHistoryActivity();
                    } else if (view.getId() == R.id.btn_settings){
                        startActivity(new Intent(context, SystemSettingsV2Activity.class));
                    }
                });
    }

    @Override
    protected void showMemberInfo(TextView tvSign, TextView btnLogin, ImageView ivAvatar) {
        // The callback runs inside the base method. When logged in it passes this fragment to the
        // request; when logged out it resets all four counters to zero.
        super.showMemberInfo(tvSign, btnLogin, ivAvatar, () -> {
            if (isLogin()) {
                requestCollectionAndHistory(this);
            }else {
                tvCollection.setText("0");
                tvFansCount.setText("0");
                tvFocusCount.setText("0");
                tvHistory.setText("0");
            }
        });
        // The sign view is hidden here after every update, whatever the base method did with it.
        tvSign.setVisibility(View.GONE);
    }

    @Override
    public void collectionAndHistoryCallback(JsonObject data) {
        // A null result leaves the counters as they were. Each of the four keys must be present
        // with a numeric value, since getAsLong is called directly on what get returns.
        if (data != null) {
            tvCollection.setText(NumberUtil.formatNumber(data.get("starNum").getAsLong()));
            tvHistory.setText(NumberUtil.formatNumber(data.get("footprintNum").getAsLong()));
            tvFocusCount.setText(NumberUtil.formatNumber(data.get("focus_count").getAsLong()));
            tvFansCount.setText(NumberUtil.formatNumber(data.get("follow_count").getAsLong()));
        }
    }
}
