/*
 * Wraps the sign-in listener before ShareActivity starts, so every platform result first passes
 * through this class. Without is_oauth2 the result is passed on unchanged. With it, the platform's
 * map is sent to the server as JSON, and the caller hears the outcome only after the server
 * answers.
 */
package com.pelnelix.ventures.share.login;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.GsonUtil;

import java.util.HashMap;

/**
 * Third-party sign-in screen (extra "type": QQ_LOGIN, WX_LOGIN or WB_LOGIN). The sign-in flows and
 * the SDK set-up (initMessage) are those of ShareActivity. With "is_oauth2" the platform's answer
 * goes to the server first: "is_bind" binds it to the signed-in member (/member/oauth2/bind),
 * otherwise it signs in (/member/oauth2/login) and the member is saved; then the caller hears.
 */
public class LoginActivity extends ShareActivity {
    /**
     * Static, so it must be set before this activity is launched. onCreate copies it, so later
     * setLoginListener calls do not redirect an activity that already exists.
     */
    private static LoginUtil.LoginListener caller;

    public static void setLoginListener(LoginUtil.LoginListener listener) {
        caller = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final LoginUtil.LoginListener to = caller;
        // Application context, which the asynchronous server answer can use without referring to
        // this activity.
        final Context app = getApplicationContext();
        final boolean oauth = getIntent().getBooleanExtra("is_oauth2", false);
        final boolean bind = getIntent().getBooleanExtra("is_bind", false);
        // Installed before super.onCreate, so whatever ShareActivity does during its own start-up
        // already reaches this wrapper.
        ShareActivity.setLoginListener(new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int type, HashMap<String, Object> map) {
                if (!oauth) {
                    to.onComplete(type, map);
                    return;
                }
                RxStringCallback answer = new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        JsonObject json = GsonUtil.gson.fromJson(response, JsonObject.class);
                        // Only a code of exactly 200 counts as success. A null parse, a missing
                        // code, or for example {"code":401,"msg":"expired"} goes to onError with
                        // msg, or with "" when msg is absent.
                        if (json == null || !json.has("code") || json.get("code").getAsInt() != 200) {
                            to.onError(type, json != null && json.has("msg") ? json.get("msg").getAsString() : "");
                            return;
                        }
                        // Binding keeps the current member; sign-in replaces the saved member with
                        // data.member_info plus data.token.
                        if (!bind) {
                            JsonObject data = json.getAsJsonObject("data");
                            TMUser user = GsonUtil.gson.fromJson(data.get("member_info"), TMUser.class);
                            user.setToken(data.get("token").getAsString());
                            TMSharedPUtil.saveTMUser(app, user);
                        }
                        // The caller receives the platform's original map, not the server's data.
                        to.onComplete(type, map);
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        to.onError(type, e.getMessage());
                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {
                        to.onCancel(type);
                    }
                };
                String record = GsonUtil.gson.toJson(map);
                if (bind) {
                    // The bind request carries the token of the member already saved on the
                    // device.
                    TMModelManager.getInstance(app).thirdOauth2Bind(TMSharedPUtil.getTMToken(app), record, answer);
                } else {
                    TMModelManager.getInstance(app).thirdOauth2Login(record, answer);
                }
            }

            @Override
            public void onError(int type, String error) {
                to.onError(type, error);
            }

            @Override
            public void onCancel(int type) {
                to.onCancel(type);
            }
        });
        super.onCreate(savedInstanceState);
    }
}
