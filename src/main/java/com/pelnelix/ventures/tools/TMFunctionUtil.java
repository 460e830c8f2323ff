/*
 * Starts SMS verification-code sends, WeChat binding and navigation to the user center. The
 * sendMessage overload that takes a Context first fetches server configs through
 * TMILoginModelImpl. If an "appVerify" entry has value "1" it shows a DialogSendMSg; otherwise it
 * validates the number and requests the code through TMModelManager, reporting the outcome to the
 * caller's MsgCallBack. The Context-free sendMessage and bindWeiXin only post an event on the
 * default EventBus, so their work happens in whatever subscriber handles it. goToUserCenter
 * launches an activity by an action string built from the package name.
 */
package com.pelnelix.ventures.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.event.TMBindWeiXin;
import com.pelnelix.ventures.event.TMSendMsgEvent;
import com.pelnelix.ventures.inf.impl.TMILoginModelImpl;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.widget.DialogSendMSg;

import org.greenrobot.eventbus.EventBus;

public class TMFunctionUtil {

    /**
     * Wraps the number and callback in a TMSendMsgEvent; results reach msgCallBack only through
     * the subscriber that handles the event.
     */
    public static void sendMessage(String mobile, MsgCallBack msgCallBack){
        TMSendMsgEvent sendMsgEvent = new TMSendMsgEvent();
        sendMsgEvent.setMobile(mobile);
        sendMsgEvent.setMsgCallBack(msgCallBack);
        EventBus.getDefault().post(sendMsgEvent);

    }

    /**
     * Unlike the overload above, this one runs the send directly: the config check first, then
     * either the dialog or the code request.
     */
    public static void sendMessage(Context context , String mobile, MsgCallBack msgCallBack){
        getConfigVerify(context,mobile,msgCallBack);
    }

