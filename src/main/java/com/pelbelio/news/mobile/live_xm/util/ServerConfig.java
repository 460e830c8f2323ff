/*
 * Supplies shared request and user context for the live module: the logged-in member id, a theme
 * color parsed once and cached, the site code with a fixed fallback, and request headers signed
 * with an MD5 hex digest. User and config values are read from TMSharedPUtil on every call, except
 * the theme color, which is held in a static field after the first parse. getHeader depends on
 * parseStrToMd5L32 to build its authorization value.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class ServerConfig {
    /**
     * Cached parsed theme color, where 0 means not yet loaded; a stored color that parses to 0 is
     * therefore parsed again on every call.
     */
    private static int themeColor;

    public static final String VERSION_URL = TMServerConfig.BASE_URL;

    public static final String AES_PASSWORD = "AES_PASSWORD_PLACEHOLDER";

    public static final String AUTHORIZATION_KEY = "AUTHORIZATION_KEY_PLACEHOLDER";
    public static boolean openFloatPlayer = false;
    public static boolean openFullScreenPlayer = false;
    /**
     * 获取当前登录用户 user id
     */
    public static int getUserId(Context context) {
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        // Stays 0 when no user is stored, so callers receive 0 for the logged-out case.
        int userId = 0;
        if (tmUser != null) {
            userId = tmUser.getMember_id();
        }
        return userId;
    }


    /**
     * 获取主题配色
     */
    public static int getThemeColor(Context context) {
        if (themeColor == 0) {
            themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
        }
        return themeColor;
    }


    /**
     * 获取当前用户电台 id
     */
    public static String getChannelId(Context context) {
        String channelId = null;
        // Any exception from reading the base config is printed and treated like an empty site
        // code, so the fallback below applies.
        try {
            channelId = TMSharedPUtil.getTMBaseConfig(context).getSiteCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or empty site codes fall back to a fixed 32-character string of zeros, so this
        // method never returns null.
        if (TextUtils.isEmpty(channelId))
            channelId = "00000000000000000000000000000000";
        return channelId;
    }


    /**
     * 获取请求头用到的 token
     */
    public static HashMap<String, String> getHeader(Context context) {
        // One timestamp feeds the digest input, the authorization value and the "time" header, so
        // all three agree; auth is the 32 hex digest characters, then the millisecond digits, then
        // the device UUID.
        long ts = System.currentTimeMillis();
        final String authorization = ServerConfig.parseStrToMd5L32(ServerConfig.AUTHORIZATION_KEY + ts);
        String deviceUUID = UUIDUtils.getDeviceUUID(context);
        String auth = authorization + ts + deviceUUID;

        HashMap<String, String> map = new HashMap<>();
        map.put("authorization", auth);
        map.put("time", String.valueOf(ts));
        map.put("guid", deviceUUID);
        return map;
    }

    /**
     * md5
     */
    public static String parseStrToMd5L32(String plainText) {
        String reStr = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(plainText.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // Masking turns negative bytes into 0..255, and values under 16 get a leading zero
                // so each byte is two hex digits: byte -1 gives "ff", byte 10 gives "0a", and the
                // result is 32 characters.
                int bt = b & 0xff;
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            reStr = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }


}
