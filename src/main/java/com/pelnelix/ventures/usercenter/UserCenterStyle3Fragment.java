/*
 * Renders a user-center screen with a header, a list and a member area. The header has a
 * background image, an optional title and a four-column shortcut grid taken from the first header
 * entry. A vertical list holds the other function groups, and the member area has the avatar,
 * login button, points, sign-in entry and collection/history counters. onViewCreated registers
 * with EventBus, binds views and wires throttled clicks, and showView fills the header and list
 * from the inherited bean lists. Member state is redrawn by showMemberInfo on first display, when
 * the page becomes visible and on ModifyMemberSuccessEvent, and the counts come back through
 * collectionAndHistoryCallback.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.NewFunctionBean;
import com.pelnelix.ventures.usercenter.utils.NumberUtil;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;
import com.pelnelix.ventures.usercenter.view.adapter.NewFunctionAdapter;
import com.pelnelix.ventures.usercenter.view.adapter.NewFunctionChildAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterStyle3Fragment extends UserCenterStyleBaseFragment {
    private ImageView ucBackgroundIv;
    private ImageView ivAvatar;
    private TextView headerTitleTv, tvHistory, tvCollection, tvPoints;
    private TextView tvSign;
    private TextView btnLogin;
    private LinearLayout llCollection, llHistory;
    private RecyclerView headerFunctionRv, functionRv;

    private NewFunctionChildAdapter headerFunctionChildAdapter;
    private NewFunctionAdapter functionAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center_style_3, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarding with isRegistered avoids a second register when the view is recreated, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        setListener(btnLogin, false);
        setListener(ivAvatar, false);
        // The sign-in button is needed only for its click, so it is looked up here instead of
        // being kept in a field. Its click requires login.
        setListener(view.findViewById(R.id.btn_sign), true);
        setListener(llCollection, true);
        setListener(llHistory, true);
    }

    @Override
    void showView() {
        // A null header list becomes an empty one so the header block is skipped. Only the first
        // entry is used.
        if (headerNewFunctionBeans == null) {
            headerNewFunctionBeans = new ArrayList<>();
        }
        if (!headerNewFunctionBeans.isEmpty()) {
            NewFunctionBean headerBean = headerNewFunctionBeans.get(0);
            if (TextUtils.isEmpty(headerBean.getTitle())) {
                headerTitleTv.setVisibility(View.GONE);
            } else {
                headerTitleTv.setVisibility(View.VISIBLE);
                headerTitleTv.setText(headerBean.getTitle());
            }
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.bg_user_center_style_3)
                    .placeholder(R.drawable.bg_user_center_style_3);
            Glide.with(context)
                    .load(UrlUtil.formatUrl(headerBean.getImg_src()))
                    .apply(requestOptions)
                    .into(ucBackgroundIv);

            // The header entry's items fill four columns, so 9 items give rows of 4, 4 and 1.
            headerFunctionChildAdapter = new NewFunctionChildAdapter(context, this, headerBean.getData(), NewFunctionChildAdapter.VIEW_TYPE_GRID_STYLE_1);
            headerFunctionRv.setLayoutManager(new GridLayoutManager(context, 4));
            headerFunctionRv.setNestedScrollingEnabled(false);
            headerFunctionRv.setAdapter(headerFunctionChildAdapter);
        }

        functionAdapter = new NewFunctionAdapter(context, this, otherNewFunctionBeans, 1);
        functionRv.setLayoutManager(new LinearLayoutManager(context));
        functionRv.setNestedScrollingEnabled(false);
        functionRv.setAdapter(functionAdapter);

        showMemberInfo(tvSign, btnLogin, ivAvatar);
    }

    @Override
    void refreshNoticeNumber() {
        // Both adapters stay null until showView runs, and the header one also stays null when
        // there is no header entry, so each is checked before notifying.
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
        // Member info is refreshed when the page becomes visible, but only once isActivityCreated
        // is set, because before that the view fields may still be null.
        if (isVisibleToUser && isActivityCreated) {
            showMemberInfo(tvSign, btnLogin, ivAvatar);
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with the register in onViewCreated, so events stop arriving once the views
        // are destroyed.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so it can update the member views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMemberInfo(ModifyMemberSuccessEvent event) {
        showMemberInfo(tvSign, btnLogin, ivAvatar);
    }

    @Override
    protected void initView(View view) {
        ucBackgroundIv = view.findViewById(R.id.uc_background_iv);
        functionRv = view.findViewById(R.id.rv_function);
        headerFunctionRv = view.findViewById(R.id.rv_header_function);
        headerTitleTv = view.findViewById(R.id.tv_header_title);
        tvPoints = view.findViewById(R.id.points_tv);
        llCollection = view.findViewById(R.id.ll_collection);
        llHistory = view.findViewById(R.id.ll_history);
        tvCollection = view.findViewById(R.id.tv_collection);
        tvHistory = view.findViewById(R.id.tv_history);

        tvSign = view.findViewById(R.id.tv_sign);
        btnLogin = view.findViewById(R.id.btn_login);
        ivAvatar = view.findViewById(R.id.iv_avatar);


    }

    private void setListener(View view, boolean isNeedLogin) {
        // Only the first tap in each one-second window acts. Views wired with true send a
        // logged-out user to login instead of running their action.
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (isNeedLogin && !isLogin()) {
                        goToLogin();
                        return;
                    }

                    // The login button and avatar are wired without a login check, so they choose
                    // between personal data and login from the current state.
                    if (view.getId() == R.id.btn_login || view.getId() == R.id.iv_avatar) {
                        if (isLogin()) {
                            goToPersonalData();
                        } else {
                            goToLogin();
                        }
                    } else if (view.getId() == R.id.btn_sign) {
                        // This branch runs only for a logged-in user, because btn_sign was wired
                        // with isNeedLogin true.
                        Intent intent = new Intent(context, MemberSignInActivity.class);
                        startActivity(intent);
                    } else if (view.getId() == R.id.ll_collection) {
                        goToUserCollectionActivity();
                    } else if (view.getId() == R.id.ll_history) {
                        goToPcUserHistoryActivity();
                    }
                });
    }


    @Override
    protected void showMemberInfo(TextView tvSign, TextView btnLogin, ImageView ivAvatar) {
        // When logged in, the callback shows the MemberInfo singleton's point value as decimal
        // text and requests the counts with this fragment as receiver. When logged out, it resets
        // both counters to "0" so earlier counts do not stay on screen, and hides the points.
        super.showMemberInfo(tvSign, btnLogin, ivAvatar, () -> {
            if (isLogin()) {
                tvPoints.setVisibility(View.VISIBLE);
                tvPoints.setText(String.valueOf(MemberInfo.getInstance().getPoint()));
                requestCollectionAndHistory(this);
            } else {
                tvCollection.setText("0");
                tvHistory.setText("0");
                tvPoints.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void collectionAndHistoryCallback(JsonObject data) {
        if (data != null) {
            // Counts are read as longs from starNum and footprintNum and formatted by
            // NumberUtil.formatNumber. A null payload keeps the current text.
            tvCollection.setText(NumberUtil.formatNumber(data.get("starNum").getAsLong()));
            tvHistory.setText(NumberUtil.formatNumber(data.get("footprintNum").getAsLong()));
        }
    }
}