    /**
     * 获取后台配置项
     */
    private static void  getConfigVerify(final Context context , final String mobile , final MsgCallBack msgCallBack){
        TMILoginModelImpl.getInstance(context).getConfigs(new RxStringCallback() {

            @Override
            public void onNext(Object tag, String response) {
                Log.d(TAG, "getConfigs: "+response);
                // isShow stays false unless an "appVerify" entry with value "1" is found, so a
                // non-200 code, a missing data block or an absent entry all fall through to
                // requesting the code directly.
                boolean isShow =false ;
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                if (jsonObject != null) {
                    if (jsonObject.has("code")){
                        int code = jsonObject.get("code").getAsInt();
                        if (200 == code){
                            if (jsonObject.has("data")) {
                                JsonObject data = jsonObject.getAsJsonObject("data");
                                // The entries sit two levels deep at data.data, each an object
                                // with "key" and "value" strings; e.g.
                                // {"code":200,"data":{"data":[{"key":"appVerify","value":"1"}]}}
                                // sets isShow to true.
                                if (data.has("data")) {
                                    JsonArray jsonArray = data.getAsJsonArray("data");
                                    if (jsonArray!=null && jsonArray.size()>0){
                                        for (int i = 0 ; i<jsonArray.size();i++){
                                            String key = jsonArray.get(i).getAsJsonObject().get("key").getAsString();
                                            if (key.equals("appVerify")){
                                                String value = jsonArray.get(i).getAsJsonObject().get("value").getAsString();
                                                if (value.equals("1")){
                                                    isShow =true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // This branch sits inside the has("code") check, so a response without
                        // "code", or one that parses to null, ends without calling msgCallBack.
                        if (isShow){
                            // The dialog is given the number and msgCallBack; no code request is
                            // sent from this method on this path.
                            new DialogSendMSg(context,mobile,true,msgCallBack).show();
                        }else{
                            getValidateCode(context,mobile,msgCallBack);
                        }
                    }

                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // A failed config fetch is logged and reported to msgCallBack as onError.
                TMLog.i("getConfigVerify","获取配置失败");
                // A null or empty exception message is replaced by the fixed failure text, so the
                // callback receives non-empty text.
                msgCallBack.onError(TextUtils.isEmpty(e.getMessage()) ? "发送短信失败" : e.getMessage());
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                TMLog.i("getConfigVerify","获取配置失败");
                // A cancellation logs the same text as a failure but reaches the caller as
                // onCancel, with no message.
                msgCallBack.onCancel();

            }
        });

    }



    /**
     * 发送验证码
     */
    private static void getValidateCode(final Context context ,final String mobile, final MsgCallBack msgCallBack){
        TMModelManager manager = TMModelManager.getInstance(context);

        // Both checks run before any request; a failing check shows a long toast and returns
        // without calling msgCallBack, so the caller gets no result for it.
        if (TextUtils.isEmpty(mobile)){
            Toast.makeText(context,"请输入手机号",Toast.LENGTH_LONG).show();
            return;
        }
        boolean isValidMobile = TMAccountValidatorUtil.isMobile(mobile);
        if (!isValidMobile){
            Toast.makeText(context,"手机号不合法",Toast.LENGTH_LONG).show();
            return;
        }
        //网络请求
        JsonObject jsonObject = new JsonObject();
        // The request body is a JSON string of the form {"mobile":<number>,"state":1}.
        jsonObject.addProperty("mobile",mobile);
        jsonObject.addProperty("state", 1);
        manager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {

            @Override
            public void onNext(Object tag, int id, String msg, TMValidateCode response) {
                // A delivered response is not enough: a body code other than 200 becomes onError
                // with the server's msg, or the fixed failure text if msg is empty; only 200 gives
                // onSuccess.
                if (response.getCode()!=200){
                    msgCallBack.onError(TextUtils.isEmpty(response.getMsg()) ? "发送短信失败" : response.getMsg());
                    return;
                }
                msgCallBack.onSuccess();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                msgCallBack.onError(TextUtils.isEmpty(e.getMessage()) ? "发送短信失败" : e.getMessage());
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                msgCallBack.onCancel();
            }
        });
    }

    /**
     * 绑定微信
     */

    public static void bindWeiXin(BindWeiXinCallBack bindWeiXinCallBack){
        // Like the Context-free sendMessage, this only posts a TMBindWeiXin event holding the
        // callback, and the binding happens in its subscriber.
        TMBindWeiXin tmBindWeiXin =new TMBindWeiXin();
        tmBindWeiXin.setListener(bindWeiXinCallBack);
        EventBus.getDefault().post(tmBindWeiXin);
    }

    /**
     * 跳转个人中心
     */
    public static void goToUserCenter(Context context) {
        // The intent is implicit: its action is the app's package name plus ".find.normal", and
        // startActivity throws ActivityNotFoundException if no activity declares that action.
        final String FIND_RECEIVER_FILTER = context.getPackageName() + ".find.normal";
        Intent intent = new Intent(FIND_RECEIVER_FILTER);
        Bundle bd = new Bundle();
        // The extras carry the fragment class name under "url", the JSON {"tmHideNavgation":1}
        // under "param" and the int 1 under "type".
        bd.putString("url", "com.pelnelix.ventures.usercenter.UserCenterNew2Fragment");
        JsonObject data = new JsonObject();
        data.addProperty("tmHideNavgation", 1);
        bd.putString("param", GsonUtil.gson.toJson(data));
        bd.putInt("type", 1);
        intent.putExtras(bd);
        context.startActivity(intent);

    }

    /**
     * 绑定微信回调函数
     */
    public interface BindWeiXinCallBack {
        void onSuccess();

        void onError(String msg);

        void onCancel();
    }

    /**
     * 发送短信回调
     */
    public interface MsgCallBack{
        /**
         * getValidateCode ends each finished request with exactly one of these three methods, and
         * every onError call made in this class passes non-empty text.
         */
        void onSuccess();

        void onError(String msg);

        void onCancel();
    }

    /**
     * 带开始通知的发送短信回调
     */
    public interface MsgCallBackV2 extends MsgCallBack{
        void onStart();
    }

}
