/*
 * Lets a logged-in user attach a mobile number to their account: the user types a number, requests
 * a verification code, then submits the number and code to the bind endpoint. onCreate loads the
 * stored user and the model manager. It wires the code button through a one-second throttle and
 * the submit button through onClick. When no stored user with a member code exists, the screen
 * finishes at once. On a successful bind the stored user's mobile is updated and saved, and two
 * EventBus events are posted; the activity subscribes to ModifyMemberSuccessEvent itself, so
 * posting it also closes this screen. The static TMCountDown drives the code button's label and is
 * cancelled in onDestroy.
 */
package com.pelnelix.ventures.usercenter.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.event.TMCallBackMessageEvent;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingMobileActivity extends UCBaseActivity implements View.OnClickListener {
    private EditText etMobile;
    private EditText etValidateCode;
    private Button btnValidateCode;
    private Button btnLogin;
    private TMModelManager tmModelManager;
    /**
     * Stored user read in onCreate. bindMobile reads its member code and writes the new mobile
     * back onto it, so it must be non-null with a member code; onCreate checks this before wiring
     * the code button.
     */
    private TMUser tmUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_mobile);

        // Registration happens before the login check, so even when onCreate finishes right away
        // the subscription is paired with the unregister in onDestroy. The isRegistered guard
        // avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tmUser = TMSharedPUtil.getTMUser(this);
        tmModelManager = TMModelManager.getInstance(this);
        etMobile = findViewById(R.id.et_mobile);
        etValidateCode = findViewById(R.id.et_validate_code);
        btnValidateCode = findViewById(R.id.btn_validate_code);
        btnLogin = findViewById(R.id.btn_login);
        // The submit button is wired whether or not a user was found; the code button is wired
        // only in the logged-in branch below.
        btnLogin.setOnClickListener(this);

        if (tmUser == null || TextUtils.isEmpty(tmUser.getMember_code())) {
            showToast("请先登录");
            finish();
        } else {
            // throttleFirst passes the first tap and drops further taps within the next second, so
            // a double tap sends one code request.
            RxView.clicks(btnValidateCode).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> getValidateCode());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            bindMobile();
        }
    }


    /**
     * 获取验证码
     */
    @SuppressLint("CheckResult")
    private void getValidateCode() {
        // Requires a non-empty number that passes TMAccountValidatorUtil.isMobile before any
        // request is made; each failure shows a toast and returns.
        String account = etMobile.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }

        if (!TMAccountValidatorUtil.isMobile(account)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }

        showLoadingDialog();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", account);
        // The code is requested with the login code type from TMUCConstant.
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_LOGIN);

        tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int statusCode, String url, TMValidateCode tmValidateCode) {
                hideLoadingDialog();
                // Any body code other than 200 is treated as a send failure and its msg is shown.
                // The button stays enabled, so the user can retry.
                if (tmValidateCode.getCode() != 200) {
                    //发送失败
                    showToast(tmValidateCode.getMsg());
                } else {
                    // The rxbinding consumer's accept declares a checked exception, hence the
                    // empty catch. Disabling the button blocks new requests while the countdown
                    // runs.
                    try {
                        //设置发送按钮的状态
                        RxView.enabled(btnValidateCode).accept(false);
                    } catch (Exception ignore) {
                    }

                    TMCountDown.interval(1, new TMCountDown.IRxNext() {
                        @Override
                        public void doNext(long number) throws Exception {
                            // The label counts down from 60 by tick number. Tick 15 gives remain
                            // 45 and shows the countdown text. Tick 60 gives remain 0, which
                            // re-enables the button, resets its text and cancels the countdown.
                            long remain = 60 - number;
                            if (remain <= 0) {
                                RxView.enabled(btnValidateCode).accept(true);
                                RxTextView.text(btnValidateCode).accept("验证码");
                                TMCountDown.cancel();
                            } else {
                                RxTextView.text(btnValidateCode).accept(getString(R.string.common_validate_code_count_down, remain));
                            }
                        }
                    });
                }
            }

            // Transport errors and cancels both clear the loading dialog; only an error also shows
            // the send-failed toast.
            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast(getString(R.string.common_send_validate_code_fail));
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 绑定手机号
     */
    private void bindMobile() {
        // The encrypt header from this bean is passed into the model instance that sends the bind
        // request.
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMLog.d("loginByValidateCode", "loginByValidateCode");
        String account = etMobile.getText().toString();
        String validateCode = etValidateCode.getText().toString();

        // Repeats the number checks from getValidateCode and adds a non-empty check on the code;
        // the code itself is only checked by the server.
        if (TextUtils.isEmpty(account)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }

        if (!TMAccountValidatorUtil.isMobile(account)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }

        if (TextUtils.isEmpty(validateCode)) {
            showToast(getString(R.string.common_validate_code_is_null));
            return;
        }

        showLoadingDialog();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", account);
        jsonObject.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        jsonObject.addProperty("code", validateCode);
        // member_code comes from the user loaded in onCreate, where it was checked to be
        // non-empty.
        jsonObject.addProperty("member_code", tmUser.getMember_code());
        TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader()).bindMobile(jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                hideLoadingDialog();
                TMLog.d(TAG, "onNext: " + s);
                // This inner jsonObject shadows the request object. A null parse or a missing code
                // field falls through to the network-error toast.
                JsonObject jsonObject = GsonUtil.gson.fromJson(s, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();
                    // Code 200: the typed number is written into the stored user and saved before
                    // the events go out, so the saved copy already holds the new mobile. The
                    // ModifyMemberSuccessEvent also reaches showMemberInfo here, which finishes
                    // the activity in addition to the explicit finish below.
                    if (200 == code) {
                        tmUser.setMobile(account);
                        TMSharedPUtil.saveTMUser(BindingMobileActivity.this, tmUser);
                        showToast("绑定成功");
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                        postBindingMobileMessage();
                        finish();
                    } else if (501 == code) {//用户信息过期
                        showToast("用户信息过期，请重新登录");
                        TMSharedPUtil.clearTMUser(BindingMobileActivity.this);
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                        startActivity(new Intent(BindingMobileActivity.this, UserCenterActivity.class));
                    } else {
                        // Other codes show msg only when the body carries one; otherwise nothing
                        // is shown.
                        if (jsonObject.has("msg"))
                            showToast(jsonObject.get("msg").getAsString());
                    }
                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("请求取消");
            }
        });
    }


    @Override
    protected void initTheme() {
        super.initTheme();
        // Uses btnLogin, so it must run after onCreate has bound the views.
        btnLogin.setBackground(createCommonButton(TMColorUtil.getInstance().getThemeColor()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so the label callback stops once the screen is gone, then drops
        // the EventBus subscription taken in onCreate.
        TMCountDown.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any ModifyMemberSuccessEvent closes the screen, including the ones this activity posts from
     * bindMobile; delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        finish();
    }

    /**
     * Reports the bind to TMCallBackMessageEvent subscribers. It is called only from bindMobile's
     * 200 branch, so result 0 here marks a completed bind.
     */
    private void postBindingMobileMessage() {
        TMCallBackMessageEvent event = new TMCallBackMessageEvent();
        event.action = "openBindingMobileInterface";
        event.result = 0;
        event.message = "";
        EventBus.getDefault().post(event);
    }
}
