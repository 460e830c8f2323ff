package com.pelnelix.ventures.bean.utils;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.share.login.LoginConstant;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.view.PayWayDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.Map;

/** Paying an order through Alipay (type 1) or WeChat Pay (type 2). */
public class TMPayUtil {

    public interface PayTypeSelect {
        /** 1 Alipay, 2 WeChat Pay, -1 dismissed. */
        void selectPayType(int type);
    }

    public interface PayResult {
        void paySuccess();

        void payFailed();

        void payCancel();
    }

    /** Lets the user pick the way to pay (WeChat Pay only when WeChat is installed). */
    public static void showPayDialog(Activity activity, float cost, PayTypeSelect payTypeSelect) {
        boolean wechat = WXAPIFactory.createWXAPI(activity, LoginConstant.WX_APP_ID).isWXAppInstalled();
        new PayWayDialog(activity, cost, Arrays.asList(true, wechat), payTypeSelect).show();
    }

    /**
     * Alipay: data is the signed order string; the answer (9000 paid, 6001 cancelled, else failed)
     * comes on the main thread. WeChat Pay: data is the JSON of the signed order (appid, partnerid,
     * prepayid, noncestr, timestamp, package, sign); without WeChat it fails at once, otherwise
     * WeChat answers the app's pay-result screen.
     */
    public static void gotoPay(Context context, int type, String data, PayResult payResult) {
        if (type == PayWayDialog.ALIPAY) {
            // The Alipay path needs an Activity; any other Context fails this cast.
            Activity activity = (Activity) context;
            // PayTask.payV2 blocks until Alipay finishes, so it runs off the main thread, and the
            // answer is posted back with runOnUiThread.
            new Thread(() -> {
                Map<String, String> result = new PayTask(activity).payV2(data, true);
                // A null map or a missing resultStatus counts as a failure.
                String status = result == null ? null : result.get("resultStatus");
                activity.runOnUiThread(() -> {
                    if ("9000".equals(status)) {
                        payResult.paySuccess();
                    } else if ("6001".equals(status)) {
                        payResult.payCancel();
                    } else {
                        payResult.payFailed();
                    }
                });
            }).start();
        } else if (type == PayWayDialog.WECHAT_PAY) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, LoginConstant.WX_APP_ID);
            // A null data string gives a null order, and then every field below is null.
            JsonObject order = GsonUtil.gson.fromJson(data, JsonObject.class);
            PayReq req = new PayReq();
            req.appId = string(order, "appid");
            req.partnerId = string(order, "partnerid");
            req.prepayId = string(order, "prepayid");
            req.nonceStr = string(order, "noncestr");
            req.timeStamp = string(order, "timestamp");
            req.packageValue = string(order, "package");
            req.sign = string(order, "sign");
            // Without WeChat the request is never sent, and a false from sendReq also fails at
            // once. When the request goes out, no callback comes from here.
            if (!api.isWXAppInstalled() || !api.sendReq(req)) {
                payResult.payFailed();
            }
        }
    }

    private static String string(JsonObject o, String name) {
        // A missing key or a null order gives null.
        return o != null && o.has(name) ? o.get(name).getAsString() : null;
    }
}
