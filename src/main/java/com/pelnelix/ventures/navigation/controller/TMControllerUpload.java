/*
 * Bridges a Cordova web page to native features: execute maps each action name from JavaScript to
 * user or config lookups, share sheets, activity launches, payment flows or EventBus posts, and
 * answers through the CallbackContext it was given. Most actions reply at once or from share and
 * pay listeners. sendMessage works differently: it posts an event and keeps the callback in fields
 * until a matching TMCallBackMessageEvent reaches receiveMessage on the main thread. initialize
 * must run first, since it registers the EventBus subscriber that onDestroy removes.
 */
package com.pelnelix.ventures.navigation.controller;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.base.TMWebActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMPayUtil;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.event.TMCallBackMessageEvent;
import com.pelnelix.ventures.event.TMInterceptTouchEvent;
import com.pelnelix.ventures.event.TMSendMessageEvent;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMTextShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tools.TMSharedP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class TMControllerUpload extends CordovaPlugin {

    private Context context;

    /**
     * Callback of the latest sendMessage call, answered later by receiveMessage; each new
     * sendMessage overwrites it, so only the most recent pending call can get a reply.
     */
    private volatile CallbackContext callbackContext;

    /**
     * Holds the Cordova action name ("sendMessage"), not the page's first argument; receiveMessage
     * answers only events whose action equals this value.
     */
    private volatile String action;

    @Override
    public void initialize(CordovaInterface cda, CordovaWebView webView) {
        super.initialize(cda, webView);
        context = webView.getContext();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initialize from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        // Each handled case returns true even when it replies later or never replies; a missing
        // argument index makes args.getString or args.getInt throw JSONException out of execute.
        switch (action){
            //获取用户信息
            case "getUser": {
                String result = getTMUser();
                if (!TextUtils.isEmpty(result)) {
                    callbackContext.success(result);
                } else {
                    // Reached only when no user is stored, so the page gets an error whose message
                    // is an empty string.
                    callbackContext.error(result);
                }
                return true;
            }
            case  "getToDayStepCount":{
                // Answers with an error carrying the fixed string "120" every time, without
                // reading any data.
                callbackContext.error("120");
                return true;
            }
            //分享链接
            case "shareUrl": {
                shareUrl(args, callbackContext);
                return true;
            }
            case "shareOnlyWechat":{
                shareOnlyWechat(args, callbackContext);
                return true;
            }
            //分享
            case "shareText": {
                shareText(args, callbackContext);
                return true;
            }
            //发送消息
            case "sendMessage":{
                // The first argument becomes the posted event's action and the second its message;
                // the callback and the action name are stored before posting, so a reply arriving
                // straight away still finds them.
                String params = args.getString(0);
                String message = args.getString(1);
                this.callbackContext = callbackContext;
                this.action = action;
                sendMessage(params,message);
                return true;
            }
            case "interceptTouchEvent":{
                String data = args.getString(0);
                interceptTouchEvent(data);
                return true;
            }
            //获取TMBaseConfig
            case "getBaseConfig": {
                String result = getTMBaseConfig();
                if (!TextUtils.isEmpty(result)) {
                    callbackContext.success(result);
                } else {
                    callbackContext.error(result);
                }
                return true;
            }
            case "getImageOrVideo": {
                getImageOrVideo(args, callbackContext);
                return true;
            }
            //原生跳转
            case "openNativeInterface": {
                String interface_name = args.getString(0);
                String params = args.getString(1);
                if (!TextUtils.isEmpty(interface_name)) {
                    try {
                        // The class name comes from the page; an unknown name throws
                        // ClassNotFoundException, which is printed, nothing opens, and the
                        // callback is never answered.
                        Intent intent = new Intent(cordova.getActivity(), Class.forName(interface_name));
                        if (!TextUtils.isEmpty(params)) {
                            Bundle bundle = new Bundle();
                            // The page's params reach the activity as the "multi_window_arguments"
                            // extra, and only when they are non-empty.
                            bundle.putString("multi_window_arguments", params);
                            intent.putExtras(bundle);
                        }
                        // startActivity would throw for an intent that resolves to no activity, so
                        // such intents are dropped quietly.
                        if (cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
                            cordova.getActivity().startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            //h5跳转
            case "openHtmlInterface": {
                String url = args.getString(0);
                String xml = args.getString(1);
                String params = args.getString(2);
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(cordova.getActivity(), TMWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("load_url", url);
                    // load_url and config_xml are always set; only the params extra depends on
                    // being non-empty.
                    bundle.putString("config_xml", xml);
                    if (!TextUtils.isEmpty(params)) {
                        bundle.putString("multi_window_arguments", params);
                    }
                    intent.putExtras(bundle);
                    if (cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
                        cordova.getActivity().startActivity(intent);
                    }
                }
                return true;
            }
            //通用跳转
            case "openCommonInterface": {
                String params = args.getString(0);
                // The "message" field picks one of three implicit actions built from the package
                // name: for package "a.b" and "UcLogin" the action is "a.b.usercenter.login". Any
                // other message opens nothing, and this case never answers the callback.
                JsonObject jsonObject = new Gson().fromJson(params, JsonObject.class);
                String message = jsonObject.get("message").getAsString();
                if(message.equals("UcCenter")){
                    Intent intent = new Intent(cordova.getActivity().getPackageName() + ".usercenter.UCMain");
                    if (cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
                        cordova.getActivity().startActivity(intent);
                    }
                }else if(message.equals("UcLogin")){
                    Intent intent = new Intent(cordova.getActivity().getPackageName() + ".usercenter.login");
                    if (cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
                        cordova.getActivity().startActivity(intent);
                    }
                }else if(message.equals("UcBindingMobile")){
                    Intent intent = new Intent(cordova.getActivity().getPackageName() + ".usercenter.bindingMobile");
                    if (cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
                        cordova.getActivity().startActivity(intent);
                    }
                }


                return true;
            }
            //拉起支付选择框
            case "showPayDialog": {
                // A non-numeric string makes Float.parseFloat throw NumberFormatException, which
                // is unchecked and escapes execute instead of reaching the callback.
                float cost = Float.parseFloat(args.getString(0));
                showPayDialog(callbackContext, cost);
                return true;
            }
            //拉起支付
            case "gotoPay": {
                int type = args.getInt(0);
                String params = args.getString(1);
                gotoPay(callbackContext, type, params);
                return true;
            }
        }
        // Returning false tells Cordova that this plugin does not handle the action.
        return false;
    }

    /**
     * The parameter named action receives the page's params string, not the Cordova action name
     * stored in the field.
     */
    private void sendMessage(String action, String message) {
        TMSendMessageEvent sendMessageEvent = new TMSendMessageEvent();
        sendMessageEvent.action = action;
        sendMessageEvent.message = message;
        EventBus.getDefault().post(sendMessageEvent);
    }
    private void interceptTouchEvent(String data) {
        TMInterceptTouchEvent touchEvent = new TMInterceptTouchEvent();
        touchEvent.data = data;
        EventBus.getDefault().post(touchEvent);
    }
    /**
     * Runs on the main thread; result 0 means success, with no payload when the message is empty,
     * and any other result sends the message as an error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(TMCallBackMessageEvent callBackMessageEvent) {
        if(callBackMessageEvent.action.equals(action)){
            if(callBackMessageEvent.result == 0){
                if (TextUtils.isEmpty(callBackMessageEvent.message)) {
                    callbackContext.success();
                } else {
                    callbackContext.success(callBackMessageEvent.message);
                }
            }else{
                callbackContext.error(callBackMessageEvent.message);
            }
        }

    }


    /**
     * 获取用户
     *
     * @return
     */
    public String getTMUser() {
        // Serializes the stored user with Gson, or returns "" when none is stored, which execute
        // turns into an error reply.
        TMUser tmUser = TMSharedPUtil.getTMUser(cordova.getContext());
        if (tmUser != null) {
            return new Gson().toJson(tmUser);
        } else {
            return "";
        }
    }
    public String getToDayStepCount() {
        // Returns the same stored-user JSON as getTMUser.
        TMUser tmUser = TMSharedPUtil.getTMUser(cordova.getContext());
        if (tmUser != null) {
            return new Gson().toJson(tmUser);
        } else {
            return "";
        }
    }


    /**
     * 获取配置信息
     *
     * @return
     */
    public String getTMBaseConfig() {
        JsonObject jsonObject = new JsonObject();
        // Returns "" when there is no base config; otherwise the config is fetched again for each
        // property that follows.
        if (TMSharedPUtil.getTMBaseConfig(cordova.getContext()) == null) {
            return "";
        }
        jsonObject.addProperty("domain", TMSharedPUtil.getTMBaseConfig(cordova.getContext()).getDomain());
        jsonObject.addProperty("siteCode", TMSharedPUtil.getTMBaseConfig(cordova.getContext()).getSiteCode());
        jsonObject.addProperty("themeColor", TMSharedPUtil.getTMThemeColor(cordova.getContext()));
        jsonObject.addProperty("titleColor", TMSharedPUtil.getTMTitleTextColor(cordova.getContext()));
        // backgroundType is always 0, and backgroundValue repeats the theme color.
        jsonObject.addProperty("backgroundType", 0);
        jsonObject.addProperty("backgroundValue", TMSharedPUtil.getTMThemeColor(cordova.getContext()));
        jsonObject.addProperty("uuid", getUuid());
        return jsonObject.toString();
    }

    /**
     * 分享链接
     *
     * @param jsonArray
     * @param callbackContext
     */
    public void shareUrl(final JSONArray jsonArray, final CallbackContext callbackContext) throws JSONException {
        TMLinkShare tmLinkShare = new TMLinkShare();
        // Arguments are positional: 0 description, 1 thumb, 2 title, 3 url; a different order from
        // the page fills the wrong fields.
        tmLinkShare.setDescription(jsonArray.getString(0));
        tmLinkShare.setThumb(jsonArray.getString(1));
        tmLinkShare.setTitle(jsonArray.getString(2));
        tmLinkShare.setUrl(jsonArray.getString(3));
        TMShareUtil.getInstance(cordova.getContext()).shareLink(tmLinkShare, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Success carries the name of the platform chosen; failure replies "error" and
                // cancelling replies "cancel", so the page can tell them apart.
                callbackContext.success(platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callbackContext.error("error");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callbackContext.error("cancel");
            }
        });
    }

    /**
     * 仅微信分享链接
     *
     * @param jsonArray
     * @param callbackContext
     */
    public void shareOnlyWechat(final JSONArray jsonArray, final CallbackContext callbackContext) throws JSONException {
        TMLinkShare tmLinkShare = new TMLinkShare();
        tmLinkShare.setDescription(jsonArray.getString(0));
        tmLinkShare.setThumb(jsonArray.getString(1));
        tmLinkShare.setTitle(jsonArray.getString(2));
        tmLinkShare.setUrl(jsonArray.getString(3));
        // An empty list is passed; nothing here adds to it before the call.
        ArrayList<String> arrayList = new ArrayList<String>();
        TMShareUtil.getInstance(cordova.getContext()).shareWechatOnlyLink(tmLinkShare, arrayList, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callbackContext.success(platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callbackContext.error("error");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callbackContext.error("cancel");
            }
        });
    }

    /**
     * 分享文本
     *
     * @param jsonArray
     * @param callbackContext
     */
    public void shareText(final JSONArray jsonArray, final CallbackContext callbackContext) throws JSONException {
        TMTextShare tmTextShare = new TMTextShare();
        tmTextShare.setContent(jsonArray.getString(0));
        TMShareUtil.getInstance(cordova.getContext()).shareText(tmTextShare, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callbackContext.success(platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Error and cancel both reply with an empty string, so unlike shareUrl the page
                // cannot tell which one happened.
                callbackContext.error("");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callbackContext.error("");
            }
        });
    }

    // 不做任何处理
    private void getImageOrVideo(final JSONArray jsonArray, final CallbackContext callbackContext) {
    }

    /**
     * 展示支付类型选择框
     *
     * @param callbackContext
     * @param cost
     */
    public void showPayDialog(final CallbackContext callbackContext, final float cost) {
        // The dialog is posted to the UI thread because execute is not called on it; a negative
        // selected type is reported as "cancel", any other as a success carrying the int type.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TMPayUtil.showPayDialog(cordova.getActivity(), cost, new TMPayUtil.PayTypeSelect() {
                    @Override
                    public void selectPayType(int type) {
                        if (type < 0) {
                            callbackContext.error("cancel");
                        } else {
                            callbackContext.success(type);
                        }
                    }
                });
            }
        });
    }

    /**
     * 拉起支付
     *
     * @param callbackContext
     * @param type
     * @param data
     */
    public void gotoPay(final CallbackContext callbackContext, final int type, final String data) {
        // Runs on the UI thread; exactly one of three outcomes replies: success with no payload,
        // "failed", or "cancel".
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TMPayUtil.gotoPay(cordova.getActivity(), type, data, new TMPayUtil.PayResult() {
                    @Override
                    public void paySuccess() {
                        callbackContext.success();
                    }

                    @Override
                    public void payFailed() {
                        callbackContext.error("failed");
                    }

                    @Override
                    public void payCancel() {
                        callbackContext.error("cancel");
                    }
                });
            }
        });
    }

    /**
     * 获取uuid
     *
     * @return
     */
    private String getUuid() {
        // Builds the same id for the same device inputs: the Android ID, plus the IMEI and SIM
        // serial when READ_PHONE_STATE is granted. Any exception on the way falls back to a random
        // UUID stored in preferences.
        try {
            String imei = "";
            String simSerial = "";
            if (ActivityCompat.checkSelfPermission(cordova.getActivity().getBaseContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) cordova.getActivity().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // Adding "" turns a null result into a non-null string, so the hashCode calls
                    // below cannot fail on it.
                    imei = telephonyManager.getDeviceId() + "";
                    simSerial = telephonyManager.getSimSerialNumber() + "";
                }
            }
            String androiId = Settings.Secure.getString(cordova.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) + "";
            // The Android ID hash fills the high 64 bits, the IMEI hash is shifted into the top
            // half of the low 64 bits, and the SIM hash is ORed in. Hashes 5, 1 and 2 give most =
            // 5 and least = (1 << 32) | 2 = 4294967298, printed as
            // "00000000-0000-0005-0000-000100000002".
            return new UUID(androiId.hashCode(), ((long) imei.hashCode() << 32 | simSerial.hashCode())).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // The random UUID is saved under "tm_sp"/"uuid" the first time, so later failures
            // return the same value instead of a new one.
            String uuid = TMSharedP.getString(cordova.getContext(), "tm_sp", "uuid");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                TMSharedP.putString(cordova.getContext(), "tm_sp", "uuid", uuid);
            }
            return uuid;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops receiveMessage from being called on a plugin whose page is gone; the
        // check avoids unregistering a subscriber that was never registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
