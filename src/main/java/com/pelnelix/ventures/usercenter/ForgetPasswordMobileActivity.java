/*
 * First step of password recovery, where the user enters a mobile number and asks the server to
 * text a forget-password validate code. The next button is enabled only while the field holds at
 * least 11 characters. A throttled click runs getValidateCode, which checks the number locally,
 * sends the request and, on a 200 result, opens ForgetPasswordValidateCodeActivity with the number
 * under the "mobile" extra. The activity stays registered on EventBus from onCreate to onDestroy,
 * so a later ModifyPassWordSuccessEvent finishes it along with the other recovery screens.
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
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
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

public class ForgetPasswordMobileActivity extends UCBaseActivity {

    private EditText mobileEt;

    private Button nextBtn;

    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_forget_password_mobile);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setPageTitle("密码找回");
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        nextBtn = (Button) findViewById(R.id.next_btn);
        tmModelManager = TMModelManager.getInstance(this);
        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length gates the button, and the real format check happens in
                // getValidateCode. For example, 10 characters keep the button disabled, an 11th
                // enables it, and deleting one disables it again.
                if (s.length() >= 11) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // throttleFirst passes the first click and drops any further clicks in the next second, so
        // a burst of taps sends one request.
        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                getValidateCode();
            }
        });
    }

    /**
     * Two local checks run in order, empty first and then TMAccountValidatorUtil.isMobile. Each
     * failure shows a toast and returns before the loading dialog appears, so no request is made.
     */
    private void getValidateCode() {
        final String mobile = mobileEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }

        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }
        // Every callback branch below hides this dialog, including cancel, so it cannot be left on
        // screen.
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        // The state value tells the server which flow the code is for, and the second screen sends
        // the same value when resending.
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_FORGET_PASSWORD);

        tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int id, String note, TMValidateCode tmValidateCode) {
                hideLoadingDialog();
                // A response that arrives with any code other than 200 is treated as a rejection,
                // its message is shown and the user stays here.
                if (tmValidateCode.getCode() != 200) {
                    showToast(tmValidateCode.getMsg());
                    return;
                }
                Bundle bundle = new Bundle();
                Intent intent = new Intent(ForgetPasswordMobileActivity.this, ForgetPasswordValidateCodeActivity.class);
                // The final local mobile is read at click time, so the next screen receives the
                // number that was checked, even if the field is edited while the request is
                // pending.
                bundle.putString("mobile", mobile);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                // Transport or parsing failures show a generic send-failed message instead of a
                // server text.
                showToast(getString(R.string.common_send_validate_code_fail));
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Closing on this event removes this screen from the back stack once the password has been
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(ModifyPassWordSuccessEvent modifyPassWordSuccessEvent) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout linearLayout = findViewById(R.id.basics_ll);
        // Whichever setBackground call runs last in the branch below decides the button background
        // that remains.
        linearLayout.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        nextBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        linearLayout.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        nextBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            nextBtn.setBackground(createCommonButton());
        } else {
            nextBtn.setBackground(createNightCommonButton());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors the guarded registration, so unregister only runs for a registered
        // subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
