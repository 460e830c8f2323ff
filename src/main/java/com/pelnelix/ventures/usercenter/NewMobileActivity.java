/*
 * Collects a new mobile number, checks it locally and asks the model manager to send a validation
 * code with the new-mobile state. On a 200 reply it starts NewMobileValidateCodeActivity and
 * passes the number under the key "mobile". This page stays open until a NewMobileSuccessEvent on
 * the EventBus finishes it. The next button is throttled to one click per second and colored with
 * the app theme color by day or the night header color otherwise.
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
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.NewMobileSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMobileActivity extends UCBaseActivity {

    private EditText mobileEt;

    private Button nextBtn;

    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mobile);
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        setPageTitle("设置新手机号");
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        nextBtn = (Button) findViewById(R.id.next_btn);

        tmModelManager = TMModelManager.getInstance(this);

        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled at eleven characters: ten digits leave it disabled and the
                // eleventh enables it. The full format is still checked by isMobile on click.
                if (s.length() >= 11) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // throttleFirst lets one click per second through, so a double tap does not request two
        // codes.
        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    getValidateCode();
                });
    }


    /**
     * Reads the number from the field at click time. Empty or invalid input shows a toast and
     * sends nothing, and every callback branch hides the loading dialog.
     */
    private void getValidateCode() {
        String mobile = mobileEt.getText().toString();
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
        // The state field carries TYPE_VALIDATE_NEW_MOBILE here, where the password flow sends
        // TYPE_MODIFY_PASSWORD.
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_VALIDATE_NEW_MOBILE);
        tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object flag, int flagInt, String flagStr, TMValidateCode tmValidateCode) {
                hideLoadingDialog();
                if (tmValidateCode.getCode() != 200) {
                    showToast(tmValidateCode.getMsg());
                    return;
                }

                Bundle bundle = new Bundle();
                Intent intent = new Intent(NewMobileActivity.this, NewMobileValidateCodeActivity.class);
                // The typed number travels to the next screen in the intent extras under the key
                // "mobile".
                bundle.putString("mobile", mobile);
                intent.putExtras(bundle);
                startActivity(intent);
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
     * Closes this page on the main thread when the new mobile number has been set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newMobileSetSuccess(NewMobileSuccessEvent newMobileSuccessEvent) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLL = (LinearLayout) findViewById(R.id.basics_ll);
        basicsLL.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));

        // The button background is built from a color: the current theme color by day, the night
        // header color otherwise.
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            nextBtn.setBackground(createCommonButton(TMColorUtil.getInstance().getThemeColor()));
        } else {
            nextBtn.setBackground(createCommonButton(getResources().getColor(R.color.base_header_bg_color_night)));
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
