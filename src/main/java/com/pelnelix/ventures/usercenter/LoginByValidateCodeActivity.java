/*
 * Verification-code login screen. onCreate secures the window, inflates the layout and registers
 * for EventBus, then forwards the launching intent's extras to QuickLoginActivity and finishes.
 * The rest supports two forms chosen by the appSms flag from the base class. The old form sends
 * the mobile plus an SMS code; the double form sends the mobile, SMS code and password; both go
 * through doLogin. The view-model observers switch forms when the config arrives, load the captcha
 * image and run a countdown on the send-code button after a code is sent.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.kh.keyboard.KeyBoardDialogUtils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.usercenter.base.BaseLoginActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.databinding.ActivityLoginByValidateNewBinding;
import com.pelnelix.ventures.usercenter.view.ForgetPasswordNewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码登录
 */
public class LoginByValidateCodeActivity extends BaseLoginActivity implements View.OnClickListener {
    private ActivityLoginByValidateNewBinding binding;

    /**
     * Forwarded as the isUseHistory extra when the page switches to password login; it is not
     * changed here.
     */
    private boolean isUseHistory = true;
    /**
     * Set on each countdown tick while time remains and cleared when the countdown ends.
     */
    private boolean inCountDown = false;
    /**
     * True while the double-form password is shown in plain text; iv_show_pwd reads and flips it.
     */
    private boolean showPwd;//密码可见性

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the login window out of screenshots and the recents thumbnail.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_by_validate_new);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 转到快捷登录页
        Intent quickLoginActivity = new Intent(this, QuickLoginActivity.class);
        // Passes all extras from the launching intent on to QuickLoginActivity.
        quickLoginActivity.putExtras(getIntent());
        startActivity(quickLoginActivity);
        // Finishing immediately means this page does not stay below the quick login page.
        finish();
    }


    @Override
    protected void initTheme() {
        super.initTheme();
        binding.btnLogin.setBackground(createCommonButton(themeColor));

        GradientDrawable gradientDrawableChecked = new GradientDrawable();
        // 13 dp converted to pixels, for example 39 px at density 3; both drawables share it, so
        // the outline shape stays the same when the state changes.
        float cornerRadius = 13 * getResources().getDisplayMetrics().density;
        gradientDrawableChecked.setCornerRadius(cornerRadius);

        // The stroke width is 1 pixel, not 1 dp.
        gradientDrawableChecked.setStroke(1, themeColor);
        gradientDrawableChecked.setShape(GradientDrawable.RECTANGLE);

        GradientDrawable gradientDrawableDefault = new GradientDrawable();
        gradientDrawableDefault.setCornerRadius(cornerRadius);// 设置圆角半径

        gradientDrawableDefault.setStroke(1, getResources().getColor(R.color.common_light_gray_text_color3));
        gradientDrawableDefault.setShape(GradientDrawable.RECTANGLE);

        StateListDrawable stateListDrawable = new StateListDrawable();

        // 定义选择器状态
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, gradientDrawableChecked);
        // StateListDrawable uses the first matching entry, so the empty state set must come after
        // state_enabled; it matches any state and acts as the disabled look.
        stateListDrawable.addState(new int[]{}, gradientDrawableDefault);

        binding.btnValidateCode.setBackground(stateListDrawable);
        int[][] states = {
                {android.R.attr.state_enabled},  // 启用
                {}  // 默认
        };

        // The same first-match rule applies to the text colour: themeColor while enabled and light
        // gray otherwise, so disabling the button during the countdown greys both outline and
        // text.
        ColorStateList colorStateList = new ColorStateList(states, new int[] {
                themeColor,
                getResources().getColor(R.color.common_light_gray_text_color3)
        });

        binding.btnValidateCode.setTextColor(colorStateList);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_login) {
            hideKeyboard(binding.btnLogin);
            if (!binding.rbAgreeAgreement.isChecked()) {
                showAgreeAgreementDialog();
                return;
            }
            // The visible layout decides the request: if llLoginOld is visible the login is
            // code-only, otherwise the double form with password is used.
            if (binding.llLoginOld.getVisibility() == View.VISIBLE) {
                loginByValidateCode();
            } else {
                loginByValidateCodeDouble();
            }

        } else if (id == R.id.tv_login_by_password) {
            // Without SMS mode the page swaps to password login and closes; in SMS mode the
            // register page opens on top and this page stays.
            if (!appSms) {
                Intent intent = new Intent(LoginByValidateCodeActivity.this, LoginByPassWordActivity.class);
                intent.putExtra("isUseHistory", isUseHistory);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(LoginByValidateCodeActivity.this, LoginRegisterActivity.class));
            }
        } else if (id == R.id.tv_double_forget_password) {
            startActivity(new Intent(this, ForgetPasswordNewActivity.class));
        } else if (id == R.id.iv_show_pwd) {
            if (showPwd) {
                binding.ivShowPwd.setImageResource(R.drawable.tm_user_password_hide);
                binding.etDoublePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                binding.ivShowPwd.setImageResource(R.drawable.tm_user_password_show);
                binding.etDoublePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the transformation change, or at 0
            // when the field is empty.
            binding.etDoublePassword.setSelection(TextUtils.isEmpty(binding.etDoublePassword.getText()) ? 0 : binding.etDoublePassword.getText().length());
            showPwd = !showPwd;
        } else if (id == R.id.tv_more) {
            showLoginMoreDialog(TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD);
        }
    }


    private void initViewModelObserve() {
        if (viewModel == null) {
            return;
        }
        // observeForever is not bound to the lifecycle. A failed config turns SMS mode and the
        // in-app keyboard off before the layout is refreshed.
        viewModel.getConfigCallback.observeForever(isSuccess -> {
            if (!isSuccess) {
                needAppKeyboardRecord=false;
                appSms = false;
            }
            if(needAppKeyboardRecord){
                binding.etDoublePassword.setOnClickListener(view->{
                    KeyBoardDialogUtils keyBoardDialogUtils = new KeyBoardDialogUtils(LoginByValidateCodeActivity.this, binding.etDoublePassword);
                    keyBoardDialogUtils.show(binding.etDoublePassword);
                });
            }
            // The form switch and keyboard check run after the flags are final for this config
            // result.
            refreshLoginBySms();
            checkNeedAppKeyboardRecord();
        });
        viewModel.randomVerifyUrl.observeForever(url -> Glide.with(this).load(url).into(binding.imageVerify));
        // The countdown starts only when sending the code succeeded, and the button is disabled
        // first so no new code can be requested while it counts.
        viewModel.validateCodeMessage.observeForever(success -> {
            if (!success) return;

            try {
                RxView.enabled(binding.btnValidateCode).accept(false);
                TMCountDown.interval(1, new TMCountDown.IRxNext() {

                    @Override
                    public void doNext(long number) throws Exception {
                        // second is 60 minus the tick number: tick 59 shows 1, and tick 60 gives
                        // 0, which re-enables the button, resets its text and cancels the timer.
                        long second = 60 - number;
                        if (second <= 0) {
                            RxView.enabled(binding.btnValidateCode).accept(true);
                            RxTextView.text(binding.btnValidateCode).accept("验证码");
                            TMCountDown.cancel();
                            inCountDown = false;
                        } else {
                            RxTextView.text(binding.btnValidateCode).accept(getString(R.string.common_validate_code_count_down, second));
                            inCountDown = true;
                        }
                    }
                });
            } catch (Exception e) {

            }


        });

    }

    /**
     * 刷新短信验证码登录
     */
    private void refreshLoginBySms() {
        // SMS mode shows the double form (mobile, code, password), sets the title's right text to
        // register and shows the forget-password link.
        if (appSms) {
            binding.llLoginOld.setVisibility(View.GONE);
            binding.llLoginDouble.setVisibility(View.VISIBLE);
            //右上角显示注册
            binding.titleBar.getRightTextView().setText("注册");
            binding.tvDoubleForgetPassword.setVisibility(View.VISIBLE);
            binding.vLine.setVisibility(View.VISIBLE);
        } else {
            binding.llLoginOld.setVisibility(View.VISIBLE);
            binding.llLoginDouble.setVisibility(View.GONE);
        }
    }


    private void checkNeedAppKeyboardRecord() {
        // With the in-app keyboard off, the double-form password field drops click handling but
        // stays focusable by touch, so the system keyboard is used.
        if(!needAppKeyboardRecord){
            binding.etDoublePassword.setClickable(false);
            binding.etDoublePassword.setFocusableInTouchMode(true);
        }
    }

    /**
     * Requests a login code for the old-form mobile once it passes the empty and format checks,
     * each failure showing its own toast.
     */
    private void getValidateCode() {
        String mobile = binding.etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }

        // With a captcha required, the trimmed number goes to sendMessage; otherwise the mobile
        // and the login code type go to the base class's getValidateCode(params).
        if(appVerify){
            sendMessage(binding.etMobile.getText().toString().trim());
        }else {
            JsonObject params = new JsonObject();
            params.addProperty("mobile", mobile);
            params.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_LOGIN);
            if (!appVerify) {
                getValidateCode(params);
            } else {
                params.addProperty("round_verify", roundVerify);
                params.addProperty("verify", binding.etVerify.getText().toString());
                sendMsgV2(params);
            }
        }

    }

    /**
     * 验证码登录
     */
    private void loginByValidateCode() {
        if (!binding.rbAgreeAgreement.isChecked()) {
            showAgreeAgreementDialog();
            return;
        }

        String mobile = binding.etMobile.getText().toString();
        String validateCode = binding.etValidateCode.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }
        if (TextUtils.isEmpty(validateCode)) {
            showToast(getString(R.string.common_validate_code_is_null));
            return;
        }

        // Code-only request: code carries the SMS code, password stays empty and state marks
        // validate-code login.
        JsonObject params = new JsonObject();
        params.addProperty("mobile", mobile);
        params.addProperty("state", TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE);
        String siteCode = TMSharedPUtil.getTMBaseConfig(this).getSiteCode();
        params.addProperty("site_code", siteCode);
        params.addProperty("code", validateCode);
        params.addProperty("password", "");
        params.addProperty("channel_sources", TMUCConstant.CHANNEL_SOURCE);

        doLogin(params);
    }

    /**
     * Reads the etDouble* fields, so it works on a different set of inputs than
     * loginByValidateCode, and sends code and password together.
     */
    private void loginByValidateCodeDouble() {
        if (!binding.rbAgreeAgreement.isChecked()) {
            showAgreeAgreementDialog();
            return;
        }

        String mobile = binding.etDoubleMobile.getText().toString();
        String validateCode = binding.etDoubleValidateCode.getText().toString();
        String password=binding.etDoublePassword.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }
        if (TextUtils.isEmpty(validateCode)) {
            showToast(getString(R.string.common_validate_code_is_null));
            return;
        }
        // The password is checked last, after the mobile format and the code, so the first failing
        // field is the one reported.
        if(TextUtils.isEmpty(password)){
            showToast(getString(R.string.common_password_is_null));
            return;
        }


        JsonObject params = new JsonObject();
        params.addProperty("mobile", mobile);
        // state TYPE_LOGIN_BY_DOUBLE marks a request that carries both the SMS code and the
        // password.
        params.addProperty("state", TMUCConstant.LoginType.TYPE_LOGIN_BY_DOUBLE);
        String siteCode = TMSharedPUtil.getTMBaseConfig(this).getSiteCode();
        params.addProperty("site_code", siteCode);
        params.addProperty("code", validateCode);
        params.addProperty("password", password);
        params.addProperty("channel_sources", TMUCConstant.CHANNEL_SOURCE);
        doLogin(params);
    }

    @Override
    public void thirdLoginNew(int type) {
        // Third-party login requires the agreement box, just like the form logins.
        if (!binding.rbAgreeAgreement.isChecked()) {
            showAgreeAgreementDialog();
            return;
        }
        super.thirdLoginNew(type);
    }


}
