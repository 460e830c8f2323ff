/*
 * Stand-in for the QQ sign-in/share SDK (not served): each login or share request is recorded in
 * requests and answered with onCancel, unless answers holds one for that action (a test's, or the device's
 * for the QQ account the run's data signs in).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives a new instance per createInstance call, each holding one unchanging QQToken, and sends
 * every login, share and profile request through answer, which calls the listener before
 * returning.
 */
public class Tencent {
    public static final List<Bundle> requests = new ArrayList<>();
    public static final Map<String, Object> answers = new HashMap<>();

    private final QQToken token = new QQToken();
    private String openId;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static void answer(String action, Bundle params, IUiListener listener) {
        Bundle request = new Bundle(params);
        request.putString("action", action);
        requests.add(request);
        Object response = answers.get(action);
        if (response != null) {
            listener.onComplete(response);
        } else {
            listener.onCancel();
        }
    }

    /**
     * Does nothing here, unlike the QQ SDK, which hands the activity result to the listener.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        answer("login", params, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer("shareToQzone", params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer("publishToQzone", params, listener);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public QQToken getQQToken() {
        return token;
    }
}
