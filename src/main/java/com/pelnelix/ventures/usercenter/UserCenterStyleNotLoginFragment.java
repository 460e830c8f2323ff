/*
 * Shows the user-center screen for a signed-out user, offering phone login plus whichever
 * third-party logins have an app id configured, and a grid and list of function entries. Every
 * login tap is gated on the agreement checkbox. When it is unchecked, a tip popup is anchored to
 * the box and a main-thread handler dismisses it after 1.5 s, while the popup's dismiss listener
 * clears any pending message. The function lists come from inherited fields and are bound in
 * showView; refreshNoticeNumber only redraws adapters that showView has created. onStart places
 * the recent-login marker under the last used button after layout, and EventBus registration spans
 * onViewCreated to onDestroyView.
 */
package com.pelnelix.ventures.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.share.login.LoginConstant;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.NewFunctionBean;
import com.pelnelix.ventures.usercenter.utils.TMDateUtil;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;
import com.pelnelix.ventures.usercenter.view.UserAgreementActivity;
import com.pelnelix.ventures.usercenter.view.adapter.NewFunctionAdapter;
import com.pelnelix.ventures.usercenter.view.adapter.NewFunctionChildAdapter;
import com.pelnelix.ventures.usercenter.view.setting.SystemSettingsV2Activity;
import com.pelnelix.ventures.usercenter.widget.UnCheckAgreementTipsPopup;
import com.pelnelix.ventures.widget.textview.TMTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * 用户中心未登录样式
 */
public class UserCenterStyleNotLoginFragment extends UserCenterStyleBaseFragment {

    private RecyclerView rvFunction;
    private RecyclerView rvHeaderFunction;
    private ImageView btnSettings;
    private LinearLayout llRecentlyLogin;
    private LinearLayout llThirdLogin;
    private LinearLayout llWxThirdLogin;
    private LinearLayout llQqThirdLogin;
    private LinearLayout llWbThirdLogin;
    private LinearLayout llPhoneThirdLogin;
    private CheckBox rbAgreeAgreement;
    private NewFunctionAdapter functionAdapter;
    private NewFunctionChildAdapter headerFunctionChildAdapter;
    private UnCheckAgreementTipsPopup unCheckAgreementTipsPopup;

