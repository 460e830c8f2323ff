/*
 * Bridges JavaScript calls from a Cordova web view to native Android features: it launches
 * activities by class name, by package-prefixed intent action or as a web page, returns the stored
 * user and base configuration, fetches member info from the server, and starts sharing, payment
 * and media picking. execute dispatches on the action string, and most branches answer through the
 * CallbackContext they receive, either at once or from an asynchronous listener. For sendMessage,
 * openLoginInterface and openBindingMobileInterface it instead stores the callback and action in
 * fields, and receiveMessage answers later when an EventBus TMCallBackMessageEvent with the same
 * action arrives. The plugin registers with EventBus in initialize and unregisters in onDestroy,
 * so these deferred replies only reach it between those two calls.
 */
package com.pelnelix.ventures.plugins.controller;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.base.TMWebActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMPayUtil;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMConstant;
import com.pelnelix.ventures.event.TMCallBackMessageEvent;
import com.pelnelix.ventures.event.TMInterceptTouchEvent;
import com.pelnelix.ventures.event.TMSendMessageEvent;
import com.pelnelix.ventures.model.TMUserApi;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMTextShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tools.Glide4Engine;
import com.pelnelix.ventures.tools.TMFunctionUtil;
import com.pelnelix.ventures.tools.TMSharedP;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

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

public class TMController extends CordovaPlugin {

    /**
     * Callback of the latest sendMessage, openLoginInterface or openBindingMobileInterface call.
     * Each such call overwrites it, so only the most recent pending request can be answered by
     * receiveMessage. It is volatile because execute runs on Cordova's bridge thread while
     * receiveMessage is delivered on the main thread.
     */
    private volatile CallbackContext callbackContext;

    /**
     * Action name paired with callbackContext; receiveMessage compares each incoming event's
     * action against it, and it stays null until one of the three storing actions has run.
     */
    private volatile String action;

