/*
 * Sends one statistics request that reports the app name, package name, server base URL, a fixed
 * label and today's date. Each value is AES-encrypted to a hex string with one fixed key through
 * AESUtils. The request goes through Api's service to a fixed endpoint, runs on the io scheduler,
 * and only logs the outcome.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.common.aes.AESUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CountUtils {

    public static void upload(Context context) {
        String appName = AppInfoUtils.getAppName(context);
        String packageName = context.getPackageName();
        String url = ServerConfig.VERSION_URL;
        // Day-level date in yyyy-MM-dd form, using the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String key = "YOUR_AES_KEY_16B";
        String name = AESUtils.encrypt2HexStr(key, appName);
        String pName = AESUtils.encrypt2HexStr(key, packageName);
        String publish = AESUtils.encrypt2HexStr(key, url);
        String zixun = AESUtils.encrypt2HexStr(key, "资讯");
        String now = AESUtils.encrypt2HexStr(key, date);
        // The subscription is not kept, so the request cannot be cancelled. Both scheduling calls
        // use io, so the callbacks also run off the main thread.
        Api.getInstance().service.tongji("http://stats.example:8085/system/Login/Loginn", name, pName, publish, zixun, now)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(s -> LogUtils.d("TAG", "请求成功"), Throwable::printStackTrace);
    }
}
