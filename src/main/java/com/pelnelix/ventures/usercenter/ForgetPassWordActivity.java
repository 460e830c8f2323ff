/*
 * Screen where the user sets a new password for the mobile number passed in the Intent extras
 * under "mobile". A text watcher enables the next button only while the password field is
 * non-empty, and the checkbox switches the field between plain and masked text. The click sends
 * mobile and password as JSON through TMModelManager.updatePassword. A response code of 200 posts
 * ModifyPassWordSuccessEvent on the default EventBus and closes the screen, while any other
 * outcome shows a toast.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyPassWordSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 忘记密码
 */
public class ForgetPassWordActivity extends UCBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText passwordEt;
    private Button nextBtn;
    /**
     * Set only when the Intent carries extras; otherwise it stays null and goes into the request
     * body as null.
     */
    private String mobile;

    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 禁止截屏
        setContentView(R.layout.activity_forget_password);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            mobile = bundle.getString("mobile");
        }
        setPageTitle("密码找回");
        passwordEt =  findViewById(R.id.et_password);
        CheckBox showOrHidePassword = findViewById(R.id.show_or_hide_password_cb);
        nextBtn = findViewById(R.id.next_btn);
        showOrHidePassword.setOnCheckedChangeListener(this);
        nextBtn.setOnClickListener(this);
        tmModelManager= TMModelManager.getInstance(this);
        // Keeps nextBtn's enabled state in step with the field. For example, deleting the last
        // character leaves length 0 and disables the button, and typing one character enables it
        // again.
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()<1){
                    nextBtn.setEnabled(false);
                }else{
                    nextBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            resetPassword();
        }
    }

    private void resetPassword() {
        String password = passwordEt.getText().toString();
        // The button's state before the first edit comes from the layout, not from the watcher, so
        // an empty password is still rejected here before any request is sent.
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.common_password_is_null));
            return;
        }
        // The loading dialog is shown before the request, and every callback path hides it.
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile",mobile);
        jsonObject.addProperty("password",password);
        jsonObject.addProperty("site_code", "00000000000000000000000000000000");
        tmModelManager.updatePassword(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object o, int code, String msg, TMResponse tmResponse) {
                hideLoadingDialog();
                // Success requires a non-null response with code 200. A non-200 response shows the
                // server's message, and a null response shows the generic failure text.
                if (null != tmResponse && tmResponse.getCode() == 200) {
                    showToast(getString(R.string.reset_password_success));
                    // The event is posted before finish so that subscribers learn of the reset
                    // while this screen is closing.
                    EventBus.getDefault().post(new ModifyPassWordSuccessEvent());
                    finish();
                } else {
                    showToast(tmResponse != null ? tmResponse.getMsg() : getString(R.string.reset_password_fail));
                }
            }

            @Override
            public void onError(Object o, Throwable throwable) {
                hideLoadingDialog();
                showToast(getString(R.string.reset_password_fail));
            }

            @Override
            public void onCancel(Object o, Throwable throwable) {
                // Cancellation only hides the dialog, with no toast, and leaves the screen open.
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (isChecked) {
            // 显示密码
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            // 隐藏密码
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicLL = findViewById(R.id.basics_ll);
        basicLL.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        nextBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            nextBtn.setBackground(createCommonButton());
        } else {
            nextBtn.setBackground(createNightCommonButton());
        }
    }
}