    /**
     * 从图片选择器或相机打开图片/视频
     */
    private int PICK_IMG = 12131;
    /**
     * Request codes passed to Matisse forResult. The picker reports back to the host activity's
     * onActivityResult with one of these codes, not to this plugin.
     */
    private int PICK_VIDEO = 12132;
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initialize from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Only these three actions keep their callback for a later reply. Other actions answer
        // directly, and because they leave the fields untouched a reply still pending is routed to
        // its original caller.
        if (action.equals("sendMessage") || action.equals("openLoginInterface") || action.equals("openBindingMobileInterface")) {
            this.callbackContext = callbackContext;
            this.action = action;
        }
        if (action.equals("sendMessage")) {
            // args[0] becomes the event action and args[1] the message. This branch never calls
            // the callback itself; the answer comes later through receiveMessage.
            this.sendMessage(args.getString(0), args.getString(1));
        } else if (action.equals("interceptTouchEvent")) {
            this.interceptTouchEvent(args.getString(0));
        } else if (action.equals("openNativeInterface")) {
            // args[0] is a fully qualified activity class name loaded by reflection. An unknown
            // name only prints a stack trace, and this branch never invokes the JS callback in any
            // case.
            String className = args.getString(0);
            String args_item = args.getString(1);
            if (!TextUtils.isEmpty(className)) {
                try {
                    Intent intent = new Intent(cordova.getActivity(), Class.forName(className));
                    if (!TextUtils.isEmpty(args_item)) {
                        Bundle bundle = new Bundle();
                        // The second argument is passed on unparsed under multi_window_arguments,
                        // and only when it is non-empty.
                        bundle.putString("multi_window_arguments", args_item);
                        intent.putExtras(bundle);
                    }
                    // resolveActivity returning null means no activity matches, and skipping
                    // startActivity then avoids an ActivityNotFoundException.
                    if (cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
                        cordova.getActivity().startActivity(intent);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (action.equals("openHtmlInterface")) {
            // Arguments are the page URL, config_xml and optional extra arguments. TMWebActivity
            // receives them as the load_url, config_xml and multi_window_arguments extras, and
            // config_xml is stored even when empty.
            String loadUrl = args.getString(0);
            String config_xml = args.getString(1);
            String args_item = args.getString(2);
            if (!TextUtils.isEmpty(loadUrl)) {
                Intent intent = new Intent(cordova.getActivity(), TMWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("load_url", loadUrl);
                bundle.putString("config_xml", config_xml);
                if (!TextUtils.isEmpty(args_item)) {
                    bundle.putString("multi_window_arguments", args_item);
                }
                intent.putExtras(bundle);
                if (cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
                    cordova.getActivity().startActivity(intent);
                }
            }
        } else if (action.equals("getUser")) {
            String userStr = getTMUser();
            if (!TextUtils.isEmpty(userStr)) {
                callbackContext.success(userStr);
            } else {
                // No user is stored in this case, so error is sent the empty string.
                callbackContext.error(userStr);
            }
        } else if (action.equals("getRealUser")) {
            Log.i("积分", "execute: 来了");
            // The answer arrives asynchronously from a network call made inside getTMRealUser.
            getTMRealUser(callbackContext);
        } else if (action.equals("getBaseConfig")) {
            String config = getTMBaseConfig();
            if (!TextUtils.isEmpty(config)) {
                callbackContext.success(config);
            } else {
                callbackContext.error(config);
            }
        }else if (action.equals("openLoginInterface")) {
            // The implicit intent action is the app package name followed by ".usercenter.login".
            // The reply comes through receiveMessage, and only if some component posts a
            // TMCallBackMessageEvent whose action is "openLoginInterface".
            Intent intent = new Intent(cordova.getActivity().getPackageName()+".usercenter.login");
            if(cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null){
                cordova.getActivity().startActivity(intent);
            }
        }else if (action.equals("openUCMainInterface")) {
            // The callback is not invoked for this action.
            TMFunctionUtil.goToUserCenter(cordova.getActivity());
        }else if (action.equals("openBindWeiXin")) {
            TMFunctionUtil.bindWeiXin(new TMFunctionUtil.BindWeiXinCallBack() {
                @Override
                public void onSuccess() {
                    callbackContext.success();
                }

                @Override
                public void onCancel() {
                    // A cancelled bind is reported as an error carrying the integer 0, while a
                    // failed bind carries the message text.
                    callbackContext.error(0);
                }

                @Override
                public void onError(String message) {
                    callbackContext.error(message);
                }
            });
        }else if (action.equals("openBindingMobileInterface")) {
            Intent intent = new Intent(cordova.getActivity().getPackageName()+".usercenter.bindingMobile");
            if(cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null){
                cordova.getActivity().startActivity(intent);
            }
        }else if (action.equals("openCommonInterface")){
            // args[0] is a JSON text whose string field "message" picks one of three intent
            // suffixes; any other value starts nothing.
            String message = args.getString(0);
            JsonObject jsonObject = new Gson().fromJson(message,JsonObject.class);
            String key = jsonObject.get("message").getAsString();
            if (key.equals("UcCenter")) {
                Intent intent = new Intent(cordova.getActivity().getPackageName()+".usercenter.UCMain");
                if(cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null){
                    cordova.getActivity().startActivity(intent);
                }
            } else if (key.equals("UcLogin")) {
                Intent intent = new Intent(cordova.getActivity().getPackageName()+".usercenter.login");
                if(cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null){
                    cordova.getActivity().startActivity(intent);
                }
            } else if (key.equals("UcBindingMobile")) {
                Intent intent = new Intent(cordova.getActivity().getPackageName()+".usercenter.bindingMobile");
                if(cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null){
                    cordova.getActivity().startActivity(intent);
                }
            }
        }else if (action.equals("shareUrl")) {
            // The two link-share actions read description, thumbnail, title and URL from args 0 to
            // 3 in that order.
            shareUrl(args,callbackContext);
        }else if (action.equals("shareOnlyWechat")) {
            shareOnlyWechat(args,callbackContext);
        }else if (action.equals("shareText")) {
            shareText(args,callbackContext);
        } else if (action.equals("showPayDialog")) {
            // The amount arrives as a string, so "9.9" becomes 9.9f, while a non-numeric value
            // throws NumberFormatException out of execute.
            this.showPayDialog(callbackContext,Float.parseFloat(args.getString(0)));
        }else if (action.equals("gotoPay")) {
            // args[0] is the payment type as an int and args[1] the payment data string, both
            // handed to TMPayUtil.gotoPay.
            this.gotoPay(callbackContext,args.getInt(0),args.getString(1));
        }else if (action.equals("openOperationLoginInterface")) {
            // Opens the same login screen as openLoginInterface, but the callback is not stored,
            // so no reply reaches the caller; a fixed toast text follows.
            Intent intent = new Intent(cordova.getActivity().getPackageName()+".usercenter.login");
            if(cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null){
                cordova.getActivity().startActivity(intent);
            }
            Toast.makeText(cordova.getActivity(), "987654321", Toast.LENGTH_SHORT).show();
        }else if (action.equals("getImageOrVideo")) {
            // Picking starts only when both storage read and camera permission are granted.
            // Otherwise the permissions are requested and execute still returns true without
            // calling the callback, and nothing here retries the pick after they are granted.
            if (AndPermission.hasPermission(cordova.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) && AndPermission.hasPermission(cordova.getContext(), Manifest.permission.CAMERA)) {
                getImageOrVideo(args,callbackContext);
            }else {
                AndPermission.with(cordova.getContext()).requestCode(TMConstant.REQ_CODE_GET_PERMISSION)
                        .permission(Permission.STORAGE,Permission.CAMERA,new String[]{Manifest.permission.WRITE_SECURE_SETTINGS,Manifest.permission.WRITE_SETTINGS})
                        .start();
            }
        }else if (action.equals("getOperationUser")) {
            // Same steps as openOperationLoginInterface, differing only in the toast text; the
            // callback is not stored or invoked.
            Intent intent = new Intent(cordova.getActivity().getPackageName()+".usercenter.login");
            if(cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null){
                cordova.getActivity().startActivity(intent);
            }
            Toast.makeText(cordova.getActivity(), "123456789", Toast.LENGTH_SHORT).show();
        }else {
            // Returning false tells Cordova the action is unknown, and Cordova then reports an
            // invalid-action error to the caller.
            return false;
        }
        // Every handled action returns true, including those that answer later or never.
        return true;
    }

    /**
     * 打开图片
     */
    private void getImageOrVideo(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Arguments are the media type ("0" for images, any other value for videos), the maximum
        // count and a crop flag, each as a string; Integer.parseInt throws on text that is not a
        // number.
        String type = args.getString(0);
        int maxNum = Integer.parseInt(args.getString(1));
        int isCut = Integer.parseInt(args.getString(2));
        // The picker result returns to the host activity, so the callback and crop flag are handed
        // to it when it is a TMActivity; with any other host the callback is not stored anywhere.
        if (cordova.getActivity() instanceof TMActivity) {
            ((TMActivity) cordova.getActivity()).setCallBackContext(callbackContext,isCut);
        }
            // Inside this branch every ternary picks the image option and PICK_IMG, and camera
            // capture is enabled, with photos saved through the FileProvider authority of package
            // name plus ".provider".
            if (type.equals("0")) {
                //跳转相册选择器
                Matisse.from(cordova.getActivity())
                        .choose(type.equals("0") ? MimeType.ofImage() : MimeType.ofVideo())
                        .countable(true)
                        .maxSelectable(maxNum)
                        .showSingleMediaType(true)
                        .capture(type.equals("0"))
                        .captureStrategy(new CaptureStrategy(true, cordova.getActivity().getPackageName() + ".provider"))
                        .thumbnailScale(0.85f)
                        .imageEngine(new Glide4Engine())
                        .forResult(type.equals("0") ? PICK_IMG : PICK_VIDEO);
            } else {
                // In the video branch the ternaries pick video and PICK_VIDEO, and no camera
                // capture is offered.
                Matisse.from(cordova.getActivity())
                        .choose(type.equals("0") ? MimeType.ofImage() : MimeType.ofVideo())
                        .countable(true)
                        .maxSelectable(maxNum)
                        .showSingleMediaType(true)
                        .thumbnailScale(0.85f)
                        .imageEngine(new Glide4Engine())
                        .forResult(type.equals("0") ? PICK_IMG : PICK_VIDEO);
            }

    }

    /**
     * 获取当前登录用户信息
     */
    public void getTMRealUser(CallbackContext callbackContext) {
        // A stored user with a non-empty member code is required; otherwise error("") is sent
        // right away without a network call.
        TMUser tmUser = TMSharedPUtil.getTMUser(cordova.getActivity());
        if (tmUser != null) {
            if (!TextUtils.isEmpty(tmUser.getMember_code())) {
                TMUserApi.getInstance(cordova.getActivity()).getMemberInfoNew(tmUser.getMember_code(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(response,JsonObject.class);
                        int code = jsonObject.get("code").getAsInt();
                        // Server codes 501 through 549 mean the login has expired: for example 520
                        // shows a toast, clears the stored user and sends error(""), while 550
                        // falls through to the data check.
                        if(code >= 501 && code < 550){
                            Toast.makeText(cordova.getActivity(),"用户信息过期，请重新登录",Toast.LENGTH_LONG).show();
                            TMSharedPUtil.clearTMUser(cordova.getActivity());
                            callbackContext.error("");
                            return;
                        }
                        // Without a "data" member neither success nor error is called, so the JS
                        // callback stays pending.
                        if (jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            // The locally stored token is added to the server's data object, so
                            // the caller gets member info and token in one JSON text.
                            data.addProperty("token",TMSharedPUtil.getTMToken(cordova.getActivity()));
                            callbackContext.success(gson.toJson(data));
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        callbackContext.error("");
                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {
                        callbackContext.error("");
                    }
                });
            } else {
                callbackContext.error("");
            }
        } else {
            callbackContext.error("");
        }
    }

    /**
     * 发送消息
     * @param action 事件
     * @param messgae 内容
     */
    private void sendMessage(String action,String messgae) {
        // Subscribers of TMSendMessageEvent handle the message; their answer returns as a
        // TMCallBackMessageEvent to receiveMessage.
        TMSendMessageEvent sendMessageEvent = new TMSendMessageEvent();
        sendMessageEvent.action = action;
        sendMessageEvent.message = messgae;
        EventBus.getDefault().post(sendMessageEvent);
    }

    /**
     * 设置 WebView 是否可以触摸事件
     */
    private void interceptTouchEvent(String action) {
        // The raw string argument is posted for whichever subscriber controls the web view's touch
        // handling.
        TMInterceptTouchEvent event = new TMInterceptTouchEvent();
        event.data = action;
        EventBus.getDefault().post(event);
    }

    /**
     * 从 Activity 或者 Fragment 中收到的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(TMCallBackMessageEvent messageEvent) {
        // Events whose action differs from the stored one are ignored. A result of 0 means
        // success, with the message attached only when non-empty, and any other result sends error
        // with the message.
        if (messageEvent.action.equals(action)) {
            if (messageEvent.result == 0) {
                if (TextUtils.isEmpty(messageEvent.message)) {
                    callbackContext.success();
                } else {
                    callbackContext.success(messageEvent.message);
                }

            } else {
                callbackContext.error(messageEvent.message);
            }
        }
    }


    /**
     * 获取用户信息
     */
    public String getTMUser() {
        // Returns the empty string when no user is stored, which execute turns into an error
        // reply.
        TMUser tmUser = TMSharedPUtil.getTMUser(cordova.getContext());
        if (tmUser == null) {
            return "";
        } else {
            Gson gson = new Gson();
            return gson.toJson(tmUser);
        }
    }


    /**
     * 获取最后登陆的用户信息
     */
    public String getTMLastUser() {
        // Reads the same stored user as getTMUser and serializes it the same way.
        TMUser tmUser = TMSharedPUtil.getTMUser(cordova.getContext());
        if (tmUser == null) {
            return "";
        } else {
            Gson gson = new Gson();
            return gson.toJson(tmUser);
        }
    }

    /**
     * 获取基础配置信息
     */
    public String getTMBaseConfig() {
        JsonObject jsonObject = new JsonObject();
        // Without a stored base config the method returns the empty string, and execute then
        // replies with an error.
        if (TMSharedPUtil.getTMBaseConfig(cordova.getContext()) == null) {
            return "";
        }
        jsonObject.addProperty("domain", TMSharedPUtil.getTMBaseConfig(cordova.getContext()).getDomain());
        jsonObject.addProperty("siteCode", TMSharedPUtil.getTMBaseConfig(cordova.getContext()).getSiteCode());
        jsonObject.addProperty("themeColor", TMSharedPUtil.getTMThemeColor(cordova.getContext()));
        jsonObject.addProperty("titleColor", TMSharedPUtil.getTMTitleTextColor(cordova.getContext()));
        // backgroundType is fixed at 0, and backgroundValue repeats the theme color.
        jsonObject.addProperty("backgroundType", 0);
        jsonObject.addProperty("backgroundValue", TMSharedPUtil.getTMThemeColor(cordova.getContext()));
        jsonObject.addProperty("uuid",getUuid());
        return jsonObject.toString();
    }

    public void shareUrl(JSONArray jsonArray, final CallbackContext callbackContext) throws JSONException {
        TMLinkShare linkShare = new TMLinkShare();
        linkShare.setDescription(jsonArray.getString(0));
        linkShare.setThumb(jsonArray.getString(1));
        linkShare.setTitle(jsonArray.getString(2));
        linkShare.setUrl(jsonArray.getString(3));
        TMShareUtil.getInstance(cordova.getContext()).shareLink(linkShare, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Success carries the name of the platform the link was shared to.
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

    public void shareOnlyWechat(JSONArray jsonArray,final CallbackContext callbackContext) throws JSONException {
        TMLinkShare linkShare = new TMLinkShare();
        linkShare.setDescription(jsonArray.getString(0));
        linkShare.setThumb(jsonArray.getString(1));
        linkShare.setTitle(jsonArray.getString(2));
        linkShare.setUrl(jsonArray.getString(3));
        // The exclude list passed here is empty.
        ArrayList<String> excludes = new ArrayList<>();
        TMShareUtil.getInstance(cordova.getContext()).shareWechatOnlyLink(linkShare, excludes, new PlatformActionListener() {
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

    public void shareText(JSONArray jsonArray,final CallbackContext callbackContext) throws JSONException {
        TMTextShare textShare = new TMTextShare();
        textShare.setContent(jsonArray.getString(0));
        TMShareUtil.getInstance(cordova.getContext()).shareText(textShare, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callbackContext.success(platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Text sharing reports both errors and cancellation with the empty string, unlike
                // the link shares, which send "error" or "cancel".
                callbackContext.error("");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callbackContext.error("");
            }
        });
    }

    public void showPayDialog(final CallbackContext callbackContext, final float cost) {
        // The dialog must be created on the UI thread, while execute is called on Cordova's bridge
        // thread, so the work is posted with runOnUiThread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TMPayUtil.showPayDialog(cordova.getActivity(), cost, new TMPayUtil.PayTypeSelect() {
                    @Override
                    public void selectPayType(int type) {
                        // A negative type means the user closed the dialog; 0 or above is sent to
                        // the caller as the chosen payment type.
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

    public void gotoPay(final CallbackContext callbackContext, final int type, final String data) {
        // Posted to the UI thread for the same reason as showPayDialog, since the payment flow is
        // started from the activity.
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
     * 获取用户 uuid
     */
    private String getUuid() {
        // Builds a repeatable UUID: the Android ID hash fills the high 64 bits, and the low 64
        // bits combine the IMEI hash shifted left by 32 with the SIM serial hash.
        try {
            String imei = "";
            String simSerial = "";
            // Without READ_PHONE_STATE the IMEI and SIM serial stay empty, so the low 64 bits are
            // the same on every device lacking that permission.
            if (ActivityCompat.checkSelfPermission(cordova.getActivity().getBaseContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                final TelephonyManager tm = (TelephonyManager) cordova.getActivity().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // Prefixing with "" turns a null return into the text "null" rather than
                    // throwing.
                    imei = "" + tm.getDeviceId();
                    simSerial = "" + tm.getSimSerialNumber();
                }

            }

            String androidId = "" + android.provider.Settings.Secure.getString(cordova.getActivity().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            return (new UUID(androidId.hashCode(),
                    ((long) imei.hashCode() << 32) | simSerial.hashCode())).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception a random UUID is used instead, saved under "uuid" in the "tm_sp"
            // store so that later calls return the same value.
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
        // Unregisters what initialize registered, so receiveMessage is no longer called after the
        // plugin is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
