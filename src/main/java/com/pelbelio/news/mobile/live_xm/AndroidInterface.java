/*
 * Bridge whose JavascriptInterface methods web pages can call. It returns the stored user as JSON,
 * opens the login screen through an implicit action built from the package name, and forwards play
 * requests to EventBus as a VideoPlayEvent for whichever screen subscribes. Only the context is
 * kept from the constructor.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The "android" object of the TV and radio pages: the user, login, and a video to play over the page.
 */
public class AndroidInterface {
    private final Context context;

    public AndroidInterface(AgentWeb agentWeb, Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getTMUser() {
        String user = JsonUtils.toJson(TMSharedPUtil.getTMUser(context));
        // Pages get an empty string rather than null when there is no JSON.
        return user == null ? "" : user;
    }

    @JavascriptInterface
    public void goToLogin() {
        Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
        // NEW_TASK is required because the context may not be an Activity, and starting an
        // activity from any other context needs it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void playVideo(String path, String type) {
        EventBus.getDefault().post(new VideoPlayEvent(path, type));
    }
}
