/*
 * Runs the shared login flow for the login screens that extend this abstract activity. It requests
 * SMS or picture verification codes, sends login requests and takes in third-party sign-in
 * results. Both a successful login and a third-party sign-in lead into requestMemberNewInfo, which
 * stores the member profile and may show a first-login reward before getUserInfoCallback picks the
 * next step: finish, force a phone binding, or open the invite-award screen. Results of code
 * requests reach the UI through LiveData on LoginViewModel (validateCodeMessage, randomVerifyUrl),
 * not through return values. The roundVerify, tmUser and memberInfoObj fields carry state between
 * these asynchronous steps, for example from getUserInfoCallback to onActivityResult after the
 * bind-phone screen returns.
 */
package com.pelnelix.ventures.usercenter.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.event.TMCallBackMessageEvent;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.statistics.TMSCStatisticsUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.TMFunctionUtil;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.InviteAwardActivity;
import com.pelnelix.ventures.usercenter.LoginByPassWordActivity;
import com.pelnelix.ventures.usercenter.LoginByValidateCodeActivity;
import com.pelnelix.ventures.usercenter.LoginV2Activity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.databinding.DialogLoginMoreBinding;
import com.pelnelix.ventures.usercenter.event.MemberPointChangeEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.PointConfig;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.LoginStateUtil;
import com.pelnelix.ventures.usercenter.utils.UCUtil;
import com.pelnelix.ventures.usercenter.view.BindMobileNewActivity;
import com.pelnelix.ventures.usercenter.view.UserAgreementActivity;
import com.pelnelix.ventures.usercenter.viewModel.LoginViewModel;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the screens, and this base supplies the requests and the routing after login.
 * It relies on inherited members such as showLoadingDialog, showToast, tmModelManager, mContext
 * and the flags isFirstLogin, isBindPhone, appBindMobile, cantEditInformation and
 * newUserJumpToInvite.
 */
public abstract class BaseLoginActivity extends UCViewModelBaseActivity<LoginViewModel> {

    private static final String TAG = "BaseLoginActivity";
    //验证码随机码
    protected String roundVerify;
    //用户信息
    protected TMUser tmUser;
    //用户信息Json
    protected JsonObject memberInfoObj;

    //第三方登录信息处理
    protected final Handler thirdLoginHandler = new Handler() {
        // The Handler is created with the activity, so it uses the main looper, and a completion
        // map posted from thirdLoginNew is handled on the UI thread. Only what 0 is acted on, and
        // for it obj must be the HashMap from LoginUtil.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // The cast is unchecked, so an obj that is not a HashMap throws
                    // ClassCastException here.
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    thirdLoginCallback(map);
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window, with its phone numbers and codes, out of screenshots,
        // screen recordings and the recent-apps thumbnail.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void createViewModel() {
        // Calling create directly builds a new LoginViewModel rather than taking one from a
        // ViewModelStore, so the instance lasts only as long as this activity object.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(LoginViewModel.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the screen is destroyed while UCUtil still reports no login, TMLoginManager.logout
        // runs, so a half-finished attempt is not kept.
        if (!UCUtil.isLogin(this)) {
            TMLoginManager.logout();
        }
        TMCountDown.cancel();
        // The isRegistered check allows for subclasses that never register with EventBus;
        // unregistering a subscriber that was never registered would be refused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_FORCE_BIND_PHONE is the request code used when BindMobileNewActivity is started from
        // getUserInfoCallback.
        if(requestCode==TMUCConstant.REQ_FORCE_BIND_PHONE){
            // Only RESULT_OK commits the profile and user kept in memberInfoObj and tmUser by
            // requestMemberNewInfo and getUserInfoCallback, and only then is the state set to YES.
            // Any other result still leaves through goNextActivity without saving them here.
            if (resultCode == Activity.RESULT_OK) {
                MemberInfo.getInstance().parsingMessage(memberInfoObj);
                TMSharedPUtil.saveTMUser(this, tmUser);
                TMSharedPUtil.saveTMToken(this, tmUser.getToken());
                LoginStateUtil.getInstance().setCurrentState(LoginStateUtil.LoginState.YES);
            }
            goNextActivity();
        }
    }

