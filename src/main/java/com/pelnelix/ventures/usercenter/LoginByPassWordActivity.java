/*
 * Password login screen for the user center. onCreate sets FLAG_SECURE, inflates the layout and
 * registers for EventBus. It then forwards the launching intent's extras to LoginV2Activity and
 * finishes. The remaining members build the form: initView wires the view-model observers, the
 * throttled clicks and the remembered-account header. loginByPassword validates the fields and
 * hands a JSON body to the base class's doLogin, and onActivityResult stores the pending user
 * after a forced phone binding. Shared state such as viewModel, needAppKeyboardRecord, appVerify
 * and roundVerify comes from the base classes.
 */
package com.pelnelix.ventures.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.kh.keyboard.KeyBoardDialogUtils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.share.login.LoginConstant;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.usercenter.base.BaseLoginActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.databinding.ActivityLoginByPasswordNewBinding;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.utils.LoginStateUtil;
import com.pelnelix.ventures.usercenter.utils.TMDateUtil;
import com.pelnelix.ventures.usercenter.view.ForgetPasswordNewActivity;
import com.pelnelix.ventures.usercenter.view.UserAgreementActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账密登录
 */
public class LoginByPassWordActivity extends BaseLoginActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Data-binding holder for activity_login_by_password_new. It is set in onCreate, and every
     * view access goes through it, so no view code may run before setContentView.
     */
    private ActivityLoginByPasswordNewBinding binding;
    /**
     * Whether the saved mobile may drive the compact remembered-account layout. It is only ever
     * true here and is forwarded as the isUseHistory extra when switching to code login.
     */
    private boolean isUseHistory = true;
    /**
     * True while the password is shown in plain text; the iv_show_pwd click reads it to pick the
     * opposite state and then flips it.
     */
    private boolean showPwd;//密码可见性

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and the recents thumbnail while
        // credentials are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_by_password_new);
        // Guarded because registering the same subscriber twice makes EventBus throw; the
        // registration lets showMemberInfo close this page.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 转到新的登录页
        Intent quickLoginActivity = new Intent(this, LoginV2Activity.class);
        // Copies all extras from the launching intent so LoginV2Activity receives the same
        // arguments this page was started with.
        quickLoginActivity.putExtras(getIntent());
        startActivity(quickLoginActivity);
        // Finishing right after startActivity removes this page from the back stack, so going back
        // from the new login page does not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared on every resume before getConfig() runs, so the getConfigCallback
        // observer attaches the in-app keyboard only if something sets the flag again after this
        // point.
        needAppKeyboardRecord=false;
        getConfig();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the REQ_FORCE_BIND_PHONE request. On OK the pending memberInfoObj and tmUser
        // from the base class are stored as the logged-in user; the page closes whatever the result.
        if (requestCode == TMUCConstant.REQ_FORCE_BIND_PHONE) {
            if (resultCode == Activity.RESULT_OK) {
                // The pending member info and user are saved only on RESULT_OK; on cancel nothing
                // is stored and the page still closes.
                MemberInfo.getInstance().parsingMessage(memberInfoObj);
                TMSharedPUtil.saveTMUser(LoginByPassWordActivity.this, tmUser);
                TMSharedPUtil.saveTMToken(LoginByPassWordActivity.this, tmUser.getToken());
                // The login state switches to YES last, after the user and token are persisted.
                LoginStateUtil.getInstance().setCurrentState(LoginStateUtil.LoginState.YES);
            }
           finish();
        }


    }

    /**
     * observeForever ignores the activity lifecycle, so these observers stay attached until
     * removed, and each call of this method adds another pair.
     */
    private void initViewModelObserve() {
        if (viewModel == null) {
            return;
        }

        viewModel.getConfigCallback.observeForever(isSuccess -> {
            // A failed config load forces both the in-app keyboard and SMS mode off, so the plain
            // system input is used.
            if (!isSuccess) {
                needAppKeyboardRecord=false;
                appSms = false;

            }
            // When enabled, tapping the password field opens a KeyBoardDialogUtils bound to
            // etPassword.
            if(needAppKeyboardRecord){
                binding.etPassword.setOnClickListener(view->{
                    KeyBoardDialogUtils keyBoardDialogUtils = new KeyBoardDialogUtils(LoginByPassWordActivity.this, binding.etPassword);
                    keyBoardDialogUtils.show(binding.etPassword);
                });
            }
            // Runs after the branch above so that a disabled flag leaves the field focusable by
            // touch.
            checkNeedAppKeyboardRecord();
        });

        // Each new captcha URL from the view model is loaded into imageVerify; tapping the image
        // calls getVerify() for a fresh one.
        viewModel.randomVerifyUrl.observeForever(url -> Glide.with(this).load(url).into(binding.imageVerify));

    }

    /**
     * With the in-app keyboard off, the field drops its click handling but stays focusable in
     * touch mode, so a tap still focuses it and the system keyboard can appear.
     */
    private void checkNeedAppKeyboardRecord() {
        if(!needAppKeyboardRecord){
            binding.etPassword.setClickable(false);
            binding.etPassword.setFocusableInTouchMode(true);
        }
    }

    private void initView() {
        initViewModelObserve();
        // Each third-party button is shown only when its app id is configured.
        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID)) {
            TMLog.d("shareConfig", "WX_APP_ID: " + LoginConstant.WX_APP_ID);
            binding.icThirdLogin.ivWxThirdLogin.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) {
            TMLog.d("shareConfig", "QQ_APP_ID: " + LoginConstant.QQ_APP_ID);
            binding.icThirdLogin.ivQqThirdLogin.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            TMLog.d("shareConfig", "WB_APP_ID: " + LoginConstant.WB_APP_ID);
            binding.icThirdLogin.ivWbThirdLogin.setVisibility(View.VISIBLE);
        }
        // With no app id at all, the whole third-party row is hidden, not only the icons.
        if (TextUtils.isEmpty(LoginConstant.WX_APP_ID) && TextUtils.isEmpty(LoginConstant.QQ_APP_ID) && TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            binding.icThirdLogin.llThirdLogin.setVisibility(View.GONE);
        }

        // throttleFirst passes the first tap and drops any others within the next second, so a
        // double tap cannot trigger the action twice.
        RxView.clicks(binding.titleBar.getLeftTextView()).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onBackPressed());
        //验证码登录
        RxView.clicks(binding.titleBar.getRightTextView()).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> loginByValidateCode());

        RxView.clicks(binding.tvUserAgreement).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The user agreement link passes "b" to goToUserAgreement and the privacy link
                    // passes "1".
                    goToUserAgreement("b");
                });
        RxView.clicks(binding.tvPrivacyAgreement).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    goToUserAgreement("1");
                });
        RxView.clicks(binding.icThirdLogin.ivWxThirdLogin).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The numeric type tells the base class which provider to use: 2 for the WX
                    // button, 1 for QQ and 3 for WB.
                    thirdLoginNew(2);
                });
        RxView.clicks(binding.icThirdLogin.ivQqThirdLogin).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    thirdLoginNew(1);
                });
        RxView.clicks(binding.icThirdLogin.ivWbThirdLogin).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    thirdLoginNew(3);
                });
        binding.ivShowPwd.setOnClickListener(this);
        binding.imageVerify.setOnClickListener((view -> getVerify()));

        binding.btnLogin.setOnClickListener(this);
        binding.tvForgetPassword.setOnClickListener(this);
        binding.tvMore.setOnClickListener(this);

        binding.tvLoginTips.setText(TMDateUtil.getGreetings(mContext, true));
        // The mobile and avatar of the last account come from shared preferences; an empty mobile
        // leaves the full form in place.
        String mobile = TMSharedP.getString(this, TMUCConstant.SpKey.SP_NAME, TMUCConstant.SpKey.SP_KEY_MOBILE);
        String avatar = TMSharedP.getString(this, TMUCConstant.SpKey.SP_NAME, TMUCConstant.SpKey.SP_KEY_AVATAR);
        if (!TextUtils.isEmpty(mobile)) {
            binding.etMobile.setText(mobile);
            // Remembered-account mode hides the greeting, agreement row, switch-to-code link and
            // mobile input, and pre-checks the agreement box, so the user only types a password
            // for the stored number.
            if (isUseHistory) {
                binding.tvLoginTips.setVisibility(View.GONE);
                binding.llAvatar.setVisibility(View.VISIBLE);
                binding.rbAgreeAgreement.setChecked(true);
                binding.llAgreement.setVisibility(View.GONE);
                binding.titleBar.getRightTextView().setVisibility(View.GONE);
                binding.llMobile.setVisibility(View.GONE);
                binding.etMobile.setVisibility(View.GONE);
                binding.vLine.setVisibility(View.VISIBLE);
                binding.tvMore.setVisibility(View.VISIBLE);
                // Masks the middle of the number: "13812345678" becomes "138****5678".
                // substring(7) needs a stored value of at least seven characters.
                binding.tvLoginMobile.setText(mobile.substring(0, 3)
                        + "****"
                        + mobile.substring(7)
                        + "\t\t"
                        + TMDateUtil.getGreetings(mContext, true));
                if (!TextUtils.isEmpty(avatar)) {
                    RequestOptions requestOptions
                            = new RequestOptions()
                            .error(R.drawable.ic_user_center_default_avatar_style_1)
                            .placeholder(R.drawable.ic_user_center_default_avatar_style_1);
                    // Values that look like full URLs are loaded as they are; anything else is
                    // treated as a path after TMServerConfig.BASE_URL, with the default avatar as
                    // placeholder and error image.
                    if (avatar.contains("http")||avatar.contains("https")||avatar.contains(".com")) {
                        Glide.with(this).load(avatar).apply(requestOptions).into(binding.ivAvatar);
                    } else {
                        Glide.with(this).load(TMServerConfig.BASE_URL + avatar).apply(requestOptions).into(binding.ivAvatar);
                    }
                }
            }
        }

        // The observers are registered before this call, so the config result is handled by the
        // getConfigCallback above.
        getConfig();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            hideKeyboard(binding.btnLogin);
            loginByPassword();
        } else if (id == R.id.tv_forget_password) {//忘记密码
            startActivity(new Intent(this, ForgetPasswordNewActivity.class));
        } else if (id == R.id.tv_user_agreement) {
            Intent userAgreementIntent = new Intent();
            userAgreementIntent.putExtra("type", "b");
            userAgreementIntent.setClass(LoginByPassWordActivity.this, UserAgreementActivity.class);
            startActivity(userAgreementIntent);
        } else if (id == R.id.iv_show_pwd) {
            // showPwd describes the current state, so true means the text is visible and this tap
            // masks it again.
            if (showPwd) {
                binding.ivShowPwd.setImageResource(R.drawable.tm_user_password_hide);
                binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                binding.ivShowPwd.setImageResource(R.drawable.tm_user_password_show);
                binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text, or at 0 when empty.
            binding.etPassword.setSelection(TextUtils.isEmpty(binding.etPassword.getText()) ? 0 : binding.etPassword.getText().length());
            showPwd = !showPwd;

        } else if (id == R.id.tv_more) {
            // The More entry offers the other login type, validate-code login, through the base
            // class dialog.
            showLoginMoreDialog(TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE);
        }
    }

    /**
     * Any ModifyMemberSuccessEvent posted on EventBus closes this page on the main thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        finish();
    }


    /**
     * Switches to code login, passes isUseHistory on, and finishes so the two login pages do not
     * stack.
     */
    private void loginByValidateCode() {
        Intent intent = new Intent(LoginByPassWordActivity.this, LoginByValidateCodeActivity.class);
        intent.putExtra("isUseHistory", isUseHistory);
        startActivity(intent);
        finish();
    }


    /**
     * 用户名+密码登录
     */
    private void loginByPassword() {
        // The agreement box must be checked first; otherwise the dialog asks for consent and
        // nothing is sent.
        if (!binding.rbAgreeAgreement.isChecked()) {
            showAgreeAgreementDialog();
            return;
        }

        String mobile = binding.etMobile.getText().toString();
        String password = binding.etPassword.getText().toString();
        String verify=binding.etVerify.getText().toString();
        // Checks run in order (mobile, password, then captcha if required), and the first empty
        // field stops the login with its own toast.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入账户/手机号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.common_password_is_null));
            return;
        }

        if(appVerify&&TextUtils.isEmpty(verify)){
            showToast(getString(R.string.common_verify_is_null));
            return;
        }


        // Request body for doLogin: state marks a password login, code stays empty, and site_code
        // comes from the stored base config.
        JsonObject params = new JsonObject();
        params.addProperty("mobile", mobile);
        params.addProperty("state", TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD);
        String siteCode = TMSharedPUtil.getTMBaseConfig(this).getSiteCode();
        params.addProperty("site_code", siteCode);
        params.addProperty("code", "");
        params.addProperty("password", password);
        // round_verify and verify are added only when a captcha is required, matching the check
        // above that demands a verify value in that case.
        if(appVerify){
            params.addProperty("round_verify",roundVerify);
            params.addProperty("verify",verify);
        }
        params.addProperty("channel_sources", TMUCConstant.CHANNEL_SOURCE);
        doLogin(params);
    }

    /**
     * Checkbox variant of the visibility toggle: checked shows plain text and unchecked masks it.
     * Unlike the icon, it neither changes showPwd nor moves the cursor.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Rebuilds the login button background from themeColor after the base theme has been
        // applied.
        binding.btnLogin.setBackground(createCommonButton(themeColor));
    }

    @Override
    public void thirdLoginNew(int type) {
        // Same agreement gate as loginByPassword, so third-party login also requires the box to be
        // checked.
        if (!binding.rbAgreeAgreement.isChecked()) {
            showAgreeAgreementDialog();
            return;
        }
        super.thirdLoginNew(type);

    }
}
