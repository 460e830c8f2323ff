/*
 * First step of changing the mobile number: the user re-enters the account password, which is
 * posted with the stored member_code through TMModelManager.checkPass. A 200 response opens
 * NewMobileActivity. onCreate loads the saved TMUser, enables next only while the password field
 * is non-empty and throttles next clicks to one per second. The activity stays open behind the
 * next screen and is finished when a NewMobileSuccessEvent arrives on the default EventBus, which
 * it joins in onCreate and leaves in onDestroy.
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
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.NewMobileSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyMobileValidatePasswordActivity extends UCBaseActivity {
    /**
     * Read once in onCreate; only its member_code is sent along with the password.
     */
    private TMUser tmUser;
    private TMModelManager tmModelManager;
    private EditText passwordEt;
    private Button nextBtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile_validate_password);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tmUser = TMSharedPUtil.getTMUser(this);
        tmModelManager = TMModelManager.getInstance(this);
        setPageTitle("验证密码");
        passwordEt = findViewById(R.id.et_password);
        nextBtn = findViewById(R.id.next_btn);

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any single character enables next; password rules are left to the server check.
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


        // throttleFirst lets the first click through and drops others for one second, so repeated
        // taps do not start duplicate checkPass requests.
        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        checkPass();
                    }
                });
    }

    private void checkPass() {
        String userId = tmUser.getMember_code();
        String pass = passwordEt.getText().toString();

        // Rejects an empty field before any dialog or request is started.
        if (TextUtils.isEmpty(pass)) {
            showToast(getString(R.string.common_password_is_null));
            return;
        }
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_code", userId);
        jsonObject.addProperty("password", pass);
        tmModelManager.checkPass(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int flag, String msg, TMResponse response) {
                hideLoadingDialog();
                // Only code 200 counts as success; other codes show the callback msg as is, with
                // no fallback when it is empty.
                if (response.getCode() == 200) {
                    showToast(getString(R.string.common_validate_success));
                   startActivity(new Intent(ModifyMobileValidatePasswordActivity.this,NewMobileActivity.class));
                } else {
                    showToast(msg);

                }
            }

            // Errors and cancels only close the loading dialog, leaving the user on this screen to
            // try again.
            @Override
            public void onError(Object tag, Throwable error) {
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Object tag, Throwable cancel) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Finishes this step once the new mobile has been set, so going back from later screens does
     * not return here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newMobileSetSuccess(NewMobileSuccessEvent event) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLl = findViewById(R.id.basics_ll);
        basicsLl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        nextBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        // The day/night branch sets the final background of next, using the common or the night
        // common button.
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            nextBtn.setBackground(createCommonButton());
        } else {
            nextBtn.setBackground(createNightCommonButton());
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
