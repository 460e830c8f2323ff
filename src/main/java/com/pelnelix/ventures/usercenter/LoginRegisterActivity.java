/*
 * Runs a mobile-number registration screen. The user enters a mobile number, an SMS code and a
 * password, ticks the agreement box, and register() posts these as JSON through TMModelManager.
 * Each onResume re-reads the user-center config, from the cached string or a server fetch, and
 * getConfigCallback turns its key/value entries into flags. These flags pick the password keyboard
 * and whether third-party login may lead to mobile binding. A third-party login result passes
 * through thirdMHandler to thirdTMLoginUtilCancel, which saves the returned user and posts
 * ModifyMemberSuccessEvent, and this activity also receives that event to close itself.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.kh.keyboard.KeyBoardDialogUtils;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.share.login.LoginConstant;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.TMFunctionUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.BindMobileNewActivity;
import com.pelnelix.ventures.usercenter.view.ForgetPasswordNewActivity;
import com.pelnelix.ventures.usercenter.view.UserAgreementActivity;
import com.pelnelix.ventures.widget.TMTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginRegisterActivity extends UCBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = LoginRegisterActivity.class.getSimpleName();
    private Button loginBtn;
    private TMModelManager tmModelManager;
    private EditText mobileEt, passwordEt, validateCodeEt;
    private TextView validate_code_btn_double;
    private ImageView iv_show_pwd;
    private boolean showPwd;
    /**
     * True while the SMS countdown is ticking; the mobile-number watcher reads it so that typing
     * during the wait cannot re-enable the send-code button.
     */
    private boolean inCountDown;
    private CheckBox agreeRb;
    /**
     * Cleared on every resume and set only by a config entry appKeyboardRecord with value "1";
     * when false, checkNeedAppKeyboardRecord puts the password field back on the normal
     * touch-focus path.
     */
    private boolean needAppKeyboardRecord;
    /**
     * Holds the Android id joined directly to the current time in milliseconds, built by
     * getVerify.
     */
    private String round_verify;
    /**
     * Set when the config entry editInformation is "1"; while true, the third-party flow never
     * opens BindMobileNewActivity.
     */
    private boolean cantEditInformation;

    /**
     * Set only from config values of "1"; appBindMobile is later forwarded as an extra to the
     * bind-mobile screen.
     */
    boolean appVerify = false;
    boolean appBindMobile = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, since the
        // password is typed here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_register_new);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before getConfig so the custom-keyboard mode only stays on when the current config
        // asks for it again.
        needAppKeyboardRecord = false;
        getConfig();
    }

    public void getConfig() {
        // An empty cached config triggers a network fetch; either way the JSON ends up in
        // getConfigCallback.
        String json = TMSharedPUtil.getTMUserCenterConfig(this);
        if (TextUtils.isEmpty(json)) {
            TMUserAjaxModelImpl.getInstance(this).getConfigs(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    getConfigCallback(response);
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    // A failed fetch falls back to the ordinary password field.
                    needAppKeyboardRecord = false;
                    checkNeedAppKeyboardRecord();
                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }
            });
        } else {
            getConfigCallback(json);
        }


    }

    /**
     * Expects the shape {"code":200,"data":{"data":[{"key":...,"value":...}]}}. Each array entry
     * is compared against four keys, and only a value of "1" turns a flag on. For example, an
     * entry {"key":"appKeyboardRecord","value":"1"} sets needAppKeyboardRecord and hooks the
     * password field to the custom keyboard dialog. Every entry must carry string key and value
     * members, because the chained get(...).getAsString() calls have no null check.
     */
    private void getConfigCallback(String response) {

        TMLog.d(TAG, "getConfigs: " + response);
        // Gson returns null for an empty string, which the following check turns into a no-op; a
        // parse failure still throws.
        JsonObject data = new Gson().fromJson(response, JsonObject.class);
        if (data != null) {
            if (data.has("code")) {
                int code = data.get("code").getAsInt();

                if (200 == code) {
                    if (data.has("data")) {
                        JsonObject object = data.getAsJsonObject("data");
                        if (object.has("data")) {
                            JsonArray array = object.getAsJsonArray("data");
                            if (array != null && array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    if (array.get(i).getAsJsonObject().get("key").getAsString().equals("appVerify")) {
                                        if (array.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                            appVerify = true;
                                            // Called for each matching entry, so round_verify is
                                            // rebuilt whenever the config is read.
                                            getVerify();

                                        }
                                    }

                                    if (array.get(i).getAsJsonObject().get("key").getAsString().equals("appBindMobile")) {
                                        if (array.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                            appBindMobile = true;

                                        }
                                    }
                                    if (array.get(i).getAsJsonObject().get("key").getAsString().equals("editInformation")) {
                                        if (array.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                            cantEditInformation = true;

                                        }
                                    }
                                    if (array.get(i).getAsJsonObject().get("key").getAsString().equals("appKeyboardRecord")) {
                                        if (!TextUtils.isEmpty(array.get(i).getAsJsonObject().get("value").getAsString())) {
                                            if (array.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                                needAppKeyboardRecord = true;
                                                // setOnClickListener replaces any earlier listener,
                                                // so repeated resumes do not stack several keyboard
                                                // dialogs on one tap.
                                                passwordEt.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        KeyBoardDialogUtils keyBoardDialogUtils = new KeyBoardDialogUtils(LoginRegisterActivity.this, passwordEt);
                                                        keyBoardDialogUtils.show(passwordEt);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs whenever a code member exists, even for non-200 codes, so the password
                // field still gets its fallback setup. A response without code leaves the field as
                // the layout defines it.
                checkNeedAppKeyboardRecord();
            }
        }
    }

    /**
     * Without the custom keyboard, the field is made non-clickable but focusable in touch mode, so
     * a tap focuses it and brings up the system keyboard instead of a dialog.
     */
    private void checkNeedAppKeyboardRecord() {
        if (!needAppKeyboardRecord) {
            passwordEt.setClickable(false);
            passwordEt.setFocusableInTouchMode(true);
        }
    }

    private void getVerify() {
        // Plain string concatenation with no separator: an id "abc" and a time of 1000 ms give
        // "abc1000".
        round_verify = TMAndroid.getAndroidId(LoginRegisterActivity.this) + (System.currentTimeMillis());
        String url = TMServerConfig.BASE_URL;
    }

    private void initView() {

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mobileEt = findViewById(R.id.et_mobile);
        passwordEt = findViewById(R.id.et_password);
        loginBtn = findViewById(R.id.btn_login);
        TextView backTv = findViewById(R.id.tv_register_back);
        TextView agreementTv = findViewById(R.id.tv_user_agreement);
        agreeRb = findViewById(R.id.rb_agree_agreement);
        // The button starts disabled; only the agreement checkbox and the code-field watcher
        // switch it later.
        loginBtn.setEnabled(false);


        // Ticking the box enables the button whatever the fields hold; register() repeats the
        // field checks before anything is sent.
        agreeRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        });




        ImageView ivWX = (ImageView) findViewById(R.id.iv_wx_third_login);
        ImageView ivQQ = (ImageView) findViewById(R.id.iv_qq_third_login);
        ImageView ivWB = (ImageView) findViewById(R.id.iv_wb_third_login);
        // Each third-party icon is shown only when its app id is non-empty, and the whole row is
        // hidden when all three are empty.
        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID)) {
            TMLog.d("shareConfig", "WX_APP_ID: " + LoginConstant.WX_APP_ID);
            ivWX.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) {
            TMLog.d("shareConfig", "QQ_APP_ID: " + LoginConstant.QQ_APP_ID);
            ivQQ.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            TMLog.d("shareConfig", "WB_APP_ID: " + LoginConstant.WB_APP_ID);
            ivWB.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(LoginConstant.WX_APP_ID) && TextUtils.isEmpty(LoginConstant.QQ_APP_ID) && TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            findViewById(R.id.ll_third_login).setVisibility(View.GONE);
        }

        loginBtn.setOnClickListener(this);
        backTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        tmModelManager = TMModelManager.getInstance(LoginRegisterActivity.this);


        // throttleFirst passes the first click and drops any others in the next second, so a burst
        // of taps opens a single agreement page.
        RxView.clicks(findViewById(R.id.tv_privacy_agreement))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToPcMianzheshenminActivity();
                    }
                });


        TMTitleBar tmTitleBar = (TMTitleBar) findViewById(R.id.title_bar);
        tmTitleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginRegisterActivity.this.onBackPressed();
            }
        });

        // The numbers 2, 1 and 3 are the login types handed to LoginUtil.Login for the three
        // icons.
        RxView.clicks(ivWX)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        thirdLoginNew(2);
                    }
                });

        RxView.clicks(ivQQ)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        thirdLoginNew(1);
                    }
                });


        RxView.clicks(ivWB)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        thirdLoginNew(3);
                    }
                });

        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send-code button is enabled only for a number that passes isMobile while no
                // countdown is running. validate_code_btn_double is assigned further down, which
                // works because the watcher only fires on later edits.
                if (TMAccountValidatorUtil.isMobile(editable.toString()) && !inCountDown) {
                    validate_code_btn_double.setEnabled(true);
                } else {
                    validate_code_btn_double.setEnabled(false);
                }


            }
        });
        validateCodeEt = findViewById(R.id.validate_code);


        validateCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluated on every edit of the code field; all four conditions must hold,
                // including the agreement box, for the button to be enabled.
                String code = editable.toString();
                String mobile = mobileEt.getText().toString();
                String password = mobileEt.getText().toString();
                if (TMAccountValidatorUtil.isMobile(mobile) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password) && agreeRb.isChecked()) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }


            }
        });


        validate_code_btn_double = findViewById(R.id.btn_double_validate_code);

        RxView.clicks(validate_code_btn_double)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The code goes to whatever number is typed at the moment of the click.
                        // The button is disabled and the countdown starts only after the send
                        // succeeds.
                        TMFunctionUtil.sendMessage(LoginRegisterActivity.this, mobileEt.getText().toString(), new TMFunctionUtil.MsgCallBack() {
                            @Override
                            public void onSuccess() {
                                try {
                                    RxView.enabled(validate_code_btn_double)
                                            .accept(false);
                                } catch (Exception e) {
                                    //ignore
                                }
                                // The countdown ticks once a second, and the label shows 60 minus
                                // the tick number. A tick of 15 shows 45; at tick 60 the remaining
                                // time reaches 0, so the button is re-enabled, its label restored,
                                // the timer cancelled and inCountDown cleared.
                                TMCountDown.interval(1, new TMCountDown.IRxNext() {
                                    @Override
                                    public void doNext(long number) throws Exception {
                                        long code_second = 60L - number;
                                        if (code_second <= 0) {
                                            RxView.enabled(validate_code_btn_double)
                                                    .accept(true);

                                            RxTextView.text(validate_code_btn_double)
                                                    .accept("验证码");

                                            TMCountDown.cancel();
                                            inCountDown = false;

                                        } else {
                                            RxTextView.text(validate_code_btn_double)
                                                    .accept(getString(R.string.common_validate_code_count_down, code_second));
                                            // Set on each tick, so from the first tick onward the
                                            // mobile watcher keeps the button disabled.
                                            inCountDown = true;
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(String msg) {
                                // On failure only a toast appears; the button stays enabled
                                // because disabling happens only in onSuccess.
                                showToast(getString(R.string.common_send_validate_code_fail));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
        iv_show_pwd = findViewById(R.id.iv_show_pwd);
        iv_show_pwd.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; loginBtn, the back text, the agreement text and the
        // eye icon are registered to this handler in initView.
        int vId = v.getId();
        if (vId == R.id.btn_login) {
            // The keyboard is hidden first so the toasts and loading dialog from register() are
            // not covered.
            hideKeyboard(loginBtn);
            register();

        } else if (vId == R.id.back_tv || vId == R.id.tv_register_back) {
            finish();
        } else if (vId == R.id.tv_forget_password) {
            Intent intent = new Intent(this, ForgetPasswordNewActivity.class);
            startActivity(intent);

        } else if (vId == R.id.tv_user_agreement) {
            Intent intent = new Intent();
            intent.putExtra("type", "b");
            intent.setClass(this, UserAgreementActivity.class);
            startActivity(intent);

        } else if (vId == R.id.iv_show_pwd) {
            // showPwd holds the current visibility: true switches to masking, false to plain text,
            // and the flag is flipped afterwards.
            if (this.showPwd) {
                iv_show_pwd.setImageResource(R.drawable.tm_user_password_hide);
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                iv_show_pwd.setImageResource(R.drawable.tm_user_password_show);
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Changing the transformation method resets the caret, so it is moved back to the end
            // of the text, or to 0 when the field is empty.
            passwordEt.setSelection(TextUtils.isEmpty(passwordEt.getText()) ? 0 : passwordEt.getText().length());
            this.showPwd = !showPwd;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread. The third-party flow posts this event
     * after saving the user, so this screen closes itself once a login succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        finish();
    }

    private void goToPcMianzheshenminActivity() {
        Intent intent = new Intent();
        // Type "1" opens the privacy page, while the user-agreement link opens the same activity
        // with type "b".
        intent.putExtra("type", "1");
        intent.setClass(this, UserAgreementActivity.class);
        startActivity(intent);

    }

    /**
     * The checks run in order: empty mobile, mobile format, empty code, empty password. The first
     * failure shows its toast and returns, so a valid number with both the code and the password
     * empty reports only the missing code.
     */
    private void register() {
        String mobile = mobileEt.getText().toString();
        String pwd = passwordEt.getText().toString();
        String code = validateCodeEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入账户/手机号");
            return;
        } else if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        } else if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.common_validate_code_is_null));
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.common_password_is_null));
            return;
        }
        JsonObject codeJson = new JsonObject();
        codeJson.addProperty("mobile", mobile);
        codeJson.addProperty("code", code);
        codeJson.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        codeJson.addProperty("password", pwd);
        // The loading dialog is hidden again in each of the three callbacks, so every outcome
        // clears it.
        showLoadingDialog();
        tmModelManager.register(codeJson.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                TMLog.d("register", response);
                Gson gson = new Gson();
                JsonObject object = gson.fromJson(response, JsonObject.class);
                // Only responses carrying code are acted on. A 200 shows success and closes the
                // screen; any other code shows the server's msg, which must then be present.
                if (object.has("code")) {
                    int code = object.get("code").getAsInt();
                    if (code == 200) {
                        showToast("注册成功");
                        finish();
                    } else {
                        showToast(object.get("msg").getAsString());
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast(e.getMessage());

            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }
        });


    }


    /**
     * Carries the latest third-party profile from LoginUtil's callback to the handler that sends
     * it to the server.
     */
    private HashMap<String, Object> thirdhashMap;
    /**
     * A Handler built without a Looper argument binds to the thread constructing the activity, the
     * main thread. The server request and any later UI work therefore start there, whichever
     * thread onComplete runs on.
     */
    private Handler thirdMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                thirdTMLoginUtilCancel(thirdhashMap);

            }
        }
    };

    private void thirdLoginNew(int type) {
        LoginUtil.Login(type, this, new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int platform, HashMap<String, Object> hashMap) {

                thirdhashMap = hashMap;

                // what = 0 is the only message code handleMessage acts on.
                Message mMessage = new Message();
                mMessage.what = 0;
                thirdMHandler.sendMessage(mMessage);

            }

            @Override
            public void onError(int platform, String err) {

                showToast("登录失败");

            }

            @Override
            public void onCancel(int platform) {

            }
        },true);
    }

    /**
     * Builds the third-party login body from the profile map: uid, type, the member_name value as
     * member_nickname, head_pic and sex, plus the site code and channel source. openid is added
     * only for type 2. The type and sex values must be Integers, and type must not be null, or the
     * casts and unboxing throw.
     */
    private void thirdTMLoginUtilCancel(HashMap<String, Object> hashMap) {
        TMEncryptBean encryptBean = new TMEncryptBean();

        JsonObject codeJson = new JsonObject();
        codeJson.addProperty("uid", (String) hashMap.get("uid"));
        codeJson.addProperty("type", (Integer) hashMap.get("type"));
        codeJson.addProperty("member_nickname", (String) hashMap.get("member_name"));
        if ((int) hashMap.get("type") == 2) {
            codeJson.addProperty("openid", (String) hashMap.get("openid"));
        }
        codeJson.addProperty("head_pic", (String) hashMap.get("head_pic"));
        codeJson.addProperty("sex", (Integer) hashMap.get("sex"));
        codeJson.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());

        codeJson.addProperty("channel_sources", TMUCConstant.CHANNEL_SOURCE);

        // The request is sent through a model instance created with the header from a fresh
        // TMEncryptBean.
        TMUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader()).thirdLoginNotRequestPhone(codeJson.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                TMLog.d(TAG, "onNext");
                Gson gson = new Gson();
                JsonObject responseData = gson.fromJson(response, JsonObject.class);
                if (responseData != null && responseData.has("code")) {
                    int code = responseData.get("code").getAsInt();
                    // On 200 with member_info and a token, the user is saved with that token and
                    // any appname, and ModifyMemberSuccessEvent is posted. If that user has no
                    // mobile and editing is allowed, the bind-mobile screen is also opened with
                    // the request JSON.
                    if (200 == code) {
                        if (responseData.has("data")) {
                            JsonObject dataObject = responseData.getAsJsonObject("data");
                            if (dataObject != null) {
                                if (dataObject.has("member_info")) {
                                    JsonObject memberInfoObject = dataObject.getAsJsonObject("member_info");
                                    TMUser TMUser = gson.fromJson(memberInfoObject.toString(), TMUser.class);
                                    if (dataObject.has("token") && TMUser != null) {
                                        if (dataObject.has("appname")) {
                                            TMUser.setAppName(dataObject.get("appname").getAsString());
                                        }
                                        TMUser.setToken(dataObject.get("token").getAsString());
                                        TMSharedPUtil.saveTMUser(LoginRegisterActivity.this, TMUser);
                                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                    }
                                    if (TMUser != null && TextUtils.isEmpty(TMUser.getMobile()) && !cantEditInformation) {
                                        Intent intent = new Intent(LoginRegisterActivity.this, BindMobileNewActivity.class);
                                        intent.putExtra("data", codeJson.toString());
                                        intent.putExtra("appBindMobile", appBindMobile);
                                        startActivity(intent);
                                    }

                                }
                            }
                        }

                    } else if (code == 510 && !cantEditInformation) {
                        Intent intent = new Intent(LoginRegisterActivity.this, BindMobileNewActivity.class);
                        intent.putExtra("data", codeJson.toString());
                        intent.putExtra("appBindMobile", appBindMobile);
                        startActivity(intent);
                    } else if (responseData.has("msg")) {
                        showToast(responseData.get("msg").getAsString());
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initView, so no event reaches this activity once it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Uses loginBtn, so initView must already have bound it or this throws a
        // NullPointerException.
        loginBtn.setBackground(createCommonButton(TMColorUtil.getInstance().getThemeColor()));
        TextView tvLoginByVerifyCode = findViewById(R.id.login_by_validate_code_tv);
        // The verify-code login label may be absent from this layout, hence the null check.
        // Color.parseColor throws IllegalArgumentException if the stored title color string cannot
        // be parsed.
        if (tvLoginByVerifyCode != null) {
            tvLoginByVerifyCode.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this)));
        }
    }
}
