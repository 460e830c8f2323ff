/*
 * Static helpers for navigation screens: click throttling, hiding the soft keyboard on touches
 * outside an EditText, reading a URL flag, an app signature check, and login-gated launches of
 * member sign-in, app sharing and the invite screen. Each login-gated entry calls isLogin first;
 * if no member code is stored, it sends the user to the login activity instead. The invite path
 * reads a user-center config from storage, or fetches it from the server when none is stored. It
 * then pulls an inviteTitle value out of the JSON before starting InviteAwardActivity. The only
 * mutable state is the shared last-click timestamp.
 */
package com.pelnelix.ventures.navigation.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.event.TMOperateEvent;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.usercenter.InviteAwardActivity;
import com.pelnelix.ventures.usercenter.MemberSignInActivity;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.MessageUtil;
import com.quavovik.tm_new_time.util.AppUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class NavUtilHelper {
    /**
     * Time of the previous isFastClick call in milliseconds. It is zero until the first call and
     * is shared by every caller in the process.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;


    /**
     * Returns true only when an earlier call exists and at least 1000 ms have passed since it, and
     * it updates the timestamp in every case. The very first call returns false, and so does a
     * call made 400 ms after the last one.
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        boolean isClick = false;
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME && lastClickTime > 0) {
            isClick = true;
        }
        lastClickTime = curClickTime;

        return isClick;
    }


    /**
     * Compares the touch with the focused EditText's bounds in the window and hides the keyboard
     * when the touch falls outside them. Any other kind of focused view is ignored, and exceptions
     * are printed rather than thrown.
     */
    public static void hideKeyboard(MotionEvent ev, View currentFocus, Activity activity) {
        try {
            if (currentFocus != null && (currentFocus instanceof EditText)) {
                int[] location = new int[]{0, 0};
                currentFocus.getLocationInWindow(location);
                int left = location[0],
                        top = location[1],
                        right = left + currentFocus.getWidth(),
                        bootom = top + currentFocus.getHeight();

                // 点击位置在输入框范围外时隐藏软键盘
                if (ev.getRawX() < left || ev.getRawX() > right || ev.getY() < top || ev.getRawY() > bootom) {
                    IBinder token = currentFocus.getWindowToken();
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when the URL's isNewJS or isnewjs parameter, as read by AppUtil.getValueByName,
     * equals "1". Any other value, or no such parameter, gives false.
     */
    public static boolean isNewJS(String url) {
        String paramValue = AppUtil.getValueByName(url, "isNewJS");
        String paramValue2 = AppUtil.getValueByName(url, "isnewjs");
        return "1".equals(paramValue) || "1".equals(paramValue2);
    }

    /**
     * With no value stored under "sas", the check is skipped and true is returned. Otherwise
     * SignCheck is given the stored value; if it fails, a non-cancelable dialog appears whose
     * button finishes the context, which therefore must be an Activity, and false is returned.
     */
    @SuppressWarnings("all")
    public static boolean checkSign(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sas", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(sharedPreferences.getString("sas", ""))) {
            return true;
        }

        SignCheck signCheck = new SignCheck(context, sharedPreferences.getString("sas", ""));
        if (!signCheck.check()) {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setMessage("请前往官方渠道下载正版app")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Activity) context).finish();
                        }
                    }).setCancelable(false)
                    .show();
            return false;
        }


        return true;
    }

    public static void goToMemberSignIn(Context context) {
        if (!isLogin(context)) {
            goToLogin(context);
            return;
        }
        Intent intent = new Intent(context, MemberSignInActivity.class);
        context.startActivity(intent);
    }

    public static boolean isLogin(Context context) {
        // Side effect: every login check resets the shared message count to zero.
        MessageUtil.getInstance().messageNum = 0;
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        if (tmUser == null) {
            return false;
        }

        // A stored user counts as logged in only when it has a non-empty member code.
        return !TextUtils.isEmpty(tmUser.getMember_code());
    }

    /**
     * 通用模块分享客户端
     */
    public static void goToShareApp(final Context context) {
        goToShareApp(context, false);
    }

    /**
     * 通用模块分享客户端
     */
    public static void goToShareApp(final Context context, boolean isOperate) {
        if (!isLogin(context)) {
            goToLogin(context);
            return;
        }
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        TMLinkShare tmLinkShare = new TMLinkShare();
        // The invite title uses the nickname when present, and the member name otherwise.
        tmLinkShare.setTitle("您的好友"
                + (TextUtils.isEmpty(tmUser.getMember_nickname()) ? tmUser.getMember_name() : tmUser.getMember_nickname())
                + "邀您下载客户端");
        tmLinkShare.setDescription("下载体验");
        // A thumbnail is set only when a local logo has been stored; otherwise the link is shared
        // without one.
        String logo = context.getSharedPreferences("local_logo", Context.MODE_PRIVATE).getString("local_logo", "");
        if (!TextUtils.isEmpty(logo)) {
            tmLinkShare.setThumb(logo);
        }
        tmLinkShare.setUrl(TMServerConfig.BASE_URL + "/public/html/share/index.html");

        // With isOperate, a completed share posts a TMOperateEvent carrying {"to_behavior":4} on
        // the default EventBus, while errors and cancels are ignored. This path casts the context
        // to Activity.
        if (isOperate) {
            TMShareUtil.getInstance(context).shareLink(tmLinkShare, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("to_behavior", 4);
                    TMOperateEvent event = new TMOperateEvent((Activity) context, 3, GsonUtil.gson.toJson(jsonObject));
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
        } else {
            TMShareUtil.getInstance(context)
                    .shareLink(tmLinkShare);
        }
    }

    public static void goToInvite(Context context) {
        if (!isLogin(context)) {
            goToLogin(context);
            return;
        }

        // The title lookup may finish asynchronously, so InviteAwardActivity is started from its
        // callback rather than here.
        getInviteTitle(context);
    }

    private static void doGoToInvite(Context context, String inviteTitle) {
        Intent intent = new Intent(context, InviteAwardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("inviteTitle", inviteTitle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void goToLogin(Context context) {
        // Builds an implicit action from the package name and starts it only if some activity
        // resolves it, so nothing happens when no login screen is declared.
        Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
        if (context.getPackageManager().resolveActivity(intent, 0) != null)
            context.startActivity(intent);
    }

    protected static void getInviteTitle(final Context context) {
        // A stored config is parsed directly. When none is stored, the server response goes
        // through the same parser; a fetch error opens the invite screen with an empty title, and
        // a cancel opens nothing.
        String data = TMSharedPUtil.getTMUserCenterConfig(context);
        if (TextUtils.isEmpty(data)) {
            TMUserAjaxModelImpl.getInstance(context).getConfigs(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    getInviteCallback(context, response);
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    doGoToInvite(context, "");
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                }
            });
        } else {
            getInviteCallback(context, data);
        }
    }

    private static void getInviteCallback(Context context, String data) {
        // Expects a shape like {"code":200,"data":{"data":[{"key":"inviteTitle","value":"Invite
        // friends"}]}}, which opens the screen titled "Invite friends". A missing code, another
        // code, no matching key or an empty value all fall through to an empty title.
        JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
        if (jsonObject == null || !jsonObject.has("code")) {

            doGoToInvite(context, "");
            return;
        }

        if ((200 == jsonObject.get("code").getAsInt()) && jsonObject.has("data")) {

            JsonObject dataObject = jsonObject.getAsJsonObject("data");
            if (dataObject.has("data")) {
                JsonArray dataArray = dataObject.getAsJsonArray("data");
                if (dataArray != null && dataArray.size() > 0) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        // The first inviteTitle entry with a non-empty value wins; an entry with
                        // an empty value is skipped and the scan continues.
                        if (dataArray.get(i).getAsJsonObject().get("key").getAsString().equals("inviteTitle")) {

                            if (!TextUtils.isEmpty(dataArray.get(i).getAsJsonObject().get("value").getAsString())) {
                                doGoToInvite(context, dataArray.get(i).getAsJsonObject().get("value").getAsString());
                                return;
                            }
                        }
                    }
                }
            }
        }

        doGoToInvite(context, "");
    }

    public static void initTmDevkit(Context context) {
        try {
            // The class is looked up by name, so nothing here depends on it at compile time. If
            // the class or its init(Context) is absent, the exception is printed and nothing else
            // happens.
            Class<?> aClass = Class.forName("com.pelnelix.ventures.devkit.TmDevkit");
            Method init = aClass.getMethod("init", Context.class);
            init.invoke(init, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
