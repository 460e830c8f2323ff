/*
 * Lets a signed-in user choose how to prove identity before changing the mobile number. One button
 * sends a verification code to the stored mobile and opens the code screen, and the other opens
 * the password screen. The activity subscribes to EventBus while it exists, and
 * NewMobileSuccessEvent closes it once the new number has been saved. It also colours its
 * background and buttons for the current day or night theme.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.NewMobileSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyMobileActivity extends UCBaseActivity {

    private Button validateMobileBtn;
    private Button validatePasswordBtn;
    private TMUser tmUser;
    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile);
        // EventBus throws if a subscriber is registered twice, so registration is guarded and
        // undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setPageTitle("修改手机号");
        validateMobileBtn = findViewById(R.id.validate_mobile_btn);
        validatePasswordBtn = findViewById(R.id.validate_password_btn);
        tmUser = TMSharedPUtil.getTMUser(this);
        tmModelManager = TMModelManager.getInstance(this);
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap cannot send two code requests or open two screens.
        RxView.clicks(validateMobileBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getValidateCode();
            }
        });

        RxView.clicks(validatePasswordBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                validatePassword();
            }
        });
    }

    private void validatePassword() {
        Intent intent = new Intent(this, ModifyMobileValidatePasswordActivity.class);
        startActivity(intent);
    }

    private void getValidateCode() {
        // The number comes from the locally stored user, not from input, so an empty or badly
        // formatted stored mobile stops here with a toast and no request.
        String originalMobile = tmUser.getMobile();
        if (TextUtils.isEmpty(originalMobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        } else if (!TMAccountValidatorUtil.isMobile(originalMobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }

        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", originalMobile);
        // The state value tells the code service that this code checks the original mobile.
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_VALIDATE_ORIGINAL_MOBILE);

        tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int code, String msg, TMValidateCode response) {
                hideLoadingDialog();
                // The next screen opens only when the server returns code 200; any other code
                // shows the server's own message and keeps the user here.
                if (code == 200) {
                    Intent intent = new Intent(ModifyMobileActivity.this, ModifyMobileValidateMobileActivity.class);
                    startActivity(intent);
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast(getString(R.string.common_send_validate_code_fail));
            }

            // A cancelled request only removes the loading dialog and shows no toast, unlike
            // onError.
            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(NewMobileSuccessEvent newMobileSuccessEvent) {
        ModifyMobileActivity.this.finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout uc_basic_ll = findViewById(R.id.basics_ll);
        uc_basic_ll.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));

        // The drawable set by setBackground below replaces this resource, so the shown background
        // is the one built by createCommonButton or createNightCommonButton.
        validateMobileBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        validatePasswordBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);

        // The method reads both button fields, so it needs onCreate to have assigned them before
        // it runs.
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            validateMobileBtn.setBackground(createCommonButton());
            validatePasswordBtn.setBackground(createCommonButton());
        } else {
            validateMobileBtn.setBackground(createNightCommonButton());
            validatePasswordBtn.setBackground(createNightCommonButton());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
