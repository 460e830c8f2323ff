/*
 * Lets the user type a new password and submits it, with the mobile number and site code of the
 * user stored in shared preferences, through the model manager's password update call. The confirm
 * button is enabled only while the field holds text. A check box switches the field between masked
 * and plain display, and the day or night theme picks the backgrounds. On a 200 response it posts
 * a ModifyPassWordSuccessEvent on the default EventBus and finishes, so screens subscribed to that
 * event can close too.
 */
package com.pelnelix.ventures.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyPassWordSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class ModifyPassWordActivity extends UCBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText passwordEt;

    private Button nextBtn;

    /**
     * Model manager instance that modifyPassword uses to send the password update request.
     */
    private TMModelManager tmModelManager;

    /**
     * User read from shared preferences in onCreate; its mobile and site code identify whose
     * password is changed, so it must be loaded before the button can trigger modifyPassword.
     */
    private TMUser tmUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setPageTitle("设置新密码");

        passwordEt = (EditText) findViewById(R.id.et_password);
        CheckBox showOrHidePasswordCb = (CheckBox) findViewById(R.id.show_or_hide_password_cb);
        nextBtn = (Button) findViewById(R.id.next_btn);

        showOrHidePasswordCb.setOnCheckedChangeListener(this);
        nextBtn.setOnClickListener(this);

        tmModelManager = TMModelManager.getInstance(this);
        tmUser = TMSharedPUtil.getTMUser(this);

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One character is enough to enable the button, and deleting back to an empty
                // field disables it again: typing "a" enables it and backspacing it disables it.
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


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_btn) {
            modifyPassword();
        }
    }

    /**
     * Sends mobile, password and site_code as one JSON string. The loading dialog shown here is
     * hidden in every callback branch (success, server failure, error and cancel), so it does not
     * stay up after the request ends.
     */
    private void modifyPassword() {
        String password = passwordEt.getText().toString();
        // This check reads the field contents at click time, independent of the enabled state that
        // the text watcher sets.
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.common_password_is_null));
            return;
        }

        showLoadingDialog();
        String mobile = tmUser.getMobile();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("site_code", tmUser.getSite_code());
        tmModelManager.updatePassword(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object flag, int flagInt, String flagStr, TMResponse tmResponse) {
                hideLoadingDialog();
                // Only a non-null response with code 200 counts as success; otherwise the server
                // message is shown if a response exists, and the generic failure string if it does
                // not.
                if (tmResponse == null || tmResponse.getCode() != 200) {
                    showToast(tmResponse != null ? tmResponse.getMsg() : getString(R.string.modify_password_fail));
                    return;
                }
                showToast(getString(R.string.modify_password_success));
                // Posting before finish lets subscribers such as ModifyPasswordMobileActivity and
                // ModifyPasswordValidateCodeActivity finish as well, closing the whole
                // password-change sequence.
                EventBus.getDefault().post(new ModifyPassWordSuccessEvent());
                finish();
            }

            @Override
            public void onError(Object flag, Throwable e) {
                hideLoadingDialog();
                showToast(getString(R.string.modify_password_fail));
            }

            @Override
            public void onCancel(Object flag, Throwable e) {
                hideLoadingDialog();
            }
        });


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // false为不可見， true为可见
        if (isChecked) {
            // Checked box: the characters are shown as plain text.
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            // Unchecked box: each character is masked again.
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLL = (LinearLayout) findViewById(R.id.basics_ll);
        basicsLL.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));

        nextBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            nextBtn.setBackground(createCommonButton());
        } else {
            nextBtn.setBackground(createNightCommonButton());
        }
    }
}
