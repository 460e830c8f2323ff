/*
 * Login screen built on BaseLoginActivity that offers SMS-code, password or combined
 * code-plus-password sign-in, plus optional third-party entries. onCreate reads the starting mode
 * from the intent, builds the layout through initView, attaches LiveData observers and only then
 * calls getConfig. The config observer may switch to the combined mode and reruns initView, as
 * does every mode change from the title bar or the more-options dialog. Each login path checks the
 * agreement box and the inputs, packs them into a JsonObject with mobile, state, site_code, code,
 * password and channel_sources keys, and hands it to doLogin. The validateCodeMessage observer
 * drives a 60-step countdown on the code button and shares the inCountDown flag with the mobile
 * field's watcher, so the button stays disabled while it runs.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.kh.keyboard.KeyBoardDialogUtils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.share.login.LoginConstant;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.tools.TMFontUtil;
import com.pelnelix.ventures.usercenter.base.BaseLoginActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.databinding.ActivityLoginV2Binding;
import com.pelnelix.ventures.usercenter.utils.TMDateUtil;
import com.pelnelix.ventures.usercenter.view.ForgetPasswordNewActivity;
import com.pelnelix.ventures.usercenter.widget.UnCheckAgreementTipsPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class LoginV2Activity extends BaseLoginActivity {

    /**
     * Read from the "isUseHistory" extra, defaulting to true when the extra is absent; initView
     * only uses it to pick visibility for the "more" line and text.
     */
    private boolean isUseHistory = true;// 上一个页面是否是历史记录

    private boolean agreeAgreement = false; //是否同意条约
    protected ActivityLoginV2Binding binding;


    /**
     * Selects which input rows initView shows, what the right title text says and which login
     * method the login button calls; it starts in SMS-code mode unless the intent or config
     * observer changes it.
     */
    private int currentLoginType = TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE;//登录模式

    // 输入密码是否显示
    private boolean showPwd;

    // 是否处于60s冷却间隙内
    private boolean inCountDown;

    /**
     * Created in initView and anchored under the agreement row by showAgreeAgreementDialog; the
     * handler below closes it automatically.
     */
    private UnCheckAgreementTipsPopup unCheckAgreementTipsPopup;

    /**
     * Bound to the main looper so dismiss runs on the UI thread; message code 0 is posted with a
     * 1500 ms delay when the popup opens and removed again in the popup's dismiss listener, so a
     * popup closed early leaves no pending dismiss behind.
     */
    private final Handler unCheckAgreementTipsPopupHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            unCheckAgreementTipsPopup.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything below, since initView, the observers and
        // initTheme all reach views through it.
        binding = DataBindingUtil.setContentView(LoginV2Activity.this, R.layout.activity_login_v2);
        // Registration is guarded because registering the same subscriber twice makes EventBus
        // throw; onDestroy mirrors this with an unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        if(intent != null){
            isUseHistory = intent.getBooleanExtra("isUseHistory",true);
            agreeAgreement = intent.getBooleanExtra("agreeAgreement",false);
            currentLoginType = intent.getIntExtra("currentLoginType",TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE);
            agreeAgreement = false;
        }
        // Order matters: views and listeners are set up first, observers next, and getConfig last,
        // so any config result already has an observer waiting for it.
        initView();
        initViewModelObserve();
        getConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from holding a reference to the finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected void initTheme() {
        super.initTheme();

        binding.btnLogin.setBackground(createCommonButton(TMColorUtil.getInstance().getThemeColor()));

        // State lists match the first entry that fits, so the enabled state must come before the
        // empty catch-all array; enabled shows the theme color, disabled shows the N4 font color.
        binding.btnValidateCode.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{}},
                new int[]{themeColor, TMFontUtil.getInstance().getColorN4()}));
    }

    /**
     * Runs once from onCreate and again after every mode change or config result, so every step
     * resets visibility from the current fields instead of assuming a fresh layout.
     */
    private void initView() {
        // Each third-party entry appears only when its app id is non-empty; WX and QQ also reveal
        // a companion view, while WB shows only its row.
        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID)) {
            TMLog.d("shareConfig", "WX_APP_ID: " + LoginConstant.WX_APP_ID);
            binding.icThirdLogin.llWxThirdLogin.setVisibility(View.VISIBLE);
            binding.icThirdLogin.vWxThirdLogin.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) {
            TMLog.d("shareConfig", "QQ_APP_ID: " + LoginConstant.QQ_APP_ID);
            binding.icThirdLogin.llQqThirdLogin.setVisibility(View.VISIBLE);
            binding.icThirdLogin.vQqThirdLogin.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            TMLog.d("shareConfig", "WB_APP_ID: " + LoginConstant.WB_APP_ID);
            binding.icThirdLogin.llWbThirdLogin.setVisibility(View.VISIBLE);
        }
        // With all three ids empty the whole third-party block is hidden rather than left as an
        // empty row.
        if (TextUtils.isEmpty(LoginConstant.WX_APP_ID) && TextUtils.isEmpty(LoginConstant.QQ_APP_ID) && TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            binding.icThirdLogin.llThirdLogin.setVisibility(View.GONE);
        }

        //设置距顶边距
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.tvLoginTips.getLayoutParams();
        // Worked example on a density of 3 with a 72 px status bar: 390 - 144 - 72 gives a top
        // margin of 174 px.
        params.topMargin = TMDensity.dipToPx(mContext, 130) - TMDensity.dipToPx(mContext, 48) - getStatusBarHeight();
        //设置提示语
        binding.tvLoginTips.setText(TMDateUtil.getGreetings(mContext, true));
        //输入框
        binding.llValidateCode.setVisibility(View.GONE);
        // Both rows are hidden first, then the branch below re-shows only what the current mode
        // needs; an unknown mode value leaves both hidden and the right text untouched.
        binding.llPassword.setVisibility(View.GONE);
        if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE) {
            binding.llValidateCode.setVisibility(View.VISIBLE);
            binding.titleBar.getRightTextView().setText("密码登录");
            binding.titleBar.getRightTextView().setVisibility(View.VISIBLE);
        } else if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD) {
            binding.llPassword.setVisibility(View.VISIBLE);
            binding.titleBar.getRightTextView().setText("短信登录");
            binding.titleBar.getRightTextView().setVisibility(View.VISIBLE);
        } else if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_DOUBLE) {
            binding.llValidateCode.setVisibility(View.VISIBLE);
            binding.llPassword.setVisibility(View.VISIBLE);
            binding.titleBar.getRightTextView().setText("注册");
            binding.titleBar.getRightTextView().setVisibility(View.VISIBLE);
        }
        //重置密码
        binding.tvForgetPassword.setVisibility((currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD || currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_DOUBLE) ? View.VISIBLE : View.GONE);

        //登录方式更多
        binding.vLine.setVisibility(!isUseHistory ? View.GONE : View.GONE);
        binding.tvMore.setVisibility(!isUseHistory ? View.GONE : View.GONE);

        //登录协议
        binding.rbAgreeAgreement.setChecked(agreeAgreement);

        //操作按钮
        binding.btnResetPassword.setTextColor(TMColorUtil.getInstance().getThemeColor());
        binding.btnResetPassword.setStrokeColor(TMColorUtil.getInstance().getThemeColor());

        unCheckAgreementTipsPopup = new UnCheckAgreementTipsPopup(this);
        unCheckAgreementTipsPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                unCheckAgreementTipsPopupHandler.removeMessages(0);
            }
        });

        // Must run after currentLoginType is settled, because it inspects the mode to decide how
        // the password field takes focus.
        checkNeedAppKeyboardRecord();
        initViewListener();
    }

    /**
     * 监听事件初始化
     */
    private void initViewListener() {

        // Re-evaluated on every edit: the code button is enabled only when the text passes the
        // mobile check and no countdown is running, and its text and stroke colors follow that
        // state.
        binding.etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checking inCountDown here stops a user from re-enabling the button mid-countdown
                // just by editing the number.
                boolean enable = TMAccountValidatorUtil.isMobile(editable.toString()) && !inCountDown;
                binding.btnValidateCode.setEnabled(enable);
                if (enable) {
                    binding.btnValidateCode.setTextColor(TMColorUtil.getInstance().getThemeColor());
                    binding.btnValidateCode.setStrokeColor(TMColorUtil.getInstance().getThemeColor());
                } else {
                    binding.btnValidateCode.setTextColor(TMFontUtil.getInstance().getColorN4());
                    binding.btnValidateCode.setStrokeColor(TMFontUtil.getInstance().getColorN2());
                }
            }
        });

        // Each click stream below uses throttleFirst with one second, so only the first tap in any
        // one-second window reaches its handler and a double tap cannot fire two requests.
        binding.tvUserAgreement.setTextColor(TMColorUtil.getInstance().getThemeColor());
        binding.tvPrivacyAgreement.setTextColor(TMColorUtil.getInstance().getThemeColor());

        //关闭按钮
        RxView.clicks(binding.titleBar.getLeftImageButton()).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());
        //用户协议
        RxView.clicks(binding.tvUserAgreement).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> goToUserAgreement("b"));
        //隐私政策
        RxView.clicks(binding.tvPrivacyAgreement).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> goToUserAgreement("1"));
        //微信登录
        RxView.clicks(binding.icThirdLogin.llWxThirdLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> thirdLoginNew(2));
        //QQ登录
        RxView.clicks(binding.icThirdLogin.llQqThirdLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> thirdLoginNew(1));
        //微博登录
        RxView.clicks(binding.icThirdLogin.llWbThirdLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> thirdLoginNew(3));
        //登录
        RxView.clicks(binding.btnLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The keyboard is hidden before validation so error toasts and the agreement
                    // tips are not covered.
                    hideKeyboard(binding.btnLogin);
                    if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE) {
                        loginByValidateCode();
                    } else if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD) {
                        loginByPassword();
                    } else if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_DOUBLE) {
                        loginByDoubleFactor();
                    }
                });
        //图形验证码
        RxView.clicks(binding.imageVerify).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> getVerify());
        //忘记密码
        RxView.clicks(binding.tvForgetPassword).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> startActivity(new Intent(LoginV2Activity.this, ForgetPasswordNewActivity.class)));
        //立即重置
        RxView.clicks(binding.btnResetPassword).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> startActivity(new Intent(LoginV2Activity.this, ForgetPasswordNewActivity.class)));
        //获取验证码
        RxView.clicks(binding.btnValidateCode).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> getValidateCode());
        //显示或者隐藏密码
        RxView.clicks(binding.ivShowPwd).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> hideOrShowPassword());
        //右上角按钮点击（密码登录/验证码登录/注册）
        RxView.clicks(binding.titleBar.getRightTextView()).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // In combined mode the right text reads registration, so it opens
                    // LoginRegisterActivity; otherwise it flips between code and password modes
                    // and rebuilds the screen with initView.
                    if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_DOUBLE) {
                        startActivity(new Intent(LoginV2Activity.this, LoginRegisterActivity.class));
                    } else {
                        if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE) {
                            currentLoginType = TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD;
                        } else if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD) {
                            currentLoginType = TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE;
                        }
                        initView();
                    }
                });
        //更多方式
        RxView.clicks(binding.tvMore).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The dialog gets the current mode and the appSms flag and reports the chosen
                    // mode back; the lambda parameter shadows the field, hence the explicit
                    // LoginV2Activity.this assignment before initView.
                    showLoginMoreDialogV2(currentLoginType, appSms, currentLoginType -> {
                        LoginV2Activity.this.currentLoginType = currentLoginType;
                        initView();
                    });
                });
    }

    /**
     * Returns without attaching anything when the inherited viewModel is null, leaving the screen
     * with the intent-provided mode only.
     */
    private void initViewModelObserve() {
        if (viewModel == null) {
            return;
        }

        // 配置信息获取回调
        viewModel.getConfigCallback.observeForever(aBoolean -> {
            // A false result turns off both the in-app keyboard and the SMS flag, so the screen
            // falls back to the mode already chosen.
            if (!aBoolean) {
                needAppKeyboardRecord = false;
                appSms = false;
            }
            // When the in-app keyboard is required, tapping the password field opens
            // KeyBoardDialogUtils bound to that field.
            if (needAppKeyboardRecord) {
                binding.etPassword.setOnClickListener(view -> new KeyBoardDialogUtils(LoginV2Activity.this, binding.etPassword).show(binding.etPassword));
            }
            // The SMS flag forces combined code-plus-password mode, overriding whatever mode came
            // from the intent.
            if (appSms) {
                currentLoginType = TMUCConstant.LoginType.TYPE_LOGIN_BY_DOUBLE;
            }
            initView();
        });

        // 图形验证码
        viewModel.randomVerifyUrl.observeForever(s -> {
            // Each new image URL from the view model is loaded into the graphic verify view; a
            // click on that view calls getVerify to request another.
            Glide.with(LoginV2Activity.this).load(s).into(binding.imageVerify);
        });

        // 获取验证码
        viewModel.validateCodeMessage.observeForever(aBoolean -> {
            // Only a true result starts the countdown; a false result leaves the button as it is.
            if (!aBoolean) {
                return;
            }
            try {
                RxView.enabled(binding.btnValidateCode).accept(false);
                TMCountDown.interval(1, aLong -> {
                    // The tick value counts seconds elapsed, so the label shows 60 minus it: a
                    // tick of 0 shows 60, a tick of 59 shows 1, and at 60 or more the branch
                    // restores the button.
                    long timer = 60 - aLong;
                    if (timer <= 0) {
                        RxView.enabled(binding.btnValidateCode).accept(true);
                        binding.btnValidateCode.setTextColor(TMColorUtil.getInstance().getThemeColor());
                        binding.btnValidateCode.setStrokeColor(TMColorUtil.getInstance().getThemeColor());
                        RxTextView.text(binding.btnValidateCode).accept("获取验证码");
                        // Cancelling the countdown and clearing inCountDown together let the
                        // mobile watcher enable the button again on the next edit.
                        TMCountDown.cancel();
                        inCountDown = false;
                    } else {
                        binding.btnValidateCode.setTextColor(TMFontUtil.getInstance().getColorN4());
                        binding.btnValidateCode.setStrokeColor(TMFontUtil.getInstance().getColorN2());
                        RxTextView.text(binding.btnValidateCode).accept(getString(R.string.common_validate_code_count_down, timer));
                        // Setting the flag on every tick keeps the mobile watcher from re-enabling
                        // the button while the countdown runs.
                        inCountDown = true;
                    }
                });
            } catch (Exception ignored) {

            }
        });
    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {
        // Both empty and malformed numbers stop with a toast before any request is built.
        String mobile = binding.etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }
        // With appVerify set, the trimmed number goes to sendMessage; otherwise a body with the
        // mobile number and the login validate-code state goes to the JsonObject overload of
        // getValidateCode.
        if (appVerify) {
            sendMessage(binding.etMobile.getText().toString().trim());
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("mobile", mobile);
            data.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_LOGIN);
            if (!appVerify) {
                getValidateCode(data);
            } else {
                data.addProperty("round_verify", roundVerify);
                data.addProperty("verify", binding.etVerify.getText().toString());
                sendMsgV2(data);
            }
        }
    }

    /**
     * 短信验证码登录
     */
    private void loginByValidateCode() {
        // An unchecked agreement opens the popup tip and aborts before any input is read.
        if (!binding.rbAgreeAgreement.isChecked()) {
            showAgreeAgreementDialog();
            return;
        }
        // requireNonNull throws if the field returns null text; both values are trimmed, so a code
        // of spaces only counts as empty.
        String mobile = Objects.requireNonNull(binding.etMobile.getText()).toString().trim();
        String validateCode = Objects.requireNonNull(binding.etValidateCode.getText()).toString().trim();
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
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("state", TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE);
        data.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        data.addProperty("code", validateCode);
        // The password key is still sent, as an empty string, so every login body carries the same
        // set of keys.
        data.addProperty("password", "");
        data.addProperty("channel_sources", TMUCConstant.CHANNEL_SOURCE);
        doLogin(data);
    }

    /**
     * 短信登录 - 验证码+密码（二合一）
     */
    private void loginByDoubleFactor() {
        if (!binding.rbAgreeAgreement.isChecked()) {
            // Instead of the popup, this path shows the inline warning row for 1500 ms and then
            // makes it INVISIBLE, so it keeps its space in the layout.
            binding.llUnCheckAgreement.setVisibility(View.VISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.llUnCheckAgreement.setVisibility(View.INVISIBLE);
                }
            }, 1500);
            return;
        }
        // Unlike the SMS-code path these values are not trimmed, so surrounding spaces go to the
        // server as typed.
        String mobile = binding.etMobile.getText().toString();
        String validateCode = binding.etValidateCode.getText().toString();
        String password = binding.etPassword.getText().toString();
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
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.common_password_is_null));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        // The state key tells the server which method to check; here both the code and the
        // password are filled in.
        data.addProperty("state", TMUCConstant.LoginType.TYPE_LOGIN_BY_DOUBLE);
        data.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        data.addProperty("code", validateCode);
        data.addProperty("password", password);
        data.addProperty("channel_sources", TMUCConstant.CHANNEL_SOURCE);
        doLogin(data);
    }

    /**
     * 密码登录
     */
    private void loginByPassword() {
        if (!binding.rbAgreeAgreement.isChecked()) {
            binding.llUnCheckAgreement.setVisibility(View.VISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.llUnCheckAgreement.setVisibility(View.INVISIBLE);
                }
            }, 1500);
            return;
        }
        // The field may hold an account name, so there is no mobile-format check here, only
        // emptiness.
        String mobile = binding.etMobile.getText().toString();
        String password = binding.etPassword.getText().toString();
        String verify = binding.etVerify.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入账户/手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.common_password_is_null));
            return;
        }
        // The graphic verify text is required and sent, with roundVerify, only when appVerify is
        // set; otherwise those keys are left out of the body.
        if (appVerify && TextUtils.isEmpty(verify)) {
            showToast(getString(R.string.common_verify_is_null));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("state", TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD);
        data.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        data.addProperty("code", "");
        data.addProperty("password", password);
        if (appVerify) {
            data.addProperty("round_verify", roundVerify);
            data.addProperty("verify", verify);
        }
        data.addProperty("channel_sources", TMUCConstant.CHANNEL_SOURCE);
        doLogin(data);
    }

    /**
     * 第三方登录统一入口
     *
     * @param loginType 登录方式
     */
    @Override
    public void thirdLoginNew(int loginType) {
        // Click handlers pass 2 for the WX entry, 1 for QQ and 3 for WB; the agreement check runs
        // before the base class handles any of them.
        if (!binding.rbAgreeAgreement.isChecked()) {
            showAgreeAgreementDialog();
            return;
        }
        super.thirdLoginNew(loginType);
    }

    /**
     * 显示或隐藏密码
     */
    private void hideOrShowPassword() {
        // showPwd starts false, so the first tap reveals the text and swaps to the "show" icon;
        // each later tap alternates.
        if (showPwd) {
            binding.ivShowPwd.setImageResource(R.drawable.tm_user_password_hide);
            binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            binding.ivShowPwd.setImageResource(R.drawable.tm_user_password_show);
            binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        // Resets the cursor to the end of the text after the transformation changes, and to
        // position 0 when the field is empty.
        binding.etPassword.setSelection(TextUtils.isEmpty(binding.etPassword.getText()) ? 0 : binding.etPassword.getText().length());

        showPwd = !showPwd;
    }

    /**
     * 检测是否需要进行APP内置键盘记录判断
     */
    private void checkNeedAppKeyboardRecord() {
        // Only when no in-app keyboard is needed and the mode includes a password: the field stops
        // handling clicks and takes focus directly from touch.
        if (!needAppKeyboardRecord && (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_DOUBLE || currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD)) {
            binding.etPassword.setClickable(false);
            binding.etPassword.setFocusableInTouchMode(true);
        }
    }

    @Override
    protected void showAgreeAgreementDialog() {
        if (unCheckAgreementTipsPopup != null) {
            // Anchored under the agreement row; the delayed message 0 closes it after 1500 ms
            // unless the user dismisses it first.
            unCheckAgreementTipsPopup.showPopupWindow(binding.llAgreement);
            unCheckAgreementTipsPopupHandler.sendEmptyMessageDelayed(0, 1500);
        }

    }

}
