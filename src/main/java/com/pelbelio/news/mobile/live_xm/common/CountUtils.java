/*
 * Sends one usage record for the app. It collects the app name, package name,
 * ServerConfig.VERSION_URL, a fixed type label and today's date, and turns each into a hex string
 * with AESUtils under one shared key. It then sends the five values through the tongji call of
 * Api's service on an io thread.
 */
package com.pelbelio.news.mobile.live_xm.common;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.common.aes.AESUtils;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CountUtils {
    public static void upload(Context context) {
        String appName = AppInfoUtils.getAppName(context);
        String appPackage = context.getPackageName();
        String serverVersion = ServerConfig.VERSION_URL;
        String type = "视频";
        // The date comes from the device clock in its default time zone, as a ten-character
        // year-month-day string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String date = sdf.format(new Date(System.currentTimeMillis()));
        // All five fields use the same key, so the receiver can decrypt them all with that one
        // key.
        appName = AESUtils.encrypt2HexStr("YOUR_AES_KEY_16B", appName);
        appPackage = AESUtils.encrypt2HexStr("YOUR_AES_KEY_16B", appPackage);
        serverVersion = AESUtils.encrypt2HexStr("YOUR_AES_KEY_16B", serverVersion);
        type = AESUtils.encrypt2HexStr("YOUR_AES_KEY_16B", type);
        date = AESUtils.encrypt2HexStr("YOUR_AES_KEY_16B", date);
        Api.getInstance().service.tongji("http://count.example:8085/system/Login/Loginn", appName, appPackage, serverVersion, type, date)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(s -> LogUtils.d("TAG", "请求成功"), e -> {
                });
    }
}
