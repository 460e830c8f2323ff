/*
 * Renders the style1 member-center layout: a header background image with a four-column grid of
 * the first header entry's shortcuts, above a vertical list of the other entries, plus login,
 * avatar, sign-in and settings controls. The entry lists, context and member-info helpers come
 * from UserCenterStyleBaseFragment; this class fills in showView and refreshNoticeNumber and binds
 * them to its views. It stays registered on EventBus from onViewCreated to onDestroyView, so each
 * ModifyMemberSuccessEvent re-runs showMemberInfo while the views exist.
 */
package com.pelnelix.ventures.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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

public class UserCenterStyle1Fragment extends UserCenterStyleBaseFragment {

    private ImageView ivUcBackground;
    private TextView btnLogin, tvSign;
    private ImageView ivAvatar;

    private RecyclerView rvFunction, rvHeaderFunction;

    /**
     * Both adapters are built in showView. The header one stays null without a header entry, and
     * refreshNoticeNumber checks each for null.
     */
    private NewFunctionAdapter functionAdapter;
    private NewFunctionChildAdapter headerFunctionChildAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center_style_1, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initView(view);

        setListener(btnLogin, false);
        setListener(ivAvatar, false);
        setListener(view.findViewById(R.id.btn_sign), true);
    }

    @Override
    void showView() {
        // A missing header list becomes an empty one, so the check below needs no null test. Only
        // the first header entry is shown; later ones are not used.
        if (headerNewFunctionBeans == null)
            headerNewFunctionBeans = new ArrayList<>();

        if (!headerNewFunctionBeans.isEmpty()){
            NewFunctionBean headerFunctionBean = headerNewFunctionBeans.get(0);
            // The bundled background drawable shows while loading and stays if the image fails to
            // load.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.bg_user_center_style_1)
                    .placeholder(R.drawable.bg_user_center_style_1);
            Glide.with(context).load(UrlUtil.formatUrl(headerFunctionBean.getImg_src())).apply(options).into(ivUcBackground);

            //头部功能
            headerFunctionChildAdapter = new NewFunctionChildAdapter(context, this, headerFunctionBean.getData(), NewFunctionChildAdapter.VIEW_TYPE_GRID_STYLE_1);
            // Four columns per row, so eight shortcuts fill two rows.
            rvHeaderFunction.setLayoutManager(new GridLayoutManager(context, 4));
            rvHeaderFunction.setNestedScrollingEnabled(false);
            rvHeaderFunction.setAdapter(headerFunctionChildAdapter);
        }

        //其他功能列表
        functionAdapter = new NewFunctionAdapter(context, this, otherNewFunctionBeans, 1);
        rvFunction.setLayoutManager(new LinearLayoutManager(context));
        rvFunction.setNestedScrollingEnabled(false);
        rvFunction.setAdapter(functionAdapter);

        showMemberInfo(tvSign, btnLogin, ivAvatar);
    }

    @Override
    void refreshNoticeNumber() {
        // headerFunctionChildAdapter is set only when a header entry exists, so it is skipped
        // when there is no header.
        if (headerFunctionChildAdapter != null)
            headerFunctionChildAdapter.notifyDataSetChanged();
        if (functionAdapter != null)
            functionAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isActivityCreated keeps this from running before the host activity exists.
        if (isVisibleToUser && isActivityCreated) {
            showMemberInfo(tvSign, btnLogin, ivAvatar);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view, not in onDestroy, keeps events from reaching showMemberInfo
        // after the views it writes to are gone; onViewCreated registers again for the next view.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void collectionAndHistoryCallback(JsonObject object) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMemberInfo(ModifyMemberSuccessEvent event) {
        showMemberInfo(tvSign, btnLogin, ivAvatar);
    }


    @Override
    protected void initView(View view) {
        ivUcBackground = view.findViewById(R.id.uc_background_iv);
        rvFunction = view.findViewById(R.id.rv_function);
        rvHeaderFunction = view.findViewById(R.id.rv_header_function);

        LinearLayout llSettings = view.findViewById(R.id.ll_settings);
        ImageView btnSettings = view.findViewById(R.id.btn_settings);
        tvSign = view.findViewById(R.id.tv_sign);
        btnLogin = view.findViewById(R.id.btn_login);
        ivAvatar = view.findViewById(R.id.iv_avatar);

        btnSettings.setColorFilter(Color.WHITE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivUcBackground.getLayoutParams();
        // Height is 160 dp plus the status bar, e.g. 480 px + 72 px = 552 px at density 3 with a
        // 72 px bar. The params object is changed in place before the first layout.
        params.height = TMDensity.dipToPx(context, 160) + TMStatusBarUtil.getStatusBarHeight(context);

        LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) llSettings.getLayoutParams();
        // The settings row is pushed down by the same status bar height, so it lines up inside the
        // taller background.
        llParam.topMargin = TMStatusBarUtil.getStatusBarHeight(context);

        btnSettings.setOnClickListener(v -> startActivity(new Intent(context, SystemSettingsV2Activity.class)));
    }

    /**
     * One-argument form that always requires login.
     */
    private void setListener(View view) {
        setListener(view, true);
    }

    /**
     * throttleFirst lets the first click through and drops any others in the next second. Login
     * and avatar pass false because their branch chooses between login and personal data itself.
     * Sign-in passes true, so a logged-out tap opens login instead.
     */
    @SuppressLint("CheckResult")
    private void setListener(View view, boolean isNeedLogin) {

        //防抖
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                    //需要登录
                    if (isNeedLogin && !isLogin()) {
                        goToLogin();
                        return;
                    }

                    // Clicks on any other view fall through with no action.
                    if (view.getId() == R.id.btn_login || view.getId() == R.id.iv_avatar) {
                        //登录或获取个人信息
                        if (isLogin()) goToPersonalData();
                        else goToLogin();
                    } else if (view.getId() == R.id.btn_sign) {
                        //签到
                        startActivity(new Intent(context, MemberSignInActivity.class));
                    }
                });

    }

}
