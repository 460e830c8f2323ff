/*
 * Has the user enter the code sent to the stored mobile number; checkCode submits the mobile and
 * code through the model manager and opens ModifyPassWordActivity when the server answers 200. A
 * resend button requests a new code with the modify-password state. Each request restarts a
 * countdown of 60 that keeps the button disabled and shows the remaining count. The countdown also
 * starts in onCreate, so the resend button is locked from the moment the page opens. Both buttons
 * are throttled to one click per second, the window is marked secure, and a
 * ModifyPassWordSuccessEvent on the EventBus finishes the page.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyPassWordSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPasswordValidateCodeActivity extends UCBaseActivity {

    /**
     * Resend button whose enabled state and label are driven by startCountDown.
     */
    private Button validateCodeBtn;

    private EditText validateCodeEt;

    private Button nextBtn;

    /**
     * Stored user whose mobile is used both to request and to check the code.
     */
    private TMUser tmUser;

    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_modify_password_validate_code);
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        tmUser = TMSharedPUtil.getTMUser(this);
        tmModelManager = TMModelManager.getInstance(this);

        setPageTitle("验证手机号");

        validateCodeEt = (EditText) findViewById(R.id.et_validate_code);
        validateCodeBtn = (Button) findViewById(R.id.btn_validate_code);
        nextBtn = (Button) findViewById(R.id.next_btn);

        validateCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The next button is enabled once at least one character of the code is typed and
                // disabled when the field is empty.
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

        // Only the first click in each one-second window reaches getValidateCode, so a double tap
        // sends one request.
        RxView.clicks(validateCodeBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getValidateCode();
                    }
                });

        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        checkCode();
                    }
                });


        // Starting here locks the resend button as the page opens, so the user must wait out the
        // countdown before asking for another code.
        startCountDown();
    }

    /**
     * Posts the mobile and code as a JSON string without a loading dialog, so the page stays
     * usable while the check runs. On a 200 response the new-password screen opens, and this page
     * stays underneath until the success event closes it.
     */
    private void checkCode() {
        String mobile = tmUser.getMobile();
        String code = validateCodeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.common_validate_code_is_null));
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("code", code);
        tmModelManager.checkCode(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object flag, int flagInt, String flagStr, TMResponse tmResponse) {
                // Any code other than 200 shows flagStr, the text handed to the callback, rather
                // than a fixed string.
                if (tmResponse.getCode() != 200) {
                    showToast(flagStr);
                    return;
                }
                showToast(getString(R.string.common_validate_success));
                startActivity(new Intent(ModifyPasswordValidateCodeActivity.this, ModifyPassWordActivity.class));
            }

            @Override
            public void onError(Object flag, Throwable e) {
                showToast(getString(R.string.common_validate_code_fail));
            }

            @Override
            public void onCancel(Object flag, Throwable e) {

            }
        });
    }


    /**
     * Requests a fresh code for the stored mobile with TYPE_MODIFY_PASSWORD as the state. Only a
     * 200 reply restarts the countdown, so a rejected request leaves the resend button as it was.
     */
    private void getValidateCode() {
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
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_MODIFY_PASSWORD);
        tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object flag, int flagInt, String flagStr, TMValidateCode tmValidateCode) {
                hideLoadingDialog();
                if (tmValidateCode.getCode() != 200) {
                    showToast(tmValidateCode.getMsg());
                    return;
                }
                startCountDown();
            }

            @Override
            public void onError(Object flag, Throwable e) {
                hideLoadingDialog();
                showToast(getString(R.string.common_send_validate_code_fail));
            }

            @Override
            public void onCancel(Object flag, Throwable e) {
                hideLoadingDialog();
            }
        });
    }


    /**
     * Disables the resend button, then on each tick writes 60 minus the tick number into its
     * label. Tick 0 shows 60 and tick 59 shows 1. At tick 60 the time reaches 0, so the button is
     * re-enabled, its label is reset and the countdown is cancelled.
     */
    private void startCountDown() {
        // accept is declared to throw, so the call is wrapped; an exception from it is ignored and
        // the countdown still starts.
        try {
            RxView.enabled(validateCodeBtn).accept(false);
        } catch (Exception e) {
        }

        TMCountDown.interval(1, new TMCountDown.IRxNext() {
            @Override
            public void doNext(long number) throws Exception {
                long time = 60 - number;
                // Because the test is <= rather than ==, any tick past 60 also ends the countdown.
                if (time <= 0) {
                    RxView.enabled(validateCodeBtn).accept(true);
                    RxTextView.text(validateCodeBtn).accept(getString(R.string.common_send_validate_code));
                    TMCountDown.cancel();
                } else {
                    // The remaining count fills the placeholder in the count-down string resource.
                    RxTextView.text(validateCodeBtn).accept(getString(R.string.common_validate_code_count_down, time));
                }

            }
        });
    }


    /**
     * Closes this page on the main thread once the new password has been saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(ModifyPassWordSuccessEvent modifyPassWordSuccessEvent) {
        finish();
    }


    @Override
    protected void initTheme() {
        // Applies the theme background color to the root layout and gives both the next and resend
        // buttons a day or night background.
        super.initTheme();
        LinearLayout basicsLL = (LinearLayout) findViewById(R.id.basics_ll);
        basicsLL.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));

        nextBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        validateCodeBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            nextBtn.setBackground(createCommonButton());
            validateCodeBtn.setBackground(createCommonButton());
        } else {
            nextBtn.setBackground(createNightCommonButton());
            validateCodeBtn.setBackground(createNightCommonButton());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from holding a reference to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
