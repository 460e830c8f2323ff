/*
 * Copies third-party share and login credentials from a stored JSON config into LoginConstant's
 * static fields during SDK setup. It runs only when the user's agreement flag is set, and then in
 * a fixed order: the base SDK init first, then the config is read, then LoginActivity.initMessage
 * is called. The config is walked as thirdPlatform, then Android, then one object per platform.
 * When a platform's block or any of its required keys is absent, its LoginConstant fields keep
 * their built-in defaults.
 */
package com.pelnelix.ventures.share.app;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.app.TMApplication;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.share.login.LoginActivity;
import com.pelnelix.ventures.share.login.LoginConstant;

public class TMShareApp extends TMApplication {

    private static final String TAG = "TMShareApp";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    protected void initThirdSdk() {
        // Without a recorded agreement this returns before any SDK or config work, so
        // LoginConstant keeps its placeholder values.
        if (!TMSharedPUtil.getTMAgreeAgreement(this)) return;
        super.initThirdSdk();
        // The credential fields are written here, before initMessage is called on the next line.
        initShareConfig();
        LoginActivity.initMessage(this);
    }

    private void initShareConfig() {
        Gson mGson = new Gson();
        String configStr = TMSharedPUtil.getTMBaseConfigString(this);
        // Each lookup below reads from the level above it, so the config string must parse to an
        // object that holds thirdPlatform and, inside that, Android.
        JsonObject obj = mGson.fromJson(configStr, JsonObject.class);
        //第三方平台配置
        JsonObject thirdPlatform = mGson.fromJson(obj.get("thirdPlatform"), JsonObject.class);
        //移动端配置
        JsonObject mobliePlatform = mGson.fromJson(thirdPlatform.get("Android"), JsonObject.class);
        //新浪微博配置
        JsonObject sinaWeibo = mGson.fromJson(mobliePlatform.get("SinaWeibo"), JsonObject.class);
        // AppKey, AppSecret and RedirectUrl must all be present to take the Weibo values, though
        // only AppKey and RedirectUrl are stored.
        if (sinaWeibo == null || sinaWeibo.get("AppKey") == null || sinaWeibo.get("AppSecret") == null
                || sinaWeibo.get("RedirectUrl") == null) {
        } else {
            LoginConstant.WB_APP_ID = sinaWeibo.get("AppKey").getAsString();
            LoginConstant.WB_APP_URL = sinaWeibo.get("RedirectUrl").getAsString();

        }
        //微信配置
        JsonObject wx = mGson.fromJson(mobliePlatform.get("Wechat"), JsonObject.class);
        // WeChat needs both AppId and AppSecret, and both are stored; if either is missing,
        // neither field is touched.
        if (wx == null || wx.get("AppId") == null || wx.get("AppSecret") == null) {
        } else {
            LoginConstant.WX_APP_ID = wx.get("AppId").getAsString();
            LoginConstant.WX_APP_SECRET = wx.get("AppSecret").getAsString();
        }
        //QQ登录
        JsonObject qq = mGson.fromJson(mobliePlatform.get("QQ"), JsonObject.class);
        // QQ needs AppId and AppKey to be present, but only AppId is copied into LoginConstant.
        if (qq == null || qq.get("AppId") == null || qq.get("AppKey") == null) {
        } else {
            LoginConstant.QQ_APP_ID = qq.get("AppId").getAsString();
        }

        //QQ分享
        JsonObject qzone = mGson.fromJson(mobliePlatform.get("QZone"), JsonObject.class);
        if (qzone == null || qzone.get("AppId") == null) {
        } else {
            qzone.get("AppKey");
        }
    }
}
