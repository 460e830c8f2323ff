/*
 * Lets a user attach a mobile number to an account by requesting an SMS code and then submitting
 * the number together with that code. initIntent reads the launch extras into type, jsonCode,
 * memberCode and appBindMobile. Those fields decide both what initView shows and which request
 * goBindMobile sends: type 1 merges the number and code into the third-party payload for
 * thirdLogin, and type 2 builds a fresh body for bindMobile. Both success paths store the returned
 * user with its token, post ModifyMemberSuccessEvent and close the screen. After a code is sent,
 * the code button runs a 60-step countdown, and initTheme gives it distinct enabled and disabled
 * looks.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.statistics.TMSCStatisticsUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.LoginByValidateCodeActivity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.LoginStateUtil;
import com.pelnelix.ventures.widget.TMTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BindMobileNewActivity extends UCBaseActivity {

    private EditText mobileEt;
    private EditText validateCodeEt;
    private TextView validateCodeBtn;
    private Button bindButton;

    /**
     * Third-party payload parsed from the "data" extra. bindThirdAccount adds "mobile" and "code"
     * to this same object, so a retry overwrites those two keys instead of adding new ones.
     */
    private JsonObject jsonCode;
    /**
     * Set only from the "member_code" extra (type 2) and sent unchanged as "member_code" by
     * bindSystemAccount.
     */
    private String memberCode;
    /**
     * Flow selector: 1 for the "data" extra, 2 for "member_code", and left at 0 when only
     * "appBindMobile" is given.
     */
    private int type = 0;

    //    登陆流程
    private boolean appBindMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile_new);
        initIntent();
        initView();
    }

    /**
     * Extras are checked in priority order, so an intent carrying both "data" and "member_code" is
     * treated as type 1. An intent with none of the three keys calls finish() at once, though
     * onCreate still goes on to initView.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // 第三方登录进来的
            if (intent.hasExtra("data")) {
                // The whole "data" string is kept as a JsonObject so every field it carries is
                // forwarded to thirdLogin.
                jsonCode = GsonUtil.gson.fromJson(intent.getStringExtra("data"), JsonObject.class);
                type = 1;
            } else if (intent.hasExtra("member_code")) {
                memberCode = intent.getStringExtra("member_code");
                type = 2;
            } else if (intent.hasExtra("appBindMobile")) {
                appBindMobile = intent.getBooleanExtra("appBindMobile", false);
            } else {
                finish();
            }
            // Read again outside the chain because the else-if above reaches "appBindMobile" only
            // when neither "data" nor "member_code" is present; this lets a type 1 or type 2
            // launch also run in that mode.
            if (intent.hasExtra("appBindMobile")) {
                appBindMobile = intent.getBooleanExtra("appBindMobile", false);
            }
        }
    }

    private void initView() {
        setPageTitle("绑定手机号");
        TMTitleBar titleBar = findViewById(R.id.title_bar);
        ImageButton leftImageButton = titleBar.getLeftImageButton();
        mobileEt = findViewById(R.id.et_mobile);
        validateCodeEt = findViewById(R.id.et_validate_code);
        validateCodeBtn = findViewById(R.id.btn_validate_code);
        bindButton = findViewById(R.id.bind_btn);
        TextView skipView = findViewById(R.id.tv_skip);
        // In the appBindMobile flow the title-bar back button and the skip link are both hidden,
        // and dispatchKeyEvent swallows the back key, so leaving the screen depends on code that
        // calls finish().
        if (!appBindMobile) {
            leftImageButton.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.VISIBLE);
        } else {
            leftImageButton.setVisibility(View.GONE);
            skipView.setVisibility(View.GONE);
        }
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap sends a single code request.
        RxView.clicks(validateCodeBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> getValidateCode());

        RxView.clicks(bindButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> goBindMobile());

        RxView.clicks(skipView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());

        // Only afterTextChanged does any work.
        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobile = s.toString();
                // Runs on every edit: the code button is enabled exactly when the current text
                // passes isMobile, so a partly typed number leaves it disabled.
                validateCodeBtn.setEnabled(TMAccountValidatorUtil.isMobile(mobile));
            }
        });

        // When appBindMobile is set, this click clears the local session through logout before
        // closing; otherwise it only closes.
        setLeftClick(view -> {
            if (appBindMobile) {
                logout();
            }
            finish();
        });
    }

    /**
     * 获取手机验证码
     */
    private void getValidateCode() {
        // The button is normally enabled only for a valid number, but the checks are repeated here
        // so each failure gets its own toast.
        String mobile = mobileEt.getText().toString();
//        通用校验
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        } else if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }
        showLoadingDialog();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        // The code is requested with the login validate-code type, whichever bind flow is active.
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_LOGIN);
        TMModelManager.getInstance(this).getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int respondCodeType, String error, TMValidateCode response) {
                hideLoadingDialog();
                // Only response code 200 starts the countdown; any other code shows the server
                // message and leaves the button as it was.
                if (response.getCode() == 200) {
                    try {
                        // accept is declared to throw Exception, hence the empty catch. Disabling
                        // the button here stops a second request while the countdown runs.
                        RxView.enabled(validateCodeBtn).accept(false);
                    } catch (Exception e) {
                    }
                    TMCountDown.interval(1, new TMCountDown.IRxNext() {
                        @Override
                        public void doNext(long number) throws Exception { //每个一秒执行
                            // Remaining seconds are 60 minus the tick count: tick 1 shows 59 and
                            // tick 45 shows 15. Once the count reaches 60 the value is 0, so the
                            // button is re-enabled, relabelled and the timer cancelled.
                            long click_time = 60 - number;//60 秒倒计时
                            if (click_time <= 0) {
                                RxView.enabled(validateCodeBtn).accept(true);
                                RxTextView.text(validateCodeBtn).accept("验证码");
                                TMCountDown.cancel();
                            } else {
                                // The label comes from a format string filled with the remaining
                                // seconds.
                                RxTextView.text(validateCodeBtn).accept(getString(R.string.common_validate_code_count_down, click_time));
                            }
                        }
                    });
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(Object tag, Throwable throwable) {
                // A failed request only closes the dialog and shows the generic send-failure
                // toast; the button state is not touched, so the user can try again.
                hideLoadingDialog();
                showToast(getString(R.string.common_send_validate_code_fail));
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {
                // Cancellation only closes the loading dialog, with no toast.
                hideLoadingDialog();
            }
        });

    }

    /**
     * 绑定手机
     */
    private void goBindMobile() {
        String mobile = mobileEt.getText().toString();
        String validateCode = validateCodeEt.getText().toString();

        // Checked in this order: empty number, invalid number, empty code. The first failure shows
        // its toast and stops; the code is only checked for being non-empty.
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        } else if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        } else if (TextUtils.isEmpty(validateCode)) {
            showToast(getString(R.string.common_validate_code_is_null));
            return;
        }

        // Types 1 and 2 choose the request; for type 0 the checks above still run but nothing is
        // sent.
        if (type == 1) {
            bindThirdAccount(mobile, validateCode);
        } else if (type == 2) {
            bindSystemAccount(mobile, validateCode);
        }
    }

    /**
     * 第三方账号绑定
     */
    private void bindThirdAccount(String mobile, String validateCode) {
        showLoadingDialog();
        TMEncryptBean bean = new TMEncryptBean();
        // The entered number and code travel together with the third-party fields from the launch
        // intent in one thirdLogin call.
        jsonCode.addProperty("mobile", mobile);
        jsonCode.addProperty("code", validateCode);

        // TMEncryptBean supplies the request header; the body is the JSON text of jsonCode.
        TMUserAjaxModelImpl.getInstance(this, bean.getEncryptHeader())
                .thirdLogin(jsonCode.toString(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        hideLoadingDialog();
                        TMLog.d(TAG, "onNext");
                        JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                        // A response that does not parse or has no "code" gets the same
                        // network-error toast as onError.
                        if (jsonObject != null && jsonObject.has("code")) {
                            int code = jsonObject.get("code").getAsInt();
                            if (200 == code) {
                                // Success needs data.member_info and data.token, while appname is
                                // optional. If either required part is missing, the dialog is
                                // already hidden and nothing else happens, so the screen stays
                                // open.
                                if (jsonObject.has("data")) {
                                    JsonObject jsonObjectData = jsonObject.getAsJsonObject("data");
                                    if (jsonObjectData != null && jsonObjectData.has("member_info")) {
                                        JsonObject jsonObjectTMUser = jsonObjectData.getAsJsonObject("member_info");
                                        TMUser tmUser = GsonUtil.gson.fromJson(jsonObjectTMUser.toString(), TMUser.class);
                                        if (jsonObjectData.has("token") && tmUser != null) {
                                            if (jsonObjectData.has("appname")) {
                                                tmUser.setAppName(jsonObjectData.get("appname").getAsString());
                                            }
                                            tmUser.setToken(jsonObjectData.get("token").getAsString());
                                            // The token is set on the user before saving, so the
                                            // stored user already carries it when
                                            // ModifyMemberSuccessEvent is posted.
                                            TMSharedPUtil.saveTMUser(BindMobileNewActivity.this, tmUser);
                                            EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                            showToast("绑定成功");
                                            finish();
                                        }
                                    }
                                }
                            } else if (code == 511) {
                                // Code 511 gets a dialog instead of a toast. Its positive button
                                // posts the event, opens LoginByValidateCodeActivity and closes
                                // this screen; the negative button only dismisses the dialog.
                                new AlertDialog.Builder(BindMobileNewActivity.this)
                                        .setMessage("绑定失败，该手机号已经被绑定，请更换手机号或者使用该手机号登录后前往“个人中心”解绑第三方账号后再进行绑定。")
                                        .setPositiveButton("前往解绑", (dialog, which) -> {
                                            EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                            startActivity(new Intent(BindMobileNewActivity.this, LoginByValidateCodeActivity.class));
                                            finish();
                                        })
                                        .setNegativeButton("取消", (dialog, which) -> {
                                            dialog.dismiss();
                                        })
                                        .show();
                            } else {
                                // As in the system-account path, "msg" is shown only when it is
                                // present.
                                if (jsonObject.has("msg")) {
                                    showToast(jsonObject.get("msg").getAsString());
                                }
                            }
                        } else {
                            showToast("网络错误");
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable throwable) {
                        hideLoadingDialog();
                        // Transport failure hides the dialog and shows the network-error toast;
                        // jsonCode keeps the mobile and code just added.
                        showToast("网络错误");
                    }

                    @Override
                    public void onCancel(Object tag, Throwable throwable) {
                        hideLoadingDialog();
                        showToast("请求取消");
                    }
                });
    }

    /**
     * 绑定系统账号
     */
    private void bindSystemAccount(String mobile, String validateCode) {
        showLoadingDialog();
        TMEncryptBean bean = new TMEncryptBean();
        // Unlike the third-party path, the body is built fresh on each call. It combines the
        // entered values, the member code from the intent and the site code from the stored base
        // config.
        JsonObject jsonObjectBind = new JsonObject();
        jsonObjectBind.addProperty("mobile", mobile);
        jsonObjectBind.addProperty("code", validateCode);
        jsonObjectBind.addProperty("member_code", memberCode);
        jsonObjectBind.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        TMLoginedUserAjaxModelImpl.getInstance(this, bean.getEncryptHeader())
                .bindMobile(jsonObjectBind.toString(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        hideLoadingDialog();
                        JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                        if (jsonObject != null && jsonObject.has("code")) {
                            int code = jsonObject.get("code").getAsInt();
                            // Parsed the same way as in bindThirdAccount: success needs
                            // member_info and token, appname is optional, and a response missing
                            // them leaves the screen open without a message.
                            if (200 == code) {
                                if (jsonObject.has("data")) {
                                    JsonObject jsonObjectData = jsonObject.getAsJsonObject("data");
                                    if (jsonObjectData != null && jsonObjectData.has("member_info")) {
                                        JsonObject jsonObjectTMUser = jsonObjectData.getAsJsonObject("member_info");
                                        TMUser tmUser = GsonUtil.gson.fromJson(jsonObjectTMUser.toString(), TMUser.class);
                                        if (jsonObjectData.has("token") && tmUser != null) {
                                            if (jsonObjectData.has("appname")) {
                                                tmUser.setAppName(jsonObjectData.get("appname").getAsString());
                                            }
                                            tmUser.setToken(jsonObjectData.get("token").getAsString());
                                            TMSharedPUtil.saveTMUser(BindMobileNewActivity.this, tmUser);
                                            EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                            showToast("绑定成功");
                                            finish();
                                        }
                                    }
                                }
                            } else {
                                // There is no 511 branch here; every non-200 code shows "msg" when
                                // present and otherwise shows nothing.
                                if (jsonObject.has("msg")) {
                                    showToast(jsonObject.get("msg").getAsString());
                                }
                            }
                        } else {
                            showToast("网络错误");
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable throwable) {
                        hideLoadingDialog();
                        showToast("网络错误");
                    }

                    @Override
                    public void onCancel(Object tag, Throwable throwable) {
                        hideLoadingDialog();
                        showToast("请求取消");

                    }
                });
    }


    /**
     * 退出登录
     */
    private void logout() {
        // 退出登录 传递退出登录的标记,清空数据
        TMSCStatisticsUtil.getInstance().appLogin(2);
        // 退出登录修改状态
        LoginStateUtil.getInstance().setCurrentState(LoginStateUtil.LoginState.NO);
        // 清空
        TMSharedPUtil.clearTMUser(this);
        MemberInfo.clear();
        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For type 2 only: if the stored user still has an empty mobile when the screen is
        // destroyed, that user is removed and the change is announced with
        // ModifyMemberSuccessEvent.
        if (TextUtils.isEmpty(TMSharedPUtil.getTMUser(this).getMobile()) && type == 2) {
            TMSharedPUtil.clearTMUser(this);
            EventBus.getDefault().post(new ModifyMemberSuccessEvent());
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Uses bindButton and validateCodeBtn, so it must run after initView has assigned them.
        bindButton.setBackground(createCommonButton(TMColorUtil.getInstance().getThemeColor()));
        GradientDrawable grayDrawable = new GradientDrawable();//实例化对象
        // The 13 dp corner radius is converted to pixels, e.g. 39 px at density 3.0; the stroke
        // width of 1 is in raw pixels.
        grayDrawable.setCornerRadius(13 * getResources().getDisplayMetrics().density);//设置图形的4个角的弧度
        grayDrawable.setStroke(1, TMColorUtil.getInstance().getThemeColor());//设置描边

        grayDrawable.setShape(GradientDrawable.RECTANGLE);//绘制的图形为矩形
        GradientDrawable whiteDrawable = new GradientDrawable();//实例化对象
        whiteDrawable.setCornerRadius(13 * getResources().getDisplayMetrics().density);//设置图形的4个角的弧度
        whiteDrawable.setStroke(1, getResources().getColor(R.color.common_light_gray_text_color3));//设置描边

        whiteDrawable.setShape(GradientDrawable.RECTANGLE);//绘制的图形为矩形

        //新建一个 StateListDrawable 背景选择器
        StateListDrawable mStateListDrawable = new StateListDrawable();

        //设置验证码按钮可用与不可用时的背景
        mStateListDrawable.addState(new int[]{android.R.attr.state_enabled}, grayDrawable);
        // The empty state set matches every state, and StateListDrawable uses the first matching
        // entry. This catch-all must therefore come after the enabled entry, giving a
        // theme-coloured outline when enabled and a grey one otherwise.
        mStateListDrawable.addState(new int[]{}, whiteDrawable);

        validateCodeBtn.setBackground(mStateListDrawable);

        //设置验证码按钮字体颜色选择器
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_enabled};
        states[1] = new int[]{};
        // Colours line up with the states above by index: the theme colour when enabled and light
        // grey for everything else, matching the background.
        int[] colors = new int[]{TMColorUtil.getInstance().getThemeColor(), getResources().getColor(R.color.common_light_gray_text_color3)};
        ColorStateList colorList = new ColorStateList(states, colors);

        validateCodeBtn.setTextColor(colorList);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 判断如果是返回
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Every back-key event is consumed, both down and up, so the system back action never
            // runs on this screen.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
