/*
 * Second step of password recovery, which takes the mobile number from the launching intent and
 * checks the code the user received. onCreate starts a cooldown on the resend button at once,
 * because the previous screen only opens this one after a send succeeded. The resend button calls
 * getValidateCode, which restarts the cooldown after a 200 reply. The next button calls checkCode,
 * which posts the number and the code and, on a 200 reply, opens ForgetPassWordActivity with the
 * same "mobile" extra. The mobile field is shared by both requests, and a
 * ModifyPassWordSuccessEvent received through EventBus finishes the screen.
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
import com.pelnelix.ventures.bean.TMValidateCode;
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

public class ForgetPasswordValidateCodeActivity extends UCBaseActivity {

    private EditText validateCodeEt;

    private Button validateCodeBtn;

    private String mobile;

    private TMModelManager tmModelManager;

    private Button nextBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_forget_password_validate_code);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Without extras, mobile stays null, and getValidateCode then stops at its empty check
        // with a toast.
        if (getIntent().getExtras() != null) {
            mobile = getIntent().getExtras().getString("mobile");
        }
        setPageTitle("密码找回");
        validateCodeEt = (EditText) findViewById(R.id.et_validate_code);
        nextBtn = (Button) findViewById(R.id.next_btn);
        validateCodeBtn = (Button) findViewById(R.id.btn_validate_code);
        tmModelManager = TMModelManager.getInstance(this);

        validateCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single character is enough to enable next, because the code length is not
                // checked on the client.
                if (s.length() >= 1) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Resend and next are each throttled to one click per second, independently of each other.
        RxView.clicks(validateCodeBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                getValidateCode();
            }
        });

        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                checkCode();
            }
        });
        // The cooldown runs right after setup, so the resend button starts disabled and shows the
        // count.
        startCountDown();
    }

    /**
     * Unlike the send request, this check shows no loading dialog. Its callbacks only toast or
     * navigate, and cancel does nothing.
     */
    private void checkCode() {
        final String code = validateCodeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.common_validate_code_is_null));
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("code",code);
        tmModelManager.checkCode(jsonObject.toString(), new RxResultCallback<TMResponse>() {

            @Override
            public void onNext(Object tag, int id, String note, TMResponse tmResponse) {
                if (tmResponse.getCode() != 200) {
                    // The failure text comes from the callback's note argument, not from fields of
                    // tmResponse.
                    showToast(note);
                    return;
                }
                // On success this screen stays in the back stack and is closed later by
                // ModifyPassWordSuccessEvent.
                showToast(getString(R.string.common_validate_success));
                Bundle bundle = new Bundle();
                Intent intent = new Intent(ForgetPasswordValidateCodeActivity.this, ForgetPassWordActivity.class);
                bundle.putString("mobile", mobile);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(Object tag, Throwable e) {
                showToast(getString(R.string.common_validate_code_fail));
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    private void getValidateCode() {
        // These are the same local checks as the first screen, applied here to the number carried
        // in the intent rather than typed.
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
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_FORGET_PASSWORD);

        tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int id, String note, TMValidateCode tmValidateCode) {
                hideLoadingDialog();
                if (tmValidateCode.getCode() != 200) {
                    showToast(tmValidateCode.getMsg());
                    return;
                }
                // The cooldown restarts only after the server accepts the request, so a rejected
                // or failed send leaves the button as it was.
                startCountDown();
            }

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

    private void startCountDown() {
        try {
            // RxView.enabled returns a Consumer whose accept declares Exception. Any exception is
            // swallowed, and the countdown below still starts.
            Consumer<? super Boolean> consumer_enabled = RxView.enabled(validateCodeBtn);
            consumer_enabled.accept(false);
        } catch (Exception e) {

        }
        TMCountDown.interval(1, new TMCountDown.IRxNext() {
            @Override
            public void doNext(long number) throws Exception {
                // The label shows 60 minus the tick number, so number 1 shows 59 and number 59
                // shows 1. Number 60 or higher gives currCount 0 or less and takes the reset
                // branch.
                long currCount = 60 - number;
                if (currCount <= 0) {
                    // The reset branch enables the button again, puts back the send label and
                    // cancels TMCountDown, so the count does not continue into negative values.
                    Consumer<? super Boolean> consumer_enabled = RxView.enabled(validateCodeBtn);
                    consumer_enabled.accept(true);
                    Consumer<? super CharSequence> consumer = RxTextView.text(validateCodeBtn);
                    consumer.accept(getString(R.string.common_send_validate_code));
                    TMCountDown.cancel();
                } else {
                    Consumer<? super CharSequence> consumer = RxTextView.text(validateCodeBtn);
                    // currCount is passed as the format argument of
                    // common_validate_code_count_down, giving a label such as the resource text
                    // with 42 filled in.
                    consumer.accept(getString(R.string.common_validate_code_count_down, currCount));
                }

            }
        });
    }

    /**
     * The event finishes this screen together with the mobile-entry screen before it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(ModifyPassWordSuccessEvent modifyPassWordSuccessEvent) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout linearLayout = findViewById(R.id.basics_ll);
        linearLayout.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        nextBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        // Both buttons get the same day or night styling, and the setBackground calls in the
        // branch below run last.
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
        // This mirrors the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
