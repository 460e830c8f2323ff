/*
 * Changes the account password by verification code. The mobile number comes from the stored user
 * rather than from the form; the form supplies the code and the new password typed twice.
 * goChangePsw validates these locally, then sends mobile, site code, code and password through the
 * logged-in user model with an encrypt header. On a 200 reply it posts ModifyPassWordSuccessEvent
 * and finishes.
 */
package com.pelnelix.ventures.usercenter.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyPassWordSuccessEvent;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import org.greenrobot.eventbus.EventBus;

public class ChangePswActivity extends UCBaseActivity {

    /**
     * Bound in initView; loginBtn also receives the theme background in initTheme.
     */
    private TextView validateCodeTv, loginBtn;
    private TextView pswTv1, pswTv2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);

        initView();

    }

    private void initView() {
        validateCodeTv = findViewById(R.id.et_validate_code);
        pswTv1 = findViewById(R.id.psw_1);
        pswTv2 = findViewById(R.id.psw_2);
        loginBtn = findViewById(R.id.btn_login);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            goChangePsw();
        }
    }


    private void goChangePsw() {


        // Reads the mobile saved for the current user, so the checks below validate that stored
        // number, not user input.
        final String account = TMSharedPUtil.getTMUser(this).getMobile();

        String validateCode = validateCodeTv.getText().toString();
        String password1 = pswTv1.getText().toString();
        String password2 = pswTv2.getText().toString();



        if (TextUtils.isEmpty(account)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }

        if (!TMAccountValidatorUtil.isMobile(account)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }

        if (TextUtils.isEmpty(validateCode)) {
            showToast("请填写验证码");
            return;
        }

        // Both fields must be non-empty and equal; for example, abc and abd is rejected with the
        // mismatch toast. Only password1 is sent.
        if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {
            showToast("请输入新的密码");
            return;
        }

        if (!password1.equals(password2)) {
            showToast("请确保两次输入的密码一致");
            return;
        }


        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", account);
        jsonObject.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        jsonObject.addProperty("code", validateCode);
        jsonObject.addProperty("password", password1);
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader()).updatePassword(jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                hideLoadingDialog();
                JsonObject jsonObject = GsonUtil.gson.fromJson(s, JsonObject.class);
                // A null parse or a body without code shows the network-error toast and stops.
                if (jsonObject == null || !jsonObject.has("code")) {
                    showToast("网络错误");
                    return;
                }

                int code = jsonObject.get("code").getAsInt();
                // msg is read for both outcomes. A non-200 code shows it and keeps the screen
                // open; 200 shows it, posts the success event and finishes.
                String msg = jsonObject.get("msg").getAsString();
                if (code != 200) {
                    //后台返回错误消息
                    showToast(msg);
                    return;
                }
                showToast(msg);
                EventBus.getDefault().post(new ModifyPassWordSuccessEvent());
                finish();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Errors and cancels only dismiss the loading dialog; no toast is shown.
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Needs loginBtn, so it must run after initView.
        loginBtn.setBackground(createCommonButton(TMColorUtil.getInstance().getThemeColor()));
    }
}
