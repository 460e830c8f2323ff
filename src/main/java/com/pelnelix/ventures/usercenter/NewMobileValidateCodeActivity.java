/*
 * Confirms a new phone number for the signed-in member by SMS code and binds it to the account.
 * onCreate reads the number from the launching intent into mobile, wires the code field and both
 * buttons, and starts the resend countdown at once. Pressing next runs checkCode, which asks the
 * server to verify the code and calls handleBindMobile only on a 200 result. That call stores the
 * returned member record and token, posts ModifyMemberSuccessEvent and NewMobileSuccessEvent, and
 * closes the page. The resend button runs getValidateCode, which restarts the same countdown after
 * a successful send.
 */
package com.pelnelix.ventures.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.event.ModifyPassWordSuccessEvent;
import com.pelnelix.ventures.usercenter.event.NewMobileSuccessEvent;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMobileValidateCodeActivity extends UCBaseActivity {

    /**
     * Length of the resend lockout in countdown ticks; startCountDown subtracts each tick number
     * from it to get the value shown on the button.
     */
    private static final long MAX_COUNT_TIME = 60;

    private Button validateCodeBtn;
    private Button nextBtn;
    private EditText validateCodeEt;

    private TMModelManager tmModelManager;

    /**
     * Number being verified, taken from the "mobile" extra; it stays null when the intent has no
     * extras, and getValidateCode then stops at its empty check.
     */
    private String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mobile_validate_code);
        // The isRegistered guard is needed because EventBus throws when the same subscriber
        // registers twice; registration lets modifyPassWordSuccess close this page.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mobile = bundle.getString("mobile");
        }
        setPageTitle("验证新手机");
        validateCodeEt = findViewById(R.id.et_validate_code);
        nextBtn = findViewById(R.id.next_btn);
        validateCodeBtn = findViewById(R.id.btn_validate_code);

        tmModelManager = TMModelManager.getInstance(this);

        validateCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Next is enabled once the field holds one character and disabled again when it is
                // emptied, so it can only be pressed with some input.
                if (charSequence.length() >= 1) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap sends one code request, not two.
        RxView.clicks(validateCodeBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> getValidateCode());

        RxView.clicks(nextBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> checkCode());

        // The countdown starts on entry, before any request from this screen, so the resend button
        // is locked for the first period.
        startCountDown();
    }

    private void checkCode() {
        // Empty input is rejected here as well as by the text watcher, because the next button's
        // state before any typing comes from the layout.
        final String validateCode = validateCodeEt.getText().toString();
        if (TextUtils.isEmpty(validateCode)) {
            showToast(getString(R.string.common_validate_code_is_null));
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("code", validateCode);

        tmModelManager.checkCode(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int statusCode, String statusMessage, TMResponse data) {
                // Success is read from the code inside the response body, not from statusCode; any
                // value other than 200 shows the server message and leaves the page open for
                // another try.
                if (data.getCode() != 200) {
                    showToast(statusMessage);
                } else {
                    // 绑定接口
                    handleBindMobile(mobile, validateCode);
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                showToast(NewMobileValidateCodeActivity.this.getString(R.string.common_validate_code_fail));
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    private void handleBindMobile(String mobile, String validateCode) {

        // The stored member supplies member_code, so this step relies on a signed-in user already
        // saved through TMSharedPUtil.
        TMUser tmUser = TMSharedPUtil.getTMUser(this);

        TMEncryptBean tmEncryptBean = new TMEncryptBean();
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("code", validateCode);
        jsonObject.addProperty("member_code", tmUser.getMember_code());
        jsonObject.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());

        // The bind request goes through the logged-in user model with an encrypted header built
        // from a fresh TMEncryptBean.
        TMLoginedUserAjaxModelImpl.getInstance(this, tmEncryptBean.getEncryptHeader()).bindMobile(jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String data) {
                // The raw response is parsed by hand: code 200 with data.member_info and
                // data.token replaces the stored user; any other code shows msg; a null body or
                // one without code shows the network error toast.
                JsonObject loginJson = GsonUtil.gson.fromJson(data, JsonObject.class);
                // 正常情况
                if (loginJson != null && loginJson.has("code")) {
                    if (200 == loginJson.get("code").getAsInt()) {
                        if (loginJson.has("data")) {
                            JsonObject jsonData = loginJson.getAsJsonObject("data");
                            if(jsonData != null){
                                if (jsonData.has("member_info")) {
                                    JsonObject jsonObject = jsonData.getAsJsonObject("member_info");
                                    TMUser user = GsonUtil.gson.fromJson(jsonObject.toString(), TMUser.class);
                                    // If member_info or token is missing from a 200 response,
                                    // nothing is saved, no toast appears and the page stays open.
                                    if (jsonData.has("token") && user != null) {
                                        if (jsonData.has("appname")) {
                                            // appname is optional and copied only when present;
                                            // the token from data is set on the user after it is
                                            // built from member_info.
                                            user.setAppName(jsonData.get("appname").getAsString());
                                        }
                                        user.setToken(jsonData.get("token").getAsString());
                                        // The user record is saved before either event is posted,
                                        // and the page finishes only after both events and the
                                        // toast.
                                        TMSharedPUtil.saveTMUser(NewMobileValidateCodeActivity.this, user);
                                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                        EventBus.getDefault().post(new NewMobileSuccessEvent());
                                        showToast("绑定成功");
                                        finish();
                                    }
                                }
                            }
                        }
                    } else {
                        // 失败
                        showToast(loginJson.get("msg").getAsString());
                    }
                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                showToast("请求取消");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {

        // TextUtils.isEmpty treats null and empty the same, so a missing extra and a blank number
        // both stop here.
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }

        // The format check runs before the loading dialog is shown, so an invalid number never
        // opens it.
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }

        showLoadingDialog();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        // state tells the server which kind of code to send; this screen uses the new-mobile type,
        // while the login screen sends TYPE_LOGIN.
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_VALIDATE_NEW_MOBILE);
        tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object o, int statusCode, String statusMessage, TMValidateCode tmValidateCode) {
                // Each callback path hides the loading dialog first, since it was shown just
                // before the request.
                hideLoadingDialog();
                if (tmValidateCode.getCode() != 200) {
                    showToast(tmValidateCode.getMsg());
                } else {
                    // A successful send restarts the lockout, so no further code can be requested
                    // for the next MAX_COUNT_TIME ticks.
                    startCountDown();
                }
            }

            @Override
            public void onError(Object o, Throwable e) {
                hideLoadingDialog();
                showToast(NewMobileValidateCodeActivity.this.getString(R.string.common_send_validate_code_fail));
            }

            @Override
            public void onCancel(Object o, Throwable e) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // The disable call is wrapped because RxJava's Consumer.accept declares Exception; a
        // failure is ignored and the countdown still starts.
        try {
            // 按钮是否可点击
            RxView.enabled(validateCodeBtn).accept(false);
        } catch (Exception e) {
        }
        // 开始倒计时
        TMCountDown.interval(1, new TMCountDown.IRxNext() {
            @Override
            public void doNext(long number) throws Exception {
                // 倒计时完毕置为可用状态
                long count = MAX_COUNT_TIME - number;
                if (count <= 0) {
                    RxView.enabled(validateCodeBtn).accept(true);
                    RxTextView.text(validateCodeBtn).accept(NewMobileValidateCodeActivity.this.getString(R.string.common_send_validate_code));
                    TMCountDown.cancel();
                } else {
                    RxTextView.text(validateCodeBtn).accept(NewMobileValidateCodeActivity.this.getString(R.string.common_validate_code_count_down, count));
                }
            }
        });
    }

    /**
     * Closes this page when another screen posts ModifyPassWordSuccessEvent; ThreadMode.MAIN
     * delivers it on the UI thread, where finish must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(ModifyPassWordSuccessEvent event) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout linearLayout =  findViewById(R.id.basics_ll);
        linearLayout.setBackgroundColor(
                getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));

        // Day mode tints next with the theme color and uses the common button for resend; night
        // mode uses the night header color and the night common button.
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY){
            nextBtn.setBackground(createCommonButton(TMColorUtil.getInstance().getThemeColor()));
            validateCodeBtn.setBackground(createCommonButton());
        }else{
            nextBtn.setBackground(createCommonButton(getResources().getColor(R.color.base_header_bg_color_night)));
            validateCodeBtn.setBackground(createNightCommonButton());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreate, so the bus no longer holds this activity
        // after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