    /**
     * Any message dismisses the popup. Only message 0 is ever sent, delayed 1500 ms from
     * autoDismissUnCheckAgreementTipsPopup, and the popup's dismiss listener removes it if the
     * popup closes earlier.
     */
    private final Handler unCheckAgreementTipsPopupHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            unCheckAgreementTipsPopup.dismiss();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center_style_not_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so the check keeps a
        // re-created view from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView(view);
        // Only the settings button is routed here, with isNeedLogin false, so only the
        // btn_settings branch of setListener can match.
        setListener(btnSettings, false);
    }

    @Override
    void showView() {
        // A null list becomes empty, so the header block is skipped and headerFunctionChildAdapter
        // stays null.
        if (headerNewFunctionBeans == null)
            headerNewFunctionBeans = new ArrayList<>();

        if (!headerNewFunctionBeans.isEmpty()) {
            // Only the first header bean is used; its data is laid out as a four-column grid.
            NewFunctionBean newFunctionBean = headerNewFunctionBeans.get(0);
            headerFunctionChildAdapter = new NewFunctionChildAdapter(context, this, newFunctionBean.getData(), NewFunctionChildAdapter.VIEW_TYPE_GRID_STYLE_1);
            rvHeaderFunction.setLayoutManager(new GridLayoutManager(context, 4));
            rvHeaderFunction.setNestedScrollingEnabled(false);
            rvHeaderFunction.setAdapter(headerFunctionChildAdapter);
        }

        // Passes otherNewFunctionBeans as the inherited field holds it.
        functionAdapter = new NewFunctionAdapter(context, this, otherNewFunctionBeans, 1);
        rvFunction.setLayoutManager(new LinearLayoutManager(context));
        rvFunction.setNestedScrollingEnabled(false);
        rvFunction.setAdapter(functionAdapter);
    }

    @Override
    void refreshNoticeNumber() {
        // 头部功能列表为空时不会创建该适配器
        if (headerFunctionChildAdapter != null)
            headerFunctionChildAdapter.notifyDataSetChanged();
        // functionAdapter is only created in showView, so it is skipped before showView has run.
        if (functionAdapter != null)
            functionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the guarded register in onViewCreated.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {
        rvFunction = view.findViewById(R.id.rv_function);
        rvHeaderFunction = view.findViewById(R.id.rv_header_function);
        btnSettings = view.findViewById(R.id.btn_settings);
        llRecentlyLogin = view.findViewById(R.id.ll_recently_login);
        llThirdLogin = view.findViewById(R.id.ll_third_login);
        llWxThirdLogin = view.findViewById(R.id.ll_wx_third_login);
        llQqThirdLogin = view.findViewById(R.id.ll_qq_third_login);
        llWbThirdLogin = view.findViewById(R.id.ll_wb_third_login);
        llPhoneThirdLogin = view.findViewById(R.id.ll_phone_third_login);
        TMTextView tvLoginTips = view.findViewById(R.id.tv_login_tips);

        // 设置第三方登录
        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID)) llWxThirdLogin.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) llQqThirdLogin.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(LoginConstant.WB_APP_ID)) llWbThirdLogin.setVisibility(View.VISIBLE);

        // These casts rely on the buttons sitting in LinearLayout parents.
        LinearLayout.LayoutParams qqLayoutParams = (LinearLayout.LayoutParams) llQqThirdLogin.getLayoutParams();
        LinearLayout.LayoutParams wbLayoutParams = (LinearLayout.LayoutParams) llWbThirdLogin.getLayoutParams();
        LinearLayout.LayoutParams phoneLayoutParams = (LinearLayout.LayoutParams) llPhoneThirdLogin.getLayoutParams();

        // 两个以上设置leftMargin
        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID) && !TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) {
            qqLayoutParams.leftMargin = TMDensity.dipToPx(context, 16);
        }

        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID) || !TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) {
            if (!TextUtils.isEmpty(LoginConstant.WB_APP_ID))
                wbLayoutParams.leftMargin = TMDensity.dipToPx(context, 16);
        }

        // 没有第三方登录只显示手机三方
        if (TextUtils.isEmpty(LoginConstant.WX_APP_ID) && TextUtils.isEmpty(LoginConstant.QQ_APP_ID) && TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            // The phone button is the only one shown here, so it needs no gap.
            phoneLayoutParams.leftMargin = TMDensity.dipToPx(context, 0);
        } else {
            phoneLayoutParams.leftMargin = TMDensity.dipToPx(context, 16);
        }

        // 微信登录
        llWxThirdLogin.setOnClickListener(view1 -> {
            // An unchecked agreement shows the tip and aborts; the same check guards every login
            // button.
            if (!checkAgreeAgreement()) return;
            // The buttons pass codes 2 for WeChat, 1 for QQ and 3 for Weibo to thirdLogin.
            thirdLogin(2);
        });

        // QQ登录
        llQqThirdLogin.setOnClickListener(view1 -> {
            if (!checkAgreeAgreement()) return;
            thirdLogin(1);
        });

        // 微博登录
        llWbThirdLogin.setOnClickListener(view1 -> {
            if (!checkAgreeAgreement()) return;
            thirdLogin(3);
        });

        // 手机号登录
        llPhoneThirdLogin.setOnClickListener(view1 -> {
            if (!checkAgreeAgreement()) return;
            Intent intent = new Intent(context, LoginV2Activity.class);
            Bundle bundle = new Bundle();
            // Sent as true because checkAgreeAgreement has already passed.
            bundle.putBoolean("agreeAgreement", true);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        TextView tvUserAgreement = view.findViewById(R.id.tv_user_agreement);
        TextView tvPrivacyAgreement = view.findViewById(R.id.tv_privacy_agreement);
        rbAgreeAgreement = view.findViewById(R.id.rb_agree_agreement);

        // 设置主题色
        btnSettings.setColorFilter(context.getResources().getColor(R.color.color_595959));
        tvUserAgreement.setTextColor(TMColorUtil.getInstance().getThemeColor());
        tvPrivacyAgreement.setTextColor(TMColorUtil.getInstance().getThemeColor());

        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap opens a single activity.
        @SuppressLint("CheckResult")
        Observable<Object> userAgreementObservable = RxView.clicks(tvUserAgreement).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread());
        // The user-agreement link passes "b" and the privacy link passes "1" as the type extra.
        userAgreementObservable.subscribe(o -> goToUserAgreement("b"));

        @SuppressLint("CheckResult")
        Observable<Object> privateAgreementObservable = RxView.clicks(tvPrivacyAgreement).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread());
        privateAgreementObservable.subscribe(o -> goToUserAgreement("1"));

        tvLoginTips.setText(TMDateUtil.getGreetings(context));

        // One popup instance per view, reused by showUnCheckAgreementTipsPopup.
        unCheckAgreementTipsPopup = new UnCheckAgreementTipsPopup(getContext());
        unCheckAgreementTipsPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the pending auto-dismiss so it cannot act after a manual dismiss or a
                // later showing.
                unCheckAgreementTipsPopupHandler.removeMessages(0);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // 展示最近一次登录标识
        final int recentlyLoginType = TMSharedP.getInt(context, TMUCConstant.SpKey.SP_NAME, TMUCConstant.SpKey.SP_KEY_RECENTLY_LOGIN);
        if (recentlyLoginType <= 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llThirdLogin.getLayoutParams();
            layoutParams.topMargin = TMDensity.dipToPx(requireContext(), 12);
            llRecentlyLogin.setVisibility(View.GONE);
        } else {
            llRecentlyLogin.setVisibility(View.VISIBLE);
            // The marker's left padding is the button's left edge minus half the gap between the
            // 64 dp box and the 46 dp image. At density 2.0 that is (128 − 92) / 2 = 18 px left of
            // the button.
            final int boxLength = TMDensity.dipToPx(context, 64);
            final int imgLength = TMDensity.dipToPx(context, 46);
            final int leftPadding = (boxLength - imgLength) / 2;

            // 微信登录
            if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_WX) {
                // post defers the read until after layout; before that, getLeft would return 0. A
                // stored type matching no branch leaves the marker visible with its padding
                // unchanged.
                llWxThirdLogin.post(() -> llRecentlyLogin.setPadding(llWxThirdLogin.getLeft() - leftPadding, 0, 0, 0));
            } else if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_QQ) {
                llQqThirdLogin.post(() -> llRecentlyLogin.setPadding(llQqThirdLogin.getLeft() - leftPadding, 0, 0, 0));
            } else if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_WB) {
                llWbThirdLogin.post(() -> llRecentlyLogin.setPadding(llWbThirdLogin.getLeft() - leftPadding, 0, 0, 0));
            } else if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_PHONE) {
                llPhoneThirdLogin.post(() -> llRecentlyLogin.setPadding(llPhoneThirdLogin.getLeft() - leftPadding, 0, 0, 0));
            }
        }
    }

    /**
     * Hands the provider code to TransparentLoginActivity as the thirdLoginType extra.
     */
    private void thirdLogin(int type) {
        Intent intent;
        Bundle bundle;
        bundle = new Bundle();
        bundle.putInt("thirdLoginType", type);
        intent = new Intent(context, TransparentLoginActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens UserAgreementActivity with the given string as its type extra.
     */
    protected void goToUserAgreement(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(context, UserAgreementActivity.class);
        startActivity(intent);
    }

    /**
     * Returns the checkbox state. A false result also shows the tip popup, so callers just return.
     */
    private boolean checkAgreeAgreement() {
        boolean isChecked = rbAgreeAgreement.isChecked();
        if (!isChecked) {
            showUnCheckAgreementTipsPopup();
            return false;
        }
        return true;
    }

    private void showUnCheckAgreementTipsPopup() {
        // If the popup is already showing, this returns without arming another timer, so repeated
        // taps do not queue extra dismiss messages.
        if (unCheckAgreementTipsPopup.isShowing()) return;
        unCheckAgreementTipsPopup.showPopupWindow(rbAgreeAgreement);
        autoDismissUnCheckAgreementTipsPopup();
    }

    private void autoDismissUnCheckAgreementTipsPopup() {
        if (unCheckAgreementTipsPopup != null) {
            // Auto-dismiss fires 1500 ms after showing unless the dismiss listener removes the
            // message first.
            unCheckAgreementTipsPopupHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }

    /**
     * Routes throttled clicks by view id. With isNeedLogin true, a signed-out user is sent to
     * login before any branch runs.
     */
    private void setListener(View view, boolean isNeedLogin) {
        @SuppressLint("CheckResult")
        Observable<Object> observable = RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread());
        observable.subscribe(o -> {
            if (isNeedLogin && !isLogin()) {
                goToLogin();
                return;
            }

            // The login button and avatar open personal data when signed in and login otherwise.
            if (view.getId() == R.id.btn_login || view.getId() == R.id.iv_avatar) {
                if (isLogin()) {
                    goToPersonalData();
                } else {
                    goToLogin();
                }
            } else if (view.getId() == R.id.btn_sign) {
                Intent intent = new Intent(context, MemberSignInActivity.class);
                startActivity(intent);
            } else if (view.getId() == R.id.ll_collection) {
                goToUserCollectionActivity();
            } else if (view.getId() == R.id.llFocus) {
                // The stored user's member id is appended to the outer-chain base, with "关注" as
                // the title; the fans branch builds its link the same way.
                UrlUtil.goOuterChain(context, TMUCConstant.OuterChain.FOCUS + TMSharedPUtil.getTMUser(context).getMember_id(), "关注");
            } else if (view.getId() == R.id.llFans) {
                UrlUtil.goOuterChain(context, TMUCConstant.OuterChain.FANS + TMSharedPUtil.getTMUser(context).getMember_id(), "粉丝");
            } else if (view.getId() == R.id.ll_history) {
                goToPcUserHistoryActivity();
            } else if (view.getId() == R.id.btn_settings) {
                Intent intent = new Intent(context, SystemSettingsV2Activity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void collectionAndHistoryCallback(JsonObject data) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMemberInfo(ModifyMemberSuccessEvent modifyMemberSuccessEvent) {
    }
}
