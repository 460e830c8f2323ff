/*
 * Acts as the top-level settings menu: each row opens a screen, clears caches or logs out. The
 * personal data, account security and address rows act only when isLogin() is true. The About row
 * reads a stored user-center config, or fetches one when none is stored, and opens PcAboutActivity
 * with a showAndroid flag derived from its show_android entry. The logout row is shown only while
 * a token is stored. A successful logout resets the local login state, posts refresh events and
 * closes the page.
 */
package com.pelnelix.ventures.usercenter.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.statistics.TMSCStatisticsUtil;
import com.pelnelix.ventures.tools.TMCacheManager;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserAddressSettingActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ClearCacheEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.event.RefreshNoticeNumberEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.HtmlUtil;
import com.pelnelix.ventures.usercenter.utils.LoginStateUtil;
import com.pelnelix.ventures.usercenter.utils.MessageUtil;
import com.pelnelix.ventures.usercenter.view.PcAboutActivity;

import org.greenrobot.eventbus.EventBus;

public class SystemSettingsV2Activity extends UCBaseActivity implements View.OnClickListener {

    private static final String TAG = "SystemSettingsV2Activity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings_v2);
        setPageTitle("设置");
        initView();
    }


    private void initView() {

        LinearLayout llEditPersonalData = findViewById(R.id.llEditPersonalData);
        LinearLayout llAccountSecurity = findViewById(R.id.llAccountSecurity);
        LinearLayout llAddressSettings = findViewById(R.id.llAddressSettings);
        LinearLayout llClearCache = findViewById(R.id.llClearCache);
        LinearLayout llPushSettings = findViewById(R.id.llPushSettings);
        LinearLayout llAbout = findViewById(R.id.llAbout);

        llEditPersonalData.setOnClickListener(this);
        llAccountSecurity.setOnClickListener(this);
        llAddressSettings.setOnClickListener(this);
        llClearCache.setOnClickListener(this);
        llPushSettings.setOnClickListener(this);
        llAbout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so the logout row follows login changes made on other screens.
        checkIsLogin();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.llEditPersonalData) {
            goPersonalData();
        } else if (id == R.id.llAccountSecurity) {
            goAccountSecurity();
        } else if (id == R.id.llAddressSettings) {
            goAddressSetting();
        } else if (id == R.id.llClearCache) {
            clearCache();
        } else if (id == R.id.llPushSettings) {
            goPushSetting();
        } else if (id == R.id.llAbout) {
            getShowAndroid();
        } else if (id == R.id.llLogout) {
            logout();
        }
    }

    private void checkIsLogin() {
        // llLogout gets its click listener here rather than in initView, and onClick routes it to
        // logout.
        LinearLayout llLogout = findViewById(R.id.llLogout);
        llLogout.setOnClickListener(this);
        llLogout.setVisibility(TextUtils.isEmpty(TMSharedPUtil.getTMToken(this))?View.GONE:View.VISIBLE);
    }

    protected void goPersonalData() {
        if (isLogin()) {
            startActivity(new Intent(this, PersonalDataV2Activity.class));
        }
    }

    private void goAccountSecurity() {
        if (isLogin()) {
            startActivity(new Intent(this, AccountSecurityActivity.class));
        }
    }

    private void goAddressSetting() {
        if (isLogin()){
            startActivity(new Intent(this, UserAddressSettingActivity.class));
        }
    }

    /**
     * The push and network switches need no login.
     */
    private void goPushSetting() {
        startActivity(new Intent(this, SystemSettingsActivity.class));
    }

    /**
     * Clears the app cache and the WebView cache, confirms with a toast, then posts
     * ClearCacheEvent so other screens can react.
     */
    private void clearCache() {
        TMCacheManager.clearAllCache(this);
        HtmlUtil.clearWebViewCache(this);
        ToastUtils.showShortToast(this, "清除成功");
        EventBus.getDefault().post(new ClearCacheEvent());
    }

    private void goToPcAboutActivity(boolean isShow) {
        Intent intent = new Intent(this, PcAboutActivity.class);
        Bundle bundle = new Bundle();
        // The flag travels in the extras under the key showAndroid.
        bundle.putBoolean("showAndroid", isShow);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getShowAndroid() {
        String userCenterConfig = TMSharedPUtil.getTMUserCenterConfig(this);
        // With no stored config, the config is fetched. A failed fetch opens About with the flag
        // true, while a cancelled one opens nothing.
        if (TextUtils.isEmpty(userCenterConfig)) {
            TMUserAjaxModelImpl.getInstance(SystemSettingsV2Activity.this).getConfigs(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    getConfigCallback(response);
                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }

                @Override
                public void onError(Object tag, Throwable e) {
                    goToPcAboutActivity(true);
                }
            });
        } else {
            // A stored config is parsed directly, with no request.
            getConfigCallback(userCenterConfig);
        }
    }

    /**
     * 处理完config
     */
    private void getConfigCallback(String configStr) {
        TMLog.d(TAG, "getConfigs: " + configStr);
        JsonObject jsonObject = new Gson().fromJson(configStr, JsonObject.class);
        if (null != jsonObject && jsonObject.has("code")) {
            int code = jsonObject.get("code").getAsInt();
            // Any missing layer of data or data.data, or a code other than 200, leaves isShow
            // true. Only a 200 reply can turn it off.
            boolean isShow = true;
            if (200 == code) {
                if (jsonObject.has("data")) {
                    JsonObject dataObj = jsonObject.getAsJsonObject("data");
                    if (dataObj.has("data")) {
                        JsonArray jsonArray = dataObj.getAsJsonArray("data");
                        if (null != jsonArray && jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject configObj = jsonArray.get(i).getAsJsonObject();
                                // Each entry keyed show_android overwrites isShow, so the last one
                                // wins. A missing, JSON null or empty value, or anything other
                                // than "0" such as "1", gives true; only the exact string "0"
                                // gives false.
                                if (configObj.get("key").getAsString().equals("show_android")) {
                                    //首先判空、然后判断是否为"0"，
                                    // 只有为null或者有值且不为0才显示，其他情况都不显示
                                    isShow = null == configObj.get("value") || configObj.get("value").isJsonNull() || TextUtils.isEmpty(configObj.get("value").getAsString()) || !configObj.get("value").getAsString().equals("0");
                                }
                            }
                        }
                    }
                }
            }
            goToPcAboutActivity(isShow);
        } else {
            // Without a code field the flag defaults to true.
            goToPcAboutActivity(true);
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Only a 200 reply acts. Other replies, errors and cancels leave the user logged in and
        // the page open with no message.
        TMModelManager.getInstance(SystemSettingsV2Activity.this).logout(new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int code, String s, TMResponse tmResponse) {
                if (null != tmResponse && tmResponse.getCode() == 200) {
                    showToast("会员退出登录成功！");
                    TMSCStatisticsUtil.getInstance().appLogin(2);
                    // Resets the unread message count, stored user, MemberInfo and login state
                    // before the two events below, so screens reacting to them read logged-out
                    // data.
                    MessageUtil.getInstance().messageNum = 0;
                    TMSharedPUtil.clearTMUser(SystemSettingsV2Activity.this);
                    MemberInfo.clear();
                    LoginStateUtil.getInstance().setCurrentState(LoginStateUtil.LoginState.NO);
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    EventBus.getDefault().post(new RefreshNoticeNumberEvent());
                    finish();
                }
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }
        });
    }

}
