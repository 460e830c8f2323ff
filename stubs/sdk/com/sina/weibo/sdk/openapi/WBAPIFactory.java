/*
 * Stand-in for the Weibo SDK (the served SDK needs a native library the host lacks): each sign-in or
 * share request is recorded in requests ("authorize" or the WeiboMultiMessage) and answered with
 * onCancel, unless answer holds one (a token for authorize, true for a share: a test's, or the device's token
 * for the Weibo account the run's data signs in).
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.ArrayList;
import java.util.List;

public class WBAPIFactory {
    public static final List<Object> requests = new ArrayList<>();
    public static Object answer;

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
                listener.onInitSuccess();
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                requests.add("authorize");
                if (answer instanceof Oauth2AccessToken) {
                    listener.onComplete((Oauth2AccessToken) answer);
                } else {
                    listener.onCancel();
                }
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                requests.add(message);
                // Answers straight to the activity when it implements WbShareCallback; the Weibo
                // SDK answers through doResultIntent, which does nothing here.
                if (activity instanceof WbShareCallback) {
                    if (Boolean.TRUE.equals(answer)) {
                        ((WbShareCallback) activity).onComplete();
                    } else {
                        ((WbShareCallback) activity).onCancel();
                    }
                }
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
            }
        };
    }
}