    /**
     * getUserInfoCallback posts ModifyMemberSuccessEvent itself, and it reaches this method once
     * the activity is registered. With ThreadMode.MAIN, a post made on the main thread runs this
     * handler straight away, inside the post call. It then reports the login result and closes the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        postLoginMessage();
        finish();
    }

    /**
     * 登录
     */
    protected void doLogin(JsonObject json) {
        // The loading dialog stays up on a 200 response, because requestMemberNewInfo hides it
        // when the profile call ends. Every other path hides it here.
        showLoadingDialog();
        tmModelManager.login(json.toString(), new TMUserCallback<TMUser>() {
            @Override
            public void onNext(Object tag, int respCode, String message, TMUser tmUser) {
                switch (respCode) {
                    case 200:
                        // On 200, phone is saved as the most recent login channel and
                        // validate-code as the login type in preferences. The flow then goes on to
                        // the profile fetch instead of finishing.
                        TMSharedP.putInt(mContext,
                                TMUCConstant.SpKey.SP_NAME,
                                TMUCConstant.SpKey.SP_KEY_RECENTLY_LOGIN,
                                TMUCConstant.LoginType.TYPE_RECENTLY_PHONE);
                        TMSharedP.putInt(mContext,
                                TMUCConstant.SpKey.SP_NAME,
                                TMUCConstant.SpKey.SP_KEY_LOGIN_TYPE,
                                TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE);
                        showToast(message);
                        requestMemberNewInfo();
                        break;
                    default:
                        hideLoadingDialog();
                        showToast(message);
                        // Any non-200 code, like a transport error, calls getVerify so a new
                        // picture code is shown for the retry.
                        getVerify();
                        break;
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast(getString(R.string.common_login_fail));
                getVerify();
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
                // Cancellation only hides the dialog: it shows no toast and keeps the picture
                // code.
                hideLoadingDialog();
            }
        });
    }

    /**
     * 发送手机验证码
     */
    protected void sendMessage(String mobile) {
        // TMFunctionUtil calls onStart to show the loading dialog. The result goes to
        // validateCodeMessage through postValue, which may be called from any thread.
        TMFunctionUtil.sendMessage(this, mobile, new TMFunctionUtil.MsgCallBackV2() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
                viewModel.validateCodeMessage.postValue(true);
            }

            @Override
            public void onError(String message) {
                hideLoadingDialog();
                // A server message is shown when there is one. A null or empty message falls back
                // to the generic failure string.
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    showToast(getString(R.string.common_send_validate_code_fail));
                }
                viewModel.validateCodeMessage.postValue(false);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    protected void getValidateCode(JsonObject json) {
        showLoadingDialog();
        tmModelManager.getValidateCode(json.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int respCode, String message, TMValidateCode tmValidateCode) {
                hideLoadingDialog();
                if (tmValidateCode.getCode() != 200) {
                    showToast(tmValidateCode.getMsg());
                    viewModel.validateCodeMessage.postValue(false);
                } else {
                    viewModel.validateCodeMessage.postValue(true);
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast(getString(R.string.common_send_validate_code_fail));
                viewModel.validateCodeMessage.postValue(false);
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 发送手机验证码
     */
    protected void sendMsgV2(JsonObject json) {
        showLoadingDialog();
        // The raw string is parsed here. A null body, or one with no code, returns after hiding
        // the dialog and posts nothing to validateCodeMessage.
        TMUserAjaxModelImpl.getInstanceTemp(this).sendMsgV2(json.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                TMLog.d(TAG, "sendMsgV2: " + response);
                JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                if (jsonObject == null || !jsonObject.has("code")) {
                    return;
                }
                if (jsonObject.get("code").getAsInt() != 200) {
                    // A non-200 code uses the server msg when it is present and not empty,
                    // otherwise the built-in text. It also refreshes the picture code and posts
                    // false.
                    String msg = "验证码获取失败";
                    if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.get("msg").getAsString())) {
                        msg = jsonObject.get("msg").getAsString();
                    }
                    showToast(msg);
                    getVerify();
                    viewModel.validateCodeMessage.postValue(false);
                } else {
                    viewModel.validateCodeMessage.postValue(true);
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast(getString(R.string.common_send_validate_code_fail));
                getVerify();
                viewModel.validateCodeMessage.postValue(false);
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
                hideLoadingDialog();
            }
        });
    }


    /**
     * 获取验证码接口
     */
    protected void getVerify() {
        // The round key is the Android ID followed by the current time in milliseconds, with no
        // separator; for example, ID "a1" at time 1234 gives "a11234". Because the time changes,
        // each call yields a new key and so a new picture URL, and the key stays in roundVerify
        // for the subclasses.
        roundVerify = TMAndroid.getAndroidId(this) + System.currentTimeMillis();
        String url = TMServerConfig.BASE_URL + "/member/member/getVerify?round_verify=" + roundVerify;
        // postValue hands the URL to whatever observes randomVerifyUrl, and it may be called from
        // any thread.
        viewModel.randomVerifyUrl.postValue(url);
    }

    protected void thirdLoginNew(int type) {
        // Types 2, 1 and 3 write TYPE_RECENTLY_WX, TYPE_RECENTLY_QQ and TYPE_RECENTLY_WB as the
        // recent-login marker. Any other type still starts LoginUtil but leaves the marker as it
        // was.
        if (type == 2) {
            TMSharedP.putInt(mContext, TMUCConstant.SpKey.SP_NAME, TMUCConstant.SpKey.SP_KEY_RECENTLY_LOGIN, TMUCConstant.LoginType.TYPE_RECENTLY_WX);
        } else if (type == 1) {
            TMSharedP.putInt(mContext, TMUCConstant.SpKey.SP_NAME, TMUCConstant.SpKey.SP_KEY_RECENTLY_LOGIN, TMUCConstant.LoginType.TYPE_RECENTLY_QQ);
        } else if (type == 3) {
            TMSharedP.putInt(mContext, TMUCConstant.SpKey.SP_NAME, TMUCConstant.SpKey.SP_KEY_RECENTLY_LOGIN, TMUCConstant.LoginType.TYPE_RECENTLY_WB);
        }
        // The marker is written before the sign-in result comes back, so it is kept even if the
        // sign-in fails or is cancelled. Completion is routed through thirdLoginHandler, so
        // thirdLoginCallback runs on the main looper.
        LoginUtil.Login(type, this, new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int platform, HashMap<String, Object> hashMap) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = hashMap;
                thirdLoginHandler.sendMessage(msg);
            }

            @Override
            public void onError(int platform, String errorMsg) {
                // Errors only show a toast with the platform message. Cancellation does nothing.
                showToast("登录失败：" + errorMsg);
            }

            @Override
            public void onCancel(int platform) {
            }
        }, true);
    }

    protected void thirdLoginCallback(HashMap<String, Object> data) {
        JsonObject json = new JsonObject();
        //1 qq ，2 微信  ,3 微博
        int type = 0;
        // A missing type falls back to 0, which adds none of the platform-specific id fields. A
        // type that is not an Integer throws ClassCastException on the unboxing cast.
        if (data.get("type") == null) {
            type = 0;
        } else {
            type = (int) data.get("type");
        }
        json.addProperty("uid", (String) data.get("uid"));
        json.addProperty("type", type);
        json.addProperty("member_nickname", (String) data.get("member_name"));
        // Type 2 sends openid under both openid and wxopenid. Types 1 and 3 reuse uid as qqopenid
        // or wbopenid. For example, type 1 with uid "u9" adds uid "u9", type 1 and qqopenid "u9".
        if (type == 2) {
            json.addProperty("openid", (String) data.get("openid"));
            json.addProperty("wxopenid", (String) data.get("openid"));
        } else {
            if (type == 1) {
                json.addProperty("qqopenid", (String) data.get("uid"));
            } else if (type == 3) {
                json.addProperty("wbopenid", (String) data.get("uid"));
            }
        }
        json.addProperty("head_pic", (String) data.get("head_pic"));
        // sex is cast to Integer: a null entry adds a JSON null, and a non-Integer value throws.
        json.addProperty("sex", (Integer) data.get("sex"));
        //换成配置中的code
        json.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        json.addProperty("channel_sources", TMUCConstant.CHANNEL_SOURCE);
        showLoadingDialog();
        // The JSON is not sent here. It travels through requestMemberNewInfo to
        // getUserInfoCallback and, if a phone must be bound, goes to BindMobileNewActivity as the
        // "data" extra.
        requestMemberNewInfo(json);
    }

    protected void requestMemberNewInfo(){
        // An empty object stands for "no third-party data". getUserInfoCallback adds no "data"
        // extra when the object's size is 0.
        requestMemberNewInfo(new JsonObject());
    }

    protected void requestMemberNewInfo(JsonObject uploadInfo){
        // This reads the user that the login step stored, and this local tmUser hides the field of
        // the same name. isIs_first_login is read before the request, so the reward check uses its
        // value from login time.
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        boolean loginState = tmUser.isIs_first_login();
        TMLoginedUserAjaxModelImpl.getInstance(this, new TMEncryptBean().getEncryptHeader())
                .getMemberInfoNew(tmUser.getMember_code(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        hideLoadingDialog();
                        TMLog.d(TAG, "onNext: " + response);
                        JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                        // A null body, or one with no code, returns after hiding the dialog
                        // without calling getUserInfoCallback, so the flow does not go on from
                        // this response.
                        if (jsonObject == null || !jsonObject.has("code")) {
                            return;
                        }
                        if (200 == jsonObject.get("code").getAsInt()) {
                            //将用户信息存入SharedPreference
                            TMSharedPUtil.saveTMUserJson(mContext, response);
                            if (jsonObject.has("data")) {
                                JsonObject data = jsonObject.getAsJsonObject("data");
                                // The signature is saved into the stored user only when it is
                                // present and not JSON null; getAsString on a JsonNull would
                                // throw.
                                if (data.has("signature") && !data.get("signature").isJsonNull()) {
                                    TMUser user = TMSharedPUtil.getTMUser(mContext);
                                    user.setSignature(data.get("signature").getAsString());
                                    TMSharedPUtil.saveTMUser(mContext, user);
                                }
                                //更新appName
                                if (data.has("appname") && !data.get("appname").isJsonNull()) {
                                    String originAppName = tmUser.getAppName();
                                    String newAppName = data.get("appname").getAsString();
                                    if (newAppName != null && !newAppName.equals(originAppName)) {
                                        tmUser.setAppName(newAppName);
                                    }
                                }
                                // The MemberInfo singleton is filled from data, and its
                                // PointConfig drives the reward check. memberInfoObj keeps the
                                // same data so onActivityResult can parse it again after a phone
                                // binding.
                                MemberInfo.getInstance().parsingMessage(data);
                                PointConfig config = MemberInfo.getInstance().getPointConfig();
                                memberInfoObj = data;
                                // isFirstLogin is set here for goNextActivity, which uses it to
                                // choose between finishing and the invite screen.
                                isFirstLogin = loginState;
                                // The reward dialog shows only when the user was new at login, the
                                // first-login switch is on and the reward is positive; for
                                // example, getFirstLogin 50 shows a gift of 50.
                                // getUserInfoCallback then runs from the dialog's callback, and
                                // the return stops it from also running below.
                                if(loginState && config.isFirstLoginSwitch() && config.getFirstLogin() > 0){
                                    showRewardDialog(DIALOG_GIFT_PICTURE, config.getFirstLogin(), "新用户奖励", dialog -> {
                                        getUserInfoCallback(uploadInfo);
                                    });
                                    return;
                                }
                            }
                        }
                        // Non-200 responses, and responses with no data, still go on to
                        // getUserInfoCallback.
                        getUserInfoCallback(uploadInfo);
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        // Errors and cancellation also go on to getUserInfoCallback, so the login
                        // already stored is routed onward even without fresh profile data.
                        hideLoadingDialog();
                        getUserInfoCallback(uploadInfo);
                    }

                    @Override
                    public void onCancel(Object tag, Throwable cause) {
                        hideLoadingDialog();
                        getUserInfoCallback(uploadInfo);
                    }
                });
    }

    /**
     * The choice depends on whether the stored user has a mobile number. With one, or when binding
     * is off (cantEditInformation true or isBindPhone false), the user is marked logged in, the
     * point and profile events are posted and goNextActivity runs. Otherwise BindMobileNewActivity
     * opens for a result.
     */
    protected void getUserInfoCallback(JsonObject json) {
        TMUser user = TMSharedPUtil.getTMUser(this);
        if (TextUtils.isEmpty(user.getMobile())) {
            // With no mobile, the avatar and mobile keys are removed from the SP_NAME preferences
            // before the binding decision.
            SharedPreferences.Editor editor = TMSharedP.getEditor(this, TMUCConstant.SpKey.SP_NAME);
            editor.remove(TMUCConstant.SpKey.SP_KEY_AVATAR);
            editor.remove(TMUCConstant.SpKey.SP_KEY_MOBILE);
            editor.apply();
            //第三方登录后的绑定手机
            if (cantEditInformation || !isBindPhone) {
                EventBus.getDefault().post(new MemberPointChangeEvent());
                EventBus.getDefault().post(new ModifyMemberSuccessEvent(true));
                LoginStateUtil.getInstance().setCurrentState(LoginStateUtil.LoginState.YES);
                goNextActivity();
            } else {
                // With appBindMobile set, the stored user, token and MemberInfo are cleared and
                // the state becomes NO. The login then counts only if onActivityResult gets
                // RESULT_OK and restores them from tmUser and memberInfoObj.
                if (appBindMobile) {
                    TMSharedPUtil.clearTMUser(this);
                    TMSharedPUtil.saveTMToken(this, "");
                    MemberInfo.clear();
                    LoginStateUtil.getInstance().setCurrentState(LoginStateUtil.LoginState.NO);
                } else {
                    EventBus.getDefault().post(new MemberPointChangeEvent());
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent(true));
                    LoginStateUtil.getInstance().setCurrentState(LoginStateUtil.LoginState.YES);
                }
                // tmUser keeps the user read at the start, because the stored copy may just have
                // been cleared; onActivityResult saves it back.
                tmUser = user;
                Intent intent = new Intent(this, BindMobileNewActivity.class);
                // A null or empty json adds no "data" extra. A third-party login passes its
                // profile JSON on to the bind screen.
                if (json != null && json.size() > 0) {
                    intent.putExtra("data", json.toString());
                }
                intent.putExtra("appBindMobile", appBindMobile);
                startActivityForResult(intent, TMUCConstant.REQ_FORCE_BIND_PHONE);
            }
        } else {
            EventBus.getDefault().post(new MemberPointChangeEvent());
            EventBus.getDefault().post(new ModifyMemberSuccessEvent(true));
            LoginStateUtil.getInstance().setCurrentState(LoginStateUtil.LoginState.YES);
            goNextActivity();
        }
    }

    private void reportAppLoginEvent() {
        TMSCStatisticsUtil.getInstance().appLogin(1);
    }

    protected void goNextActivity() {
        // The login statistic is reported on every call. After that, a first-time user with
        // newUserJumpToInvite set goes to the invite-award screen, and inviteTitle is loaded first
        // if it is still empty; everyone else just finishes the activity.
        reportAppLoginEvent();
        if(newUserJumpToInvite && isFirstLogin){
            if(TextUtils.isEmpty(inviteTitle)){
                getInviteTitle();
            }else{
                goToInviteActivity();
            }
        }else{
            finish();
        }
    }

    private void goToInviteActivity(){
        // showSkip is always true here. finish after startActivity takes the login screen off the
        // back stack, so Back does not return to it.
        Intent intent = new Intent(BaseLoginActivity.this, InviteAwardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("inviteTitle", inviteTitle);
        bundle.putBoolean("showSkip", true);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void getInviteTitle(){
        // The cached user-center config is used if present; otherwise the configs are fetched. A
        // network error still opens the invite screen with the empty title, while cancellation
        // leaves this activity open without moving on.
        String userCenterConfig = TMSharedPUtil.getTMUserCenterConfig(this);
        if (TextUtils.isEmpty(userCenterConfig)) {
            TMUserAjaxModelImpl.getInstance(this).getConfigs(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    getInviteTitleCallback(response);
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    goToInviteActivity();
                }

                @Override
                public void onCancel(Object tag, Throwable cause) {
                }
            });
        } else {
            getInviteTitleCallback(userCenterConfig);
        }
    }

    private void getInviteTitleCallback(String response){
        TMLog.d(TAG, "getConfigs: " + response);
        // The expected shape is code 200 and data.data as an array of key/value objects. The first
        // entry with key "inviteTitle" and a non-empty value sets inviteTitle. For example,
        // [{key:"a",value:"x"},{key:"inviteTitle",value:"Join"}] gives "Join". Each branch that
        // completes makes exactly one goToInviteActivity call, with or without a title.
        JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
        if (jsonObject == null || !jsonObject.has("code")) {
            goToInviteActivity();
        } else {
            if (200 == jsonObject.get("code").getAsInt() && jsonObject.has("data")) {
                JsonObject data = jsonObject.getAsJsonObject("data");
                if (data.has("data")) {
                    JsonArray dataArray = data.getAsJsonArray("data");
                    if (dataArray != null && dataArray.size() > 0) {
                        boolean change = false;
                        for (int i = 0; i < dataArray.size(); i++) {
                            // Each entry must have string key and value members, because a missing
                            // one makes this chain throw before any navigation.
                            if (dataArray.get(i).getAsJsonObject().get("key").getAsString().equals("inviteTitle")) {
                                if (!TextUtils.isEmpty(dataArray.get(i).getAsJsonObject().get("value").getAsString())) {
                                    change = true;
                                    inviteTitle = dataArray.get(i).getAsJsonObject().get("value").getAsString();
                                    goToInviteActivity();
                                    // break, together with change being true, keeps the fallback
                                    // call below from opening the invite screen a second time.
                                    break;
                                }
                            }
                        }
                        if (!change) {
                            goToInviteActivity();
                        }
                    } else {
                        goToInviteActivity();
                    }
                } else {
                    goToInviteActivity();
                }
            } else {
                goToInviteActivity();
            }
        }
    }

    protected void goToUserAgreement(String type) {
        Intent intent = new Intent();
        // The type extra tells UserAgreementActivity which agreement to show; this activity stays
        // open underneath.
        intent.putExtra("type", type);
        intent.setClass(this, UserAgreementActivity.class);
        startActivity(intent);
    }

    /**
     * tvLogin opens the screen for the current login type again. tvChangeUser opens the code-login
     * screen with isUseHistory false for both types. Either choice closes this activity. If the
     * layout gives no binding, the dialog is not shown.
     */
    protected void showLoginMoreDialog(int currentLoginType) {
        BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_more, null);
        DialogLoginMoreBinding dialogBinding = DataBindingUtil.bind(view);
        if (dialogBinding == null) {
            return;
        }
        if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD) {
            dialogBinding.tvLogin.setText("密码登录");
        } else if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE) {
            dialogBinding.tvLogin.setText("手机验证码登录");
        }
        dialogBinding.tvLogin.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = null;
            if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD) {
                intent = new Intent(mContext, LoginByPassWordActivity.class);
            } else if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE) {
                intent = new Intent(mContext, LoginByValidateCodeActivity.class);
            }
            startActivity(intent);
            finish();
        });
        dialogBinding.tvChangeUser.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = null;
            if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD) {
                intent = new Intent(mContext, LoginByValidateCodeActivity.class);
            } else if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE) {
                intent = new Intent(mContext, LoginByValidateCodeActivity.class);
            }
            if (intent == null) {
                return;
            }
            intent.putExtra("isUseHistory", false);
            startActivity(intent);
            finish();
        });
        dialogBinding.tvCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * tvLogin offers the other method and reports it through the listener instead of starting an
     * activity. It and its divider are hidden when doubleFactor is true. tvChangeUser opens
     * LoginV2Activity with isUseHistory false and adds currentLoginType only for the password and
     * code types.
     */
    protected void showLoginMoreDialogV2(int currentLoginType, boolean doubleFactor, ChangeLoginTypeListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_more, null);
        DialogLoginMoreBinding dialogBinding = DataBindingUtil.bind(view);
        if (dialogBinding == null) {
            return;
        }
        if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD) {
            dialogBinding.tvLogin.setText("手机验证码登录");
        } else if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE) {
            dialogBinding.tvLogin.setText("密码登录");
        }
        dialogBinding.tvLogin.setVisibility(doubleFactor ? View.GONE : View.VISIBLE);
        dialogBinding.vLineLogin.setVisibility(doubleFactor ? View.GONE : View.VISIBLE);
        dialogBinding.tvLogin.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD) {
                    listener.changeLoginType(TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE);
                } else if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE) {
                    listener.changeLoginType(TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD);
                }
            }
        });
        dialogBinding.tvChangeUser.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(mContext, LoginV2Activity.class);
            if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD) {
                intent.putExtra("currentLoginType", TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD);
            } else if (currentLoginType == TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE) {
                intent.putExtra("currentLoginType", TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE);
            }
            intent.putExtra("isUseHistory", false);
            startActivity(intent);
            finish();
        });
        dialogBinding.tvCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 发送登录结果消息
     */
    protected void postLoginMessage() {
        // The result is 0 with an empty message when a stored user with a non-empty member code
        // exists, and 1 with "error" otherwise. The action "openLoginInterface" tags the event for
        // its subscribers.
        TMCallBackMessageEvent event = new TMCallBackMessageEvent();
        event.action = "openLoginInterface";
        if (null != TMSharedPUtil.getTMUser(this) && !TextUtils.isEmpty(TMSharedPUtil.getTMUser(this).getMember_code())) {
            event.result = 0;
            event.message = "";
        } else {
            event.result = 1;
            event.message = "error";
        }
        EventBus.getDefault().post(event);
    }

    /**
     * showLoginMoreDialogV2 uses this callback to pass the login type to switch to: code when
     * password was current, and password when code was current.
     */
    public interface ChangeLoginTypeListener{
        void changeLoginType(int loginType);
    }

}
