/*
 * Static helpers that hand phone actions to Android: they open the SMS composer or the dialer
 * through intents, send SMS directly through SmsManager, and check for a stored token to decide
 * whether the user is logged in, optionally opening a login screen first. The methods share no
 * state. Each works only from its arguments, and the login check also uses the token read through
 * TMSharedPUtil.
 */
package com.pelnelix.ventures.tools;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;

import java.util.List;

public class TMApp {

    private static final String TAG = TMApp.class.getSimpleName();

    /**
     * Action strings of the broadcasts fired for each sent and each delivered SMS part in
     * sendSMSInBack; a receiver must register for these to learn the outcome.
     */
    public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    public static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

    private TMApp() {

    }

    /**
     * Opens the messaging app with the number and body filled in rather than sending anything; no
     * new-task flag is set, so on Android the context should be an Activity.
     */
    public static void sendSMS(Context mContext, String phone, String content) {
        Uri uri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", content);
        mContext.startActivity(intent);
    }

    /**
     * ACTION_DIAL only shows the number in the dialer; the new-task flag lets any context, such as
     * an application context, start it.
     */
    public static void call(Context context, String phone) {
        Intent intentPhone = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentPhone);
    }

    public static void sendSMSInBack(Context context, String phoneNumber, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits text too long for one SMS into parts, and each part is sent as its
        // own message with its own sent and delivery broadcasts.
        List<String> divideContents = smsManager.divideMessage(message);
        for (String text : divideContents) {
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(SENT_SMS_ACTION), 0);
            PendingIntent deliveryIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(DELIVERED_SMS_ACTION), 0);
            smsManager.sendTextMessage(phoneNumber, null, text, sentIntent, deliveryIntent);
        }
    }

    public static boolean isLogin(Context context) {
        return isLogin(context, true);
    }

    /**
     * An empty or missing token means logged out; with isSkip true the login screen is opened
     * before returning false. The one-argument overload passes true.
     */
    public static boolean isLogin(Context context, boolean isSkip) {
        if (TextUtils.isEmpty(TMSharedPUtil.getTMToken(context))) {
            if (isSkip) {
                try {
                    // Implicit action built from the package name, e.g. package a.b gives
                    // a.b.usercenter.login; if no activity handles it, the exception is logged and
                    // false is still returned.
                    context.startActivity(new Intent(context.getPackageName() + ".usercenter.login"));
                } catch (Exception e) {
                    TMLog.i(TAG, "跳转登录失败");
                }
            }
            return false;
        }
        return true;
    }

}
