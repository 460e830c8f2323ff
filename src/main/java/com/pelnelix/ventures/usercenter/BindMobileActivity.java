/*
 * Screen showing the member's phone number, masked, with a bind button when none is stored and a
 * change button otherwise. The stored user from TMSharedPUtil drives the display, and an EventBus
 * subscription refreshes it on ModifyMemberSuccessEvent and closes the screen on
 * NewMobileSuccessEvent; registration happens in onCreate and is undone in onDestroy. Changing
 * first sends a verification code to the current number and opens
 * ModifyMobileValidateMobileActivity only once that send succeeds, while binding opens
 * BindingMobileActivity with the member code.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMFunctionUtil;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.event.NewMobileSuccessEvent;
import com.pelnelix.ventures.usercenter.view.BindingMobileActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindMobileActivity extends UCBaseActivity {
    private Button bindChangeMobile;
    private Button btnBindMobile;
    private TextView tvMobile;
    private LinearLayout llBindMobile;
    private LinearLayout llChangeMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setPageTitle("手机号");
        bindChangeMobile = findViewById(R.id.change_mobile_btn);
        btnBindMobile = findViewById(R.id.bind_mobile_btn);
        tvMobile = findViewById(R.id.mobile_tv);
        llBindMobile = findViewById(R.id.bind_moblie);
        llChangeMobile = findViewById(R.id.change_mobile);
        // Called directly with null because the event argument is ignored; it must follow the
        // findViewById calls since it writes to those views.
        showMemberInfo(null);

        // throttleFirst keeps only the first tap in each one-second window, so quick repeated taps
        // send a single code.
        RxView.clicks(bindChangeMobile).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> changeMobile());

        RxView.clicks(btnBindMobile).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> bindMobile());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(NewMobileSuccessEvent modifyMemberSuccessEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent modifyMemberSuccessEvent) {
        // Reads the stored user each time instead of taking data from the event.
        String mobile = TMSharedPUtil.getTMUser(this).getMobile();
        if (TextUtils.isEmpty(mobile)) {
            llBindMobile.setVisibility(View.VISIBLE);
            llChangeMobile.setVisibility(View.GONE);
        } else {
            llChangeMobile.setVisibility(View.VISIBLE);
            llBindMobile.setVisibility(View.GONE);
        }
        // Keeps the first three digits and everything from index seven on, so 13812345678 shows as
        // +86 138****5678; a non-empty number must have at least seven characters.
        tvMobile.setText(TextUtils.isEmpty(mobile) ? "" : "+86 " + mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()));
    }

    private void changeMobile() {
        TMFunctionUtil.sendMessage(this, TMSharedPUtil.getTMUser(this).getMobile(), new TMFunctionUtil.MsgCallBack() {
            @Override
            public void onSuccess() {
                startActivity(new Intent(BindMobileActivity.this, ModifyMobileValidateMobileActivity.class));
            }

            @Override
            public void onError(String error) {
                // A failed send shows a toast and leaves the user on this screen.
                showToast(getString(R.string.common_send_validate_code_fail));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void bindMobile() {
        Intent intent = new Intent(this, BindingMobileActivity.class);
        intent.putExtra("member_code", TMSharedPUtil.getTMUser(this).getMember_code());
        startActivity(intent);
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        bindChangeMobile.setBackground(createCommonButton(TMColorUtil.getInstance().getThemeColor()));
        btnBindMobile.setBackground(createCommonButton(TMColorUtil.getInstance().getThemeColor()));
        tvMobile.setTextColor(TMColorUtil.getInstance().getThemeColor());
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to a destroyed activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
