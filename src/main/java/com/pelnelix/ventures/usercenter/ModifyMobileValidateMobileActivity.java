/*
 * Second step of changing the mobile number: the user enters an SMS code sent to the mobile held
 * in the saved TMUser, and a successful server check opens NewMobileActivity. onCreate loads the
 * user and wires the code field to enable the next button. It also throttles both buttons to one
 * click per second and starts a 60-step countdown that keeps the resend button disabled.
 * getValidateCode requests a new code and restarts the same countdown, while checkCode posts the
 * mobile and code as JSON through TMModelManager. The activity stays registered on the default
 * EventBus until onDestroy, so a NewMobileSuccessEvent from the later step can finish it.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.TMFunctionUtil;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.NewMobileSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyMobileValidateMobileActivity extends UCBaseActivity {

    /**
     * Snapshot of the saved user, read once in onCreate; both the code request and the code check
     * take the mobile number from it, never from an input field.
     */
    private TMUser tmUser;
    private EditText validateCodeEt;
    private Button validateCodeBtn;
    private Button nextBtn;
    private TMModelManager tmModelManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile_validate_mobile);

        // The isRegistered guard avoids registering the same instance twice; this registration is
        // what lets modifyPassWordSuccess close the screen later.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setPageTitle("手机号验证");
        tmUser = TMSharedPUtil.getTMUser(this);
        tmModelManager = TMModelManager.getInstance(this);
        validateCodeEt = findViewById(R.id.et_validate_code);
        validateCodeBtn = findViewById(R.id.btn_validate_code);
        nextBtn = findViewById(R.id.next_btn);

        validateCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any single character enables next; the code's length and format are left for the
                // server to judge.
                if (s.length() >= 1) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // throttleFirst passes the first click and drops further clicks for one second, so a quick
        // double tap does not send two SMS requests or two code checks.
        RxView.clicks(validateCodeBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> getValidateCode());

        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> checkCode());

        // The countdown starts on entry without sending anything, so the resend button stays
        // disabled until the count reaches zero.
        startCountDown();

    }

    /**
     * Sends the stored mobile and the typed code; a 200 response opens NewMobileActivity without
     * finishing this screen, which is closed later by the EventBus event.
     */
    private void checkCode() {
        String mobile = tmUser.getMobile();
        String code = validateCodeEt.getText().toString();
        // Guard before the loading dialog is shown, even though the next button is already
        // disabled while the field is empty.
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.common_validate_code_is_null));
            return;
        }

        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("code", code);
        tmModelManager.checkCode(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int flag, String msg, TMResponse response) {
                hideLoadingDialog();
                if (response.getCode() == 200) {
                    showToast(getString(R.string.common_validate_success));
                    startActivity(new Intent(ModifyMobileValidateMobileActivity.this,NewMobileActivity.class));
                } else {
                    // Message choice starts from the callback msg and falls back to a fixed text
                    // when it is empty. A non-empty server message then wins, e.g. an empty msg
                    // with getMessage() "expired" shows "expired".
                    if (TextUtils.isEmpty(msg)) {
                        msg = "验证失败";
                    }
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        msg = response.getMessage();
                    }
                    showToast(msg);
                }
            }

            @Override
            public void onError(Object tag, Throwable error) {
                // Network or parse failures show a generic string rather than any server text.
                hideLoadingDialog();
                showToast(getString(R.string.common_validate_code_fail));
            }

            @Override
            public void onCancel(Object tag, Throwable cancel) {
                hideLoadingDialog();
            }
        });

    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {
        // Both checks run on the stored number, so an empty or malformed mobile in TMUser blocks
        // sending and only shows a toast.
        String mobile = tmUser.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }
        showLoadingDialog();

        TMFunctionUtil.sendMessage(this, mobile, new TMFunctionUtil.MsgCallBack() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
                // Any exception from accept is swallowed, so a failure to disable the button does
                // not stop the countdown from starting.
                try {
                    RxView.enabled(validateCodeBtn).accept(false);
                } catch (Exception e) {
                }
                TMCountDown.interval(1, new TMCountDown.IRxNext() {
                    @Override
                    public void doNext(long number) throws Exception {
                        // Remaining count: number 0 shows 60 and number 59 shows 1. At number 60,
                        // time is 0, so the button is re-enabled and relabelled and the countdown
                        // is cancelled.
                        long time = 60 - number;
                        if (time <= 0) {
                            RxView.enabled(validateCodeBtn).accept(true);
                            RxTextView.text(validateCodeBtn).accept("发送验证码");
                            // Cancel is called once the count hits zero; otherwise later ticks
                            // would keep re-entering this branch.
                            TMCountDown.cancel();
                        } else {
                            RxTextView.text(validateCodeBtn).accept(getString(R.string.common_validate_code_count_down, time));
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                hideLoadingDialog();
            }

            @Override
            public void onError(String erroCode) {
                // erroCode is not shown to the user; every send error gets the same fixed string.
                hideLoadingDialog();
                showToast(getString(R.string.common_validate_code_not_incorrect));
            }
        });
    }

    /**
     * Same 60-step countdown as after a successful send, but the reset label comes from a string
     * resource instead of a literal.
     */
    private void startCountDown() {
        try {
            RxView.enabled(validateCodeBtn).accept(false);
        } catch (Exception e) {
        }
        TMCountDown.interval(1, new TMCountDown.IRxNext() {
            @Override
            public void doNext(long number) throws Exception {
                long time = 60 - number;
                if (time <= 0) {
                    RxView.enabled(validateCodeBtn).accept(true);
                    RxTextView.text(validateCodeBtn).accept(getString(R.string.common_send_validate_code));
                    TMCountDown.cancel();
                } else {
                    RxTextView.text(validateCodeBtn).accept(getString(R.string.common_validate_code_count_down, time));
                }
            }
        });
    }

    /**
     * Runs on the main thread when a NewMobileSuccessEvent is posted and finishes this step of the
     * flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(NewMobileSuccessEvent event) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLl = findViewById(R.id.basics_ll);
        // The background colour is resolved through the current theme's mapping of
        // basics_bg_color.
        basicsLl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        // In day mode next gets the theme colour and the code button the common background; in
        // night mode next gets the night header colour and the code button the night button
        // background.
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            nextBtn.setBackground(createCommonButton(TMColorUtil.getInstance().getThemeColor()));
            validateCodeBtn.setBackground(createCommonButton());
        } else {
            nextBtn.setBackground(createCommonButton(getResources().getColor(R.color.base_header_bg_color_night)));
            validateCodeBtn.setBackground(createNightCommonButton());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus keeps no reference to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
