/*
 * Signs a member in with a phone number and an SMS code. The code button, throttled to one click
 * per second, runs getValidateCode, which checks the typed number, requests a login code and, only
 * on a 200 reply, disables the button and runs a countdown through TMCountDown. The login button
 * runs loginByValidateCode, which validates number and code and sends a login request with an
 * empty password; on success it posts ModifyMemberSuccessEvent and closes. This activity also
 * subscribes to that event, so a member update posted by any screen closes it, and the password
 * link opens LoginByPassWordActivity.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OldLoginByValidateCodeActivity extends UCBaseActivity implements View.OnClickListener {

    /**
     * Lockout length in countdown ticks; each tick subtracts its number from it for the button
     * label.
     */
    private static final long MAX_COUNT_TIME = 60;

    private EditText mobileEt;
    private EditText validateCodeEt;
    private Button validateCodeBtn;
    private Button loginBtn;
    private TextView loginByPasswordTv;

    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_validate_code);
        // Guarded because EventBus throws when the same subscriber registers twice; registration
        // is needed for showMemberInfo to receive events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setPageTitle("登录");
        mobileEt = findViewById(R.id.et_mobile);
        validateCodeEt = findViewById(R.id.et_validate_code);
        validateCodeBtn = findViewById(R.id.btn_validate_code);
        loginBtn = findViewById(R.id.btn_login);
        loginByPasswordTv = findViewById(R.id.tv_login_by_password);

        // Login and the password link go through onClick, while the code button uses RxView below
        // so its clicks can be throttled.
        loginBtn.setOnClickListener(this);
        loginByPasswordTv.setOnClickListener(this);

        tmModelManager = TMModelManager.getInstance(this);

        // throttleFirst lets only the first click through in each one-second window, so a fast
        // double tap sends one code request.
        RxView.clicks(validateCodeBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getValidateCode();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id; any other view routed here does nothing.
        int id = view.getId();
        if (id == R.id.btn_login) { // 登录
            loginByValidateCode();
        } else if (id == R.id.tv_login_by_password) { // 密码登录
            // Password login opens on top of this page, which stays in the stack until a member
            // event or back closes it.
            startActivity(new Intent(this, LoginByPassWordActivity.class));
        }
    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {
        // The number is read from the field on each press, so edits made after an earlier send are
        // used.
        String mobile = mobileEt.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }

        // Empty input is checked first so it gets its own message before the format check in
        // TMAccountValidatorUtil.
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        // TYPE_LOGIN asks for a login code, as opposed to the new-mobile type used when binding a
        // number.
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_LOGIN);
        tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int statusCode, String statusMessage, TMValidateCode data) {
                // The body's own code decides success; on anything but 200 the server message is
                // shown and the button stays usable.
                if (data.getCode() != 200) {
                    showToast(data.getMsg());
                } else {

                    // Wrapped because RxJava's Consumer.accept declares Exception; a failure is
                    // ignored and the countdown still starts.
                    try {
                        // 按钮是否可点击
                        RxView.enabled(validateCodeBtn).accept(false);

                    } catch (Exception e) {
                    }

                    // 开始倒计时
                    TMCountDown.interval(1, new TMCountDown.IRxNext() {
                        @Override
                        public void doNext(long number) throws Exception {
                            // 倒计时完毕置为可用状态

                            long count = MAX_COUNT_TIME - number;
                            if (count <= 0) {
                                RxView.enabled(validateCodeBtn).accept(true);
                                RxTextView.text(validateCodeBtn).accept(OldLoginByValidateCodeActivity.this.getString(R.string.common_send_validate_code));
                                TMCountDown.cancel();
                            } else {
                                RxTextView.text(validateCodeBtn).accept(OldLoginByValidateCodeActivity.this.getString(R.string.common_validate_code_count_down, count));
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                showToast(OldLoginByValidateCodeActivity.this.getString(R.string.common_send_validate_code_fail));
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
            }
        });
    }

    /**
     * 验证码登录
     */
    private void loginByValidateCode() {
        // Checks run in order, each stopping at its own toast: number empty, number format, then
        // code empty.
        String mobile = mobileEt.getText().toString();
        String validateCode = validateCodeEt.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }

        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }

        if (TextUtils.isEmpty(validateCode)) {
            showToast(getString(R.string.common_validate_code_is_null));
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        // The login type marks this as code login, which is why password is sent as an empty
        // string; site_code comes from the stored base config.
        jsonObject.addProperty("state", TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE);
        jsonObject.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        jsonObject.addProperty("code", validateCode);
        jsonObject.addProperty("password", "");
        jsonObject.addProperty("channel_sources", TMUCConstant.CHANNEL_SOURCE);
        tmModelManager.login(jsonObject.toString(), new TMUserCallback<TMUser>() {
            @Override
            public void onNext(Object o, int statusCode, String statusMessage, TMUser tmUser) {
                // Here success is taken from statusCode rather than a body field, and the server
                // message is shown in both branches.
                if (statusCode != 200) {
                    showToast(statusMessage);
                } else {
                    showToast(statusMessage);
                    // 发布登录成功消息
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    finish();
                }
            }

            @Override
            public void onError(Object o, Throwable e) {
                showToast(OldLoginByValidateCodeActivity.this.getString(R.string.common_login_fail));
            }

            @Override
            public void onCancel(Object o, Throwable e) {

            }
        });

    }

    /**
     * Runs on the main thread for every ModifyMemberSuccessEvent, whether posted by this page's
     * own login or by another screen such as the new-mobile bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout linearLayout =  findViewById(R.id.basics_ll);
        linearLayout.setBackgroundColor(
                getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));

        // The password link uses the theme color by day and the night text color at night.
        loginByPasswordTv.setTextColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY? TMColorUtil.getInstance().getThemeColor() : getResources().getColor(R.color.main_text_color_night));

        loginBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        validateCodeBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY){
            loginBtn.setBackground(createCommonButton());
            validateCodeBtn.setBackground(createCommonButton());
        }else{
            loginBtn.setBackground(createNightCommonButton());
            validateCodeBtn.setBackground(createNightCommonButton());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is held by TMCountDown rather than this activity, so it is cancelled here
        // to stop ticks from updating a destroyed screen's button.
        TMCountDown.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
